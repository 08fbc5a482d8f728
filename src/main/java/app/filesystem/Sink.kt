/*
 * Gives okio's Sink a name within the filesystem package.
 */
package app.filesystem

typealias Sink = okio.Sink
