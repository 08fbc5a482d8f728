/*
 * Anything that can be turned into a ProtoField; the test's Octets simply returns itself.
 */
package proto

/** A value that can be written as a field. */
interface ProtoMessage {
    fun toField(): ProtoField
}
