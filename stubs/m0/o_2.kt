// Stand-in for the media library's track format: MIME type and initialization data.
package m0

class o_2(@JvmField val m: String?, @JvmField val p: List<ByteArray> = emptyList())
