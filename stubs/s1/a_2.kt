// Stand-in for the media library's SSA subtitle parser (constructor only).
package s1

class a_2(initializationData: List<ByteArray>) : o1.l_2
