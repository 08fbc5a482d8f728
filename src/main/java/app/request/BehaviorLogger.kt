package app.request

import android.util.Log

class BehaviorLogger {
    companion object {
        /** Logs [text] under [tag] when the logging behaviour is switched on. */
        @JvmStatic
        fun log(behavior: S2.J_2, tag: String, text: String) {
            if (S2.v_2.h(behavior)) {
                Log.d(tag, text)
            }
        }
    }
}
