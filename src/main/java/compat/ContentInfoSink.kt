/*
 * Takes a content item's link, flags and extras one setter at a time.
 */
package compat

import android.net.Uri
import android.os.Bundle

interface ContentInfoSink {
    fun setUri(uri: Uri)

    fun setFlags(flags: Int)

    fun setExtras(extras: Bundle)
}
