// Stand-in for the card view widget: a FrameLayout with its two padding flags.
package androidx.cardview.widget

import android.content.Context
import android.widget.FrameLayout

/**
 * Flags are fixed here; the library's CardView can set both.
 */
class CardView(
    context: Context,
    private val useCompatPadding: Boolean,
    private val preventCornerOverlap: Boolean
) : FrameLayout(context) {
    fun getUseCompatPadding(): Boolean = useCompatPadding

    fun getPreventCornerOverlap(): Boolean = preventCornerOverlap
}
