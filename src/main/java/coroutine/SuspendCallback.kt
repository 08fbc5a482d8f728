package coroutine

import kotlin.coroutines.Continuation

/** Receives the result of a call made in suspend-function form. */
interface SuspendCallback : Continuation<Any?>
