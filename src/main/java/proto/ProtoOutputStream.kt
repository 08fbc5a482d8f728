/*
 * Appends fields to a byte stream owned by the caller, right after whatever bytes it already
 * holds.
 */
package proto

import app.bridge.ObjectAdapter
import java.io.ByteArrayOutputStream
import java.io.IOException

/** Writes fields onto a byte stream it shares with its creator. */
open class ProtoOutputStream(@JvmField val stream: ByteArrayOutputStream, @JvmField val kind: Int) {
    /**
     * Each call wraps the stream and kind in a new adapter and always writes the field's tag.
     */
    @Throws(IOException::class)
    fun writeField(field: ProtoField) {
        field.encodeTo(ObjectAdapter(stream, kind), true)
    }
}
