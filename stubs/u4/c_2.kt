// Stand-in for the component library's component factory: builds a component from the container.
package u4

import com.google.crypto.tink.internal.p_2

interface c_2 {
    fun j(component: p_2): Any?
}
