// Stand-in for the media library's unseekable seek map of a given duration (microseconds).
package R0

class s_2(@JvmField val durationUs: Long) : B_2
