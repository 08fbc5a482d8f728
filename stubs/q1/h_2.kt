// Stand-in for the media library's DVB subtitle parser (constructor only).
package q1

class h_2(initializationData: List<ByteArray>) : o1.l_2
