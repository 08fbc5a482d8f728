/*
 * StreamController is not involved here: ProtoOutputStream.writeField calls encodeTo with withTag
 * set to true.
 */
package proto

import app.bridge.ObjectAdapter
import java.io.IOException

/** A field that writes itself through the adapter, with its tag when withTag is true. */
interface ProtoField {
    @Throws(IOException::class)
    fun encodeTo(out: ObjectAdapter, withTag: Boolean)
}
