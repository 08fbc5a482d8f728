/*
 * Makes RequestMethod usable under the name HttpMethod in this package.
 */
package request

typealias HttpMethod = methods.RequestMethod
