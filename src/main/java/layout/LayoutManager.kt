/*
 * Re-exports recycler's layout manager and layout params types in this package.
 */
package layout

typealias LayoutManager = recycler.LayoutManager

typealias ViewLayoutParams = recycler.ViewLayoutParams
