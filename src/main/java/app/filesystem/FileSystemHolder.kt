/*
 * Gives okio's FileSystem the name the storage classes use for it.
 */
package app.filesystem

typealias FileSystemHolder = okio.FileSystem
