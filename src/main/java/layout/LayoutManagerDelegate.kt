/*
 * Column-wise access to a layout's children and their horizontal edges; getChildAt may return
 * null.
 */
package layout

import android.view.View

/** Horizontal view of a layout manager. */
interface LayoutManagerDelegate {
    fun getChildAt(columnNumber: Int): View?

    fun getItemCount(): Int

    fun getFreeSpace(): Int

    fun getLeftBound(view: View): Int

    fun getRightBound(view: View): Int
}
