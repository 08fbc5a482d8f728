package loader

/** What a loader does after a failed load. */
class LoadErrorResult(@JvmField val retry: Boolean)
