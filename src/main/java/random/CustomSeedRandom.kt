/*
 * Any generateSeed request, even for zero bytes, ends in UnsupportedOperationException; all other
 * SecureRandom methods are inherited.
 */
package random

import java.security.SecureRandom

/** A SecureRandom that gives random bytes but cannot make seeds. */
class CustomSeedRandom : SecureRandom() {
    override fun generateSeed(numBytes: Int): ByteArray {
        throw UnsupportedOperationException("generateSeed")
    }
}
