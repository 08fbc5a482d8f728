/*
 * Turns a store's string map into UTF-8 lines and back for FileDataStorage; writeTo and readFrom
 * must stay inverse, so a change to one escape needs the matching change in the other.
 */
package app.handlers

import okio.BufferedSink
import okio.BufferedSource

/**
 * A key/value map as text, one `key=value` line per entry; the key ends at the first '='. Backslash, newline and
 * carriage return are written as \\, \n and \r, and a '=' in a key as \e.
 */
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
            // The split is at the first '=', so a value may hold '=' unescaped; a line without '='
            // is skipped, and a repeated key keeps its first position with the last value.
            data[unescape(line.substring(0, separator))] = unescape(line.substring(separator + 1))
        }
        return data
    }

    fun writeTo(data: Map<String, String>, sink: BufferedSink) {
        for ((key, value) in data) {
            // '=' in a key is replaced only after the other escapes, so a key like a=b is written
            // as a\eb.
            sink.writeUtf8(escape(key).replace("=", "\\e")).writeUtf8("=").writeUtf8(escape(value)).writeUtf8("\n")
        }
    }

    private fun escape(text: String) = text.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r")

    private fun unescape(text: String) = ESCAPED.replace(text) {
        when (it.groupValues[1]) {
            "n" -> "\n"
            "r" -> "\r"
            "e" -> "="
            else -> it.groupValues[1]
        }
    }

    companion object {
        private val ESCAPED = Regex("\\\\(.)")
    }
}
