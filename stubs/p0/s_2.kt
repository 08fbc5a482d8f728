// Stand-in for the media library's util: xs:dateTime parsing.
package p0

import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoField

object s_2 {
    /** Parses an xs:dateTime to epoch milliseconds; without an offset the time is UTC. */
    @JvmStatic
    fun N(value: String?): Long {
        val parsed = DateTimeFormatter.ISO_DATE_TIME.parse(value!!.trim().uppercase())
        val offset = if (parsed.isSupported(ChronoField.OFFSET_SECONDS)) {
            ZoneOffset.ofTotalSeconds(parsed.get(ChronoField.OFFSET_SECONDS))
        } else {
            ZoneOffset.UTC
        }
        return LocalDateTime.from(parsed).toInstant(offset).toEpochMilli()
    }
}
