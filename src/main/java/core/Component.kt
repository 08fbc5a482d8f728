/*
 * Provides one object; the return type of get rules out null.
 */
package core

interface Component {
    fun get(): Any
}
