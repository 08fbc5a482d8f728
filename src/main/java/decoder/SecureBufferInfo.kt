package decoder

import android.media.MediaCodec

/** An encrypted input buffer's description: how its samples are encrypted. */
class SecureBufferInfo(@JvmField val cryptoInfo: MediaCodec.CryptoInfo)
