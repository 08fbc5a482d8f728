package datastore

/** A data store's state; version orders the values read. */
abstract class FlowState(@JvmField val version: Int)
