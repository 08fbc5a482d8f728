/*
 * get throws for an index outside 0 until size().
 */
package collection

/** A read-only list of media chunks. */
class MediaList(@JvmField val items: List<*>) {
    fun size(): Int = items.size

    fun get(index: Int): Any? = items[index]
}
