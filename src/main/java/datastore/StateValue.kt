/*
 * A value read at a given version; the value may be null.
 */
package datastore

class StateValue(@JvmField val value: Any?, version: Int) : FlowState(version)
