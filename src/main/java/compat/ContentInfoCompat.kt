/*
 * Static helpers over ContentInfo.Builder, which needs API 31; the setters change the given
 * builder and return nothing, so their calls cannot be chained.
 */
package compat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

/** Builds a platform ContentInfo step by step. */
object ContentInfoCompat {
    @JvmStatic
    fun newBuilder(clip: ClipData, source: Int): ContentInfo.Builder {
        // Clip and source go into the constructor, and everything else is set afterward through
        // the setters.
        return ContentInfo.Builder(clip, source)
    }

    @JvmStatic
    fun setLinkUri(builder: ContentInfo.Builder, uri: Uri?) {
        builder.setLinkUri(uri)
    }

    @JvmStatic
    fun setFlags(builder: ContentInfo.Builder, flags: Int) {
        builder.setFlags(flags)
    }

    @JvmStatic
    fun setExtras(builder: ContentInfo.Builder, extras: Bundle?) {
        builder.setExtras(extras)
    }
}
