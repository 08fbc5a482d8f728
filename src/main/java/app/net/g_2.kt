package app.net

import android.net.Uri
import java.io.IOException

/** Turns a loaded stream into a result. */
interface g_2 {
    @Throws(IOException::class)
    fun e(uri: Uri, inputStream: r0.j_2): Any?
}
