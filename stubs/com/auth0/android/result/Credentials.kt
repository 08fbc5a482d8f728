// Stand-in for the sign-in SDK's credentials: the token answer as the server sent it.
package com.auth0.android.result

class Credentials : LinkedHashMap<String, Any?>() {
    // The ID token.
    fun c(): String? {
        return get("id_token") as String?
    }
}
