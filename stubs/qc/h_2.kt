// Stand-in for a library's log sink: a message at a level, optionally with a throwable.
package qc

import java.util.logging.Level

interface h_2 {
    fun b(level: Level, message: String)

    fun l(level: Level, message: String, throwable: Throwable)
}
