// Stand-in for the media library's MP4-embedded WebVTT subtitle parser (constructor only).
package R0

class x_2(mode: Int) : o1.l_2
