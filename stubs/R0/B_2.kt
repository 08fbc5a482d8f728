// Stand-in for the media library's seek map (type only).
package R0

interface B_2
