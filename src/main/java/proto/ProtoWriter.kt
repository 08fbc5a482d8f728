/*
 * A ProtoOutputStream with no additions, built from the same stream and kind.
 */
package proto

import java.io.ByteArrayOutputStream

class ProtoWriter(stream: ByteArrayOutputStream, kind: Int) : ProtoOutputStream(stream, kind)
