// Stand-in for the card view's rounded background drawable: radius e, shadow size a,
// padding flags f (compat padding) and g (prevent corner overlap).
package v

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * Keeps a rectangle matching the bounds, shrunk by the b_2 padding when f is set, and fills it
 * with rounded corners of radius e.
 */
class a_2(@JvmField var e: Float, @JvmField var a: Float) : Drawable() {
    @JvmField
    var f: Boolean = false

    @JvmField
    var g: Boolean = false

    private val rect = RectF()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Recomputes the drawn rectangle from [bounds] (the current bounds when null), inset for the padding when f is set. */
    fun b(bounds: Rect?) {
        rect.set(bounds ?: getBounds())
        if (f) {
            rect.inset(b_2.b(e, a, g), b_2.a(e, a, g))
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        b(bounds)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(rect, e, e, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
