package app.data

import app.store.DataStoreImpl
import app.store.MigrationRunner
import app.storage.FileDataStorage
import app.producer.FileProducer
import app.files.FileProducerFunction
import app.handlers.DefaultSerializer
import app.concurrency.CoroutineScopeHolder
import app.media.MediaType
import app.picker.MediaInfo
import app.filesystem.Sink
import app.filesystem.FileSystemHolder
import app.bridge.ObjectAdapter

import android.database.Cursor
import android.os.Build
import android.os.ext.SdkExtensions
import android.provider.MediaStore
import android.util.Log

import java.io.EOFException
import java.io.FileNotFoundException
import java.io.IOException

abstract class StoreUtils {
    companion object {
        @JvmStatic
        fun createDataStore(
            migrations: List<*>,
            scope: CoroutineScopeHolder,
            produceFile: FileProducerFunction
        ): ObjectAdapter {
            val storage = FileDataStorage(
                FileSystemHolder.SYSTEM,
                FileProducer(produceFile, 2)
            )
            val serializer = DefaultSerializer(17)

            // All migrations run through one MigrationRunner.
            val migrationAdapterList = listOf(MigrationRunner(migrations, null))

            val dataStore = DataStoreImpl(storage, migrationAdapterList, serializer, scope)
            val adapter = ObjectAdapter(dataStore)
            return ObjectAdapter(adapter)
        }

        /**
         * Get a column index from a cursor by name, throwing an [IllegalArgumentException] when that
         * column does not exist in that cursor.
         */
        @JvmStatic
        fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int {
            // getColumnIndex returns -1 when the name is not found.
            var index = cursor.getColumnIndex(name)
            if (index >= 0) return index

            // We didn't find a column by plain name, so we try looking up a column
            // with name `name` (with back ticks).
            index = cursor.getColumnIndex("`$name`")
            if (index >= 0) return index

            // Column names are collected only for the error message; if that fails, "unknown" is
            // used so the IllegalArgumentException is still thrown.
            val totalColumns: String = try {
                cursor.columnNames.joinToString()
            } catch (e: Exception) {
                Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                "unknown"
            }

            throw IllegalArgumentException("column '$name' does not exist." + " Available columns: $totalColumns")
        }

        /**
         * Returns the requested item count capped at the system's pick limit, where that limit is available.
         */
         @JvmStatic
         fun clampToPickLimit(pickLimit: MediaInfo) : Int {
            val limit = pickLimit.maxItems
            // The system pick limit is queried on Android 13 and later, or on Android 11 and later
            // when the R extension level is at least 2; otherwise no cap applies.
            val maxPickLimit = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2) {
                MediaStore.getPickImagesMaxLimit()
            } else Int.MAX_VALUE
            // A null or over-cap request yields the cap, so without the system limit a null
            // request returns Int.MAX_VALUE. Smaller values are narrowed with Math.toIntExact,
            // which throws ArithmeticException if they do not fit an Int.
            return if (limit == null || limit >= maxPickLimit) maxPickLimit
            else Math.toIntExact(limit)
        }
    }
    abstract val source : MediaType
    @Throws(IOException::class)
    abstract fun read(sink: ByteArray, startIndex: Int, endIndex: Int): Int

    abstract val isClosed: Boolean

    abstract fun available(): Int

    @Throws(EOFException::class, FileNotFoundException::class)
    abstract fun size(): Long

    @Throws(IOException::class)
    abstract fun readByte(): Int

    @Throws(EOFException::class, FileNotFoundException::class)
    abstract fun writeTo(sink: Sink)
}
