// Stand-in for the media library's PGS subtitle parser (constructor only).
package q2

class n_2(mode: Int) : o1.l_2
