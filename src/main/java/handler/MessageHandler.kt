/*
 * Brings provider.MessageHandler into the handler package under the same name.
 */
package handler

typealias MessageHandler = provider.MessageHandler
