// Stand-in for the media library's data source input stream: reads the wrapped stream.
package r0

import java.io.FilterInputStream
import java.io.InputStream

class j_2(input: InputStream) : FilterInputStream(input)
