package app.media

/** The kind of media a source gives. */
interface MediaType
