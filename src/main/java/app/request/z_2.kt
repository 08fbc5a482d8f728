package app.request

import android.util.Log

class z_2 {
    companion object {
        /** Logs [text] under [tag] when the logging behaviour is switched on. */
        @JvmStatic
        fun i(behavior: S2.J_2, tag: String, text: String) {
            if (S2.v_2.h(behavior)) {
                Log.d(tag, text)
            }
        }
    }
}
