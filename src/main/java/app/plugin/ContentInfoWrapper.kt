/*
 * Exposes a platform ContentInfo along with its clip, flags and source.
 */
package app.plugin

import android.content.ClipData
import android.view.ContentInfo

interface ContentInfoWrapper {
    fun getClip2(): ClipData

    fun getFlags2(): Int

    fun getSource2(): Int

    fun getContentInfo(): ContentInfo
}
