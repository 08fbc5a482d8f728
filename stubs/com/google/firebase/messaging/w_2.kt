// Stand-in for the sign-in SDK's account: the client id (a) and the domain URL (b).
package com.google.firebase.messaging

import http.ServerUrl

class w_2(@JvmField val a: String, @JvmField val b: ServerUrl)
