// Stand-in for the component library's component container: hands out a component by its type.
package com.google.crypto.tink.internal

fun interface p_2 {
    fun a(type: Class<*>): Any?
}
