// Stand-in for the security SDK's codec exception.
package u7

/**
 * Carries only a message.
 */
class a_2(message: String) : Exception(message)
