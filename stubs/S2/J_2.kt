// Stand-in for the SDK's logging behaviours.
package S2

enum class J_2 {
    REQUESTS
}
