/*
 * In the test, both margins and insets widen a child's edges; for example, left 20 becomes 20 − 1
 * − 5 = 14.
 */
package recycler

import android.graphics.Rect
import android.view.ViewGroup

/** Margin layout params plus the insets the item decorations add around the child. */
class ViewLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    @JvmField
    val decorInsets = Rect()
}
