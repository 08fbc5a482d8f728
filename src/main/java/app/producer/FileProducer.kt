/*
 * Holds a FileProducerFunction; produce calls it again each time it is called.
 */
package app.producer

import app.files.FileProducerFunction
import java.io.File

class FileProducer(@JvmField val function: FileProducerFunction, @JvmField val kind: Int) {
    fun produce(): File = function.produce()
}
