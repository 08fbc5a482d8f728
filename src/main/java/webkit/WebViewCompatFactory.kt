/*
 * Creates a dynamic proxy for one interface, defined in that interface's class loader; every call
 * on it, including toString, goes to the handler.
 */
package webkit

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

object WebViewCompatFactory {
    /** A proxy of the interface whose calls go to the handler. */
    @JvmStatic
    fun castTo(iface: Class<*>, handler: InvocationHandler): Any {
        return Proxy.newProxyInstance(iface.classLoader, arrayOf(iface), handler)
    }
}
