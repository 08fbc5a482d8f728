/*
 * Gives the XmlPull parse exception the name XmlParseException in this package.
 */
package xml

typealias XmlParseException = org.xmlpull.v1.XmlPullParserException
