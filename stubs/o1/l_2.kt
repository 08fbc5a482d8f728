// Stand-in for the media library's subtitle parser (type only).
package o1

interface l_2
