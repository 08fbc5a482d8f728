// Stand-in for the media library's WebVTT subtitle parser (constructor only).
package w1

class i_2 : o1.l_2
