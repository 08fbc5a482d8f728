/*
 * A mutable int state with no rules of its own.
 */
package state

class StateHolder(@JvmField var state: Int)
