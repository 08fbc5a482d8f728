package handlers

// handlerType picks the sign-in method (see TaggedAdapter.onMethodCall).
class ApiRequestHandler(@JvmField val handlerType: Int)
