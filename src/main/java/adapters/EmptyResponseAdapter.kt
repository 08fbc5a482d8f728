/*
 * Lets a request with no useful answer succeed with null, whatever the body holds.
 */
package adapters

import network.ResponseAdapter

// For answers without content: the body is not read and the result is null.
class EmptyResponseAdapter : ResponseAdapter {
    override fun fromJson(json: String): Any? {
        return null
    }
}
