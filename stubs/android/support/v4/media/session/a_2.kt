// Stand-in for an outlined string helper: appends the exception's message and returns the text.
package android.support.v4.media.session

object a_2 {
    @JvmStatic
    fun m(e: Exception, builder: StringBuilder): String = builder.append(e.message).toString()
}
