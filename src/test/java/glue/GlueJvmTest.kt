/*
 * Runs ObjectAdapter and TaggedAdapter over plain JVM objects, with no Android runtime. The
 * wrapped objects include byte streams, SecureRandom, Gson and a proxy handler, and the tests
 * check exact bytes, sizes and returned values.
 */
package glue

import app.bridge.ObjectAdapter
import app.plugin.TaggedAdapter
import asn1.EncodableObject
import com.google.gson.*
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.junit.Assert.*
import org.junit.Test
import proto.*
import random.CustomSeedRandom
import java.io.*
import java.lang.reflect.*
import java.security.SecureRandom

class GlueJvmTest {
    /**
     * A field that is also its own message; it writes its bytes as field 4, with or without the
     * tag as asked.
     */
    class Octets(val b: ByteArray) : ProtoField, ProtoMessage {
        override fun toField() = this
        override fun encodeTo(out: ObjectAdapter, withTag: Boolean) = out.writeBytesField(4, withTag, b)
    }

    private fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }

    @Test
    fun derWriting() {
        val out = ByteArrayOutputStream()
        val a = ObjectAdapter(out, 0)
        a.writeVarint32(300)
        a.writeVarint32(5)
        a.writeSizeTag(0xA0, 200)
        a.writeSizeTag(0xA0, 3)
        a.writeBytesField(4, false, byteArrayOf(7))
        a.writeMessage(Octets(byteArrayOf(1)))
        a.writeGroup(true, 0x30, arrayOf(Octets(byteArrayOf(2))))
        a.createStreamWriter().writeField(Octets(byteArrayOf(3)))
        a.createOutputWriter().writeField(Octets(byteArrayOf()))
        // The bytes in out are compared whole, as one hex string, so both their content and their
        // order are fixed.
        assertEquals("82012c05bf8148a30107040101308004010200000401030400", hex(out.toByteArray()))
        // 127 takes 1 byte and 300 takes 3. For rawVarint31Size, 30 takes 1 and 200 takes 3.
        // lengthDelimitedSize(300, true) is 304.
        assertEquals(listOf(1, 3, 1, 3, 304), listOf(ObjectAdapter.rawVarint32Size(127), ObjectAdapter.rawVarint32Size(300),
            ObjectAdapter.rawVarint31Size(30), ObjectAdapter.rawVarint31Size(200), ObjectAdapter.lengthDelimitedSize(300, true)))

        val t = TaggedAdapter(20)
        t.writeInt(0x01020304)
        t.writeBytes(byteArrayOf(9))
        t.writeEncoded(object : EncodableObject { override val encoded = byteArrayOf(8) })
        // writeInt puts the most significant byte first, so 0x01020304 appears as 01 02 03 04,
        // followed by the 09 and 08 bytes.
        assertEquals("010203040908", hex((t.target as ByteArrayOutputStream).toByteArray()))
        val cause = IOException("no form")
        // An IOException from the encoded getter comes back as a RuntimeException with the same
        // message and with that exception as its cause.
        val e = assertThrows(RuntimeException::class.java) {
            t.writeEncoded(object : EncodableObject { override val encoded: ByteArray get() = throw cause })
        }
        assertEquals("no form", e.message)
        assertSame(cause, e.cause)
    }

    @Test
    fun seeds() {
        for (random in listOf(SecureRandom(), CustomSeedRandom())) {
            // Both randoms yield 48 seed bytes; CustomSeedRandom's own generateSeed throws, so its
            // bytes cannot come from that method.
            assertEquals(48, ObjectAdapter(TaggedAdapter(random, 0), 0).generateSeed().size)
        }
    }

    @Test
    fun converterProxy() {
        val handler = InvocationHandler { _, m, _ -> m.name }
        val factory = object : WebViewProviderFactoryBoundaryInterface {
            override fun getWebkitToCompatConverter() = handler
        }
        val converter = ObjectAdapter(factory, 0).getWebkitToCompatConverter()
        // The converter is a proxy around that same handler, so even toString returns the
        // handler's result, which is the method name.
        assertSame(handler, Proxy.getInvocationHandler(converter))
        assertEquals("toString", converter.toString())
    }

    @Test
    fun overflowBlocks() {
        val counts = listOf(7 to 3, 8 to 3, 6 to 3, 2 to 1, 3 to 0, 0 to 0)
        // Each pair maps to a fixed count, and a zero second argument raises no error: it gives 4
        // for 3 and 1 for 0.
        assertEquals(listOf(2, 3, 2, 3, 4, 1), counts.map { TaggedAdapter.countOverflowBlocks(it.first, it.second) })
    }

    data class P(val x: Int, val s: String?)

    @Test
    fun jsonTree() {
        val t = TaggedAdapter(Gson(), 0)
        assertEquals(P(3, "a"), t.readFromJson(JsonParser.parseString("{\"x\":3,\"s\":\"a\"}"), P::class.java))
        /**
         * A null tree reads as null instead of failing.
         */
        assertNull(t.readFromJson(null, P::class.java))
    }
}
