/*
 * Brings logging.Logger into the log package under the same name.
 */
package log

typealias Logger = logging.Logger
