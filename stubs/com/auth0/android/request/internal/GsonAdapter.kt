// Stand-in for the sign-in SDK's JSON adapter: reads a response body into the given type with Gson.
package com.auth0.android.request.internal

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import network.ResponseAdapter

class GsonAdapter(@JvmField val gson: Gson, @JvmField val typeToken: TypeToken<*>) : ResponseAdapter {
    constructor(type: Class<*>, gson: Gson) : this(gson, TypeToken.get(type))

    override fun fromJson(json: String): Any? {
        return gson.fromJson<Any?>(json, typeToken.type)
    }
}
