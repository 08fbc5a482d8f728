/*
 * Holds an Android Context in a single field.
 */
package module

import android.content.Context

class ContextHolder(@JvmField val context: Context)
