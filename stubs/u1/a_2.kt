// Stand-in for the media library's TTML subtitle parser (constructor only).
package u1

class a_2 : o1.l_2
