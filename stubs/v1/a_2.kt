// Stand-in for the media library's tx3g subtitle parser (constructor only).
package v1

class a_2(initializationData: List<ByteArray>) : o1.l_2
