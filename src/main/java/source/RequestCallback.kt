package source

/** Told about a request's outcome. */
interface RequestCallback
