package datastore

/** Nothing read yet. */
class InitialState : FlowState(-1)
