// Stand-in for the media library's extractor input (type only).
package R0

interface l_2
