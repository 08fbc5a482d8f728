/*
 * Produces XML pull parsers from a wrapped XmlPullParserFactory. newInstance builds the wrapper
 * around XmlPullParserFactory.newInstance(), and each newParser call returns a new parser. Both
 * steps can fail with XmlParseException.
 */
package xml

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/** Makes XML pull parsers. */
class XmlPullFactory(@JvmField val factory: XmlPullParserFactory) {
    @Throws(XmlParseException::class)
    fun newParser(): XmlPullParser {
        return factory.newPullParser()
    }

    companion object {
        @JvmStatic
        @Throws(XmlParseException::class)
        fun newInstance(): XmlPullFactory {
            return XmlPullFactory(XmlPullParserFactory.newInstance())
        }
    }
}
