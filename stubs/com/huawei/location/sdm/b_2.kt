// Stand-in for a location SDK helper that reports the platform's SDK extension level.
package com.huawei.location.sdm

import android.os.Build
import android.os.ext.SdkExtensions

class b_2 {
    companion object {
        /** The R extension level, 0 before Android 11 where there are none. */
        @JvmStatic
        fun b(): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R)
            } else 0
        }
    }
}
