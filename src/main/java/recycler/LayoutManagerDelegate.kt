/*
 * Callers read indexed views, sizes and vertical extents through this interface instead of through
 * the layout manager itself.
 */
package recycler

import android.view.View

/** Vertical view of a layout manager. */
interface LayoutManagerDelegate {
    fun getViewAt(index: Int): View

    fun getSize(): Int

    fun getRemainingSpace(): Int

    fun getDecoratedTop(view: View): Int

    fun getDecoratedBottom(view: View): Int
}
