// Stand-in for the media library's Ogg seeker: the seek map, reading input for a seek, starting a seek.
package N0

interface q_2 {
    fun a(): R0.B_2

    fun f(input: R0.l_2): Long

    fun k(delay: Long)
}
