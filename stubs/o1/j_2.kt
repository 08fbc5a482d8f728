// Stand-in for the media library's subtitle parser factory: supports, creates, cue behaviour.
package o1

import m0.o_2

interface j_2 {
    fun i(format: o_2): Boolean

    fun g(format: o_2): l_2

    fun c(format: o_2): Int
}
