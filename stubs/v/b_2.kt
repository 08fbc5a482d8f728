// Stand-in for the card view's shadow padding math: the space a shadow of the given size needs.
package v

import kotlin.math.cos

/**
 * Computes shadow padding; with corners on, radius 10 adds about 2.93 to each.
 */
object b_2 {
    private val COS_45 = cos(Math.toRadians(45.0))

    /** Vertical padding: 1.5 times the shadow, plus the corner's inset when corners must not overlap. */
    @JvmStatic
    fun a(radius: Float, maxShadowSize: Float, addPaddingForCorners: Boolean): Float =
        if (addPaddingForCorners) (maxShadowSize * 1.5f + (1 - COS_45) * radius).toFloat() else maxShadowSize * 1.5f

    /** Horizontal padding: the shadow, plus the corner's inset when corners must not overlap. */
    @JvmStatic
    fun b(radius: Float, maxShadowSize: Float, addPaddingForCorners: Boolean): Float =
        if (addPaddingForCorners) (maxShadowSize + (1 - COS_45) * radius).toFloat() else maxShadowSize
}
