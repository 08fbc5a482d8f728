/*
 * Gives layout-manager-style accessors over a ViewGroup. Each value is read from the group on
 * every call, so later layout or padding changes show through at once.
 */
package recycler

import android.view.View
import android.view.ViewGroup

/** Lays out the children of a ViewGroup; sizes and paddings are the group's. */
open class LayoutManager(@JvmField val group: ViewGroup) {
    val width: Int
        get() = group.width

    val height: Int
        get() = group.height

    fun getChildAt(index: Int): View = group.getChildAt(index)

    fun getPaddingLeft(): Int = group.paddingLeft

    fun getPaddingTop(): Int = group.paddingTop

    fun getPaddingRight(): Int = group.paddingRight

    fun getPaddingBottom(): Int = group.paddingBottom
}
