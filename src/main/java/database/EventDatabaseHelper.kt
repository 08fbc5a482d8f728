/*
 * A SQLiteOpenHelper that creates the events table on a fresh database.
 */
package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** Opens the events database: one events table of stored payloads. */
class EventDatabaseHelper(context: Context, name: String, version: Int) :
    SQLiteOpenHelper(context, name, null, version) {

    override fun onCreate(db: SQLiteDatabase) {
        // AUTOINCREMENT keeps ids from being reused after rows are deleted.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, payload BLOB)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change discards all stored events rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS events")
        onCreate(db)
    }

    companion object {
        @JvmField
        val schemaVersion = 1
    }
}
