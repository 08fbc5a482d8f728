package app.concurrency

import kotlin.coroutines.CoroutineContext

/** The coroutine context a data store belongs to. */
class CoroutineScopeHolder(@JvmField val coroutineContext: CoroutineContext)
