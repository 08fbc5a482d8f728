/*
 * A single-method interface, so a lambda can supply the data file when it is asked for.
 */
package app.files

import java.io.File

/** Gives the file a data store keeps its data in. */
fun interface FileProducerFunction {
    fun produce(): File
}
