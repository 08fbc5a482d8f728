/*
 * Stores a map as one serialized file through the okio file system, with the serializer choosing
 * the text form.
 */
package app.storage

import app.filesystem.FileSystemHolder
import app.handlers.DefaultSerializer
import app.producer.FileProducer
import okio.Path
import okio.Path.Companion.toOkioPath

/** Reads and writes a store's data in the file the producer gives (asked for once). */
class FileDataStorage(@JvmField val fileSystem: FileSystemHolder, @JvmField val producer: FileProducer) {
    val path: Path by lazy { producer.produce().toOkioPath() }

    fun read(serializer: DefaultSerializer): Map<String, String> {
        // A missing file reads as the serializer's empty default; nothing is created until write.
        if (!fileSystem.exists(path)) {
            return serializer.defaultValue
        }
        return fileSystem.read(path) { serializer.readFrom(this) }
    }

    fun write(serializer: DefaultSerializer, data: Map<String, String>) {
        // Parent directories are created first so that writing to a fresh path succeeds.
        path.parent?.let { fileSystem.createDirectories(it) }
        fileSystem.write(path) { serializer.writeTo(data, this) }
    }
}
