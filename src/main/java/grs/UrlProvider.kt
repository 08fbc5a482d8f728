/*
 * Supplies the server URLs a client needs, with one getter for each.
 */
package grs

interface UrlProvider {
    fun getComponentUrl(): String

    fun getCredentialsUrl(): String

    fun getHostUrl(): String
}
