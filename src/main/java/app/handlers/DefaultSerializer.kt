package app.handlers

import okio.BufferedSink
import okio.BufferedSource

/** A key/value map as text, one `key=value` line per entry; the key ends at the first '='. */
class DefaultSerializer(@JvmField val kind: Int) {
    /** What a store holds before its file exists. */
    val defaultValue: Map<String, String>
        get() = emptyMap()

    fun readFrom(source: BufferedSource): Map<String, String> {
        val data = LinkedHashMap<String, String>()
        while (true) {
            val line = source.readUtf8Line() ?: break
            val separator = line.indexOf('=')
            if (separator < 0) continue
            data[line.substring(0, separator)] = line.substring(separator + 1)
        }
        return data
    }

    fun writeTo(data: Map<String, String>, sink: BufferedSink) {
        for ((key, value) in data) {
            sink.writeUtf8(key).writeUtf8("=").writeUtf8(value).writeUtf8("\n")
        }
    }
}
