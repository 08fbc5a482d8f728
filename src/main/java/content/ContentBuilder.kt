/*
 * Produces a ContentPayload whose wrapper exposes the built content.
 */
package content

interface ContentBuilder {
    fun build(): ContentPayload
}
