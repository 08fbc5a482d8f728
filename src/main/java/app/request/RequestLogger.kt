package app.request

class RequestLogger {
    init {
        // Runs before tag is assigned, because Kotlin runs init blocks and property initialisers
        // in declaration order.
        Validate.notNull("Request", "tag")
    }

    @JvmField
    val tag: String = "FacebookSDK.Request"

    @JvmField
    var contents: StringBuilder = StringBuilder()

    fun appendKeyValue(value: Any, key: String) {
        registerAccess()
        contents.append(key).append(":\t").append(value).append('\n')
    }

    fun flushLog() {
        BehaviorLogger.log(S2.J_2.REQUESTS, tag, contents.toString())
        // Replaced after writing, so the next flush does not repeat what was already logged.
        contents = StringBuilder()
    }

    fun registerAccess() {
        S2.v_2.h(S2.J_2.REQUESTS)
    }

    companion object {
        @JvmField
        val logger: BehaviorLogger = BehaviorLogger()

        @JvmField
        val sharedMap: HashMap<Any?, Any?> = HashMap()
    }
}
