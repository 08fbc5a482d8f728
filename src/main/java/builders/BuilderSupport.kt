/*
 * Makes a ParameterBuilder from a template by copying its entries; the values themselves are
 * shared, not copied.
 */
package builders

import auth.ParameterBuilder

class BuilderSupport {
    companion object {
        // A new builder holding a copy of the factory's parameters.
        @JvmStatic
        fun newBuilder(factory: ParameterBuilder): ParameterBuilder {
            val builder = ParameterBuilder()
            builder.parameters.putAll(factory.parameters)
            return builder
        }
    }
}
