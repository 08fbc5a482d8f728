// Stand-in for the card view's delegate: its background drawable and the card whose padding it sets.
package q2

import android.graphics.drawable.Drawable
import android.view.View

class c_2(@JvmField val a: Drawable, @JvmField val b: View) {
    /** Sets the shadow padding on the card. */
    fun B(left: Int, top: Int, right: Int, bottom: Int) {
        b.setPadding(left, top, right, bottom)
    }
}
