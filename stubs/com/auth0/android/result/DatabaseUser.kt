// Stand-in for the sign-in SDK's signed-up user: the answer as the server sent it.
package com.auth0.android.result

class DatabaseUser : LinkedHashMap<String, Any?>()
