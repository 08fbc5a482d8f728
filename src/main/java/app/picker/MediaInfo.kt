package app.picker

/** A pick request; maxItems is how many items may be picked, null for no limit asked. */
class MediaInfo(@JvmField val maxItems: Long?)
