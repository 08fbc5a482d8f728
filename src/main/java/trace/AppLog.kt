/*
 * Lets applog.AppLog be used under the name trace.AppLog.
 */
package trace

typealias AppLog = applog.AppLog
