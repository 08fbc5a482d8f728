// Stand-in for the sign-in SDK's multi-factor challenge: the answer as the server sent it.
package com.auth0.android.result

class Challenge : LinkedHashMap<String, Any?>()
