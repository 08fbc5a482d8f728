/*
 * Runs the creator's request and only then marks the cache available; if the request throws, the
 * flag keeps its old value.
 */
package nlp

/** Network location client; its request, supplied by the creator, refills the location cache. */
class NlpClient(@JvmField val request: Runnable) {
    @Volatile
    @JvmField
    var cacheAvailable = false

    fun doRequest() {
        request.run()
        cacheAvailable = true
    }
}
