package content

import app.plugin.ContentInfoWrapper

/** Built content, read through its wrapper. */
class ContentPayload(@JvmField val wrapper: ContentInfoWrapper)
