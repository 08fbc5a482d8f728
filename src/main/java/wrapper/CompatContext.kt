/*
 * Lets support.CompatContext be used under the name wrapper.CompatContext.
 */
package wrapper

typealias CompatContext = support.CompatContext
