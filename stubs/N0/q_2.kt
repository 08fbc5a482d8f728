// Stand-in for the media library's Ogg seeker, which it keeps package-private: the seek map,
// reading input for a seek, starting a seek.
package N0

import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.SeekMap

interface q_2 {
    fun a(): SeekMap

    fun f(input: ExtractorInput): Long

    fun k(delay: Long)
}
