package app.work

import h2.r

object WorkConstraintsTag {
    /**
     * Built once, when the object is first initialised.
     */
    @JvmField
    val TAG: String = r.f("WorkConstraintsTracker")
}
