// Stand-in for the media library's SubRip subtitle parser (constructor only).
package t1

class a_2 : o1.l_2
