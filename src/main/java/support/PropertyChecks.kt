/*
 * Checks that a map has every required key with a non-null value.
 */
package support

class PropertyChecks {
    companion object {
        /**
         * Throws IllegalArgumentException naming the first key that is absent or null in data; the
         * prefix (if any) goes before the key name.
         */
        @JvmStatic
        fun requireProperties(keys: List<String>, prefix: String?, data: Map<String, *>) {
            for (key in keys) {
                if (data.get(key) == null) {
                    // For example, keys ["id", "name"] with prefix "user." and no "name" fail with
                    // "Missing required property: user.name"; checking stops at the first missing
                    // key.
                    throw IllegalArgumentException("Missing required property: " + (prefix ?: "") + key)
                }
            }
        }
    }
}
