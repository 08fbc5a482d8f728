/*
 * A failed read: its error and the version at which it occurred.
 */
package datastore

class ErrorState(@JvmField val error: Throwable, version: Int) : FlowState(version)
