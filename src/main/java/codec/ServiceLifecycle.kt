/*
 * Drives a codec service's run state and feeds it input buffers, plain or encrypted, by buffer
 * index with a presentation time in microseconds.
 */
package codec

import android.os.Bundle
import decoder.SecureBufferInfo

interface ServiceLifecycle {
    fun start()

    fun flush()

    fun shutdown()

    fun queueBuffer(index: Int, size: Int, presentationTimeUs: Long, flags: Int)

    fun queueSecureBuffer(index: Int, buffer: SecureBufferInfo, presentationTimeUs: Long, flags: Int)

    fun setCodecParameters(params: Bundle)
}
