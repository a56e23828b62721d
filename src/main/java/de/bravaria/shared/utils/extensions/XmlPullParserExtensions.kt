/*
 * Reads namespace-less XML attributes, giving an empty string or zero when an attribute is
 * missing, and zero when it is not numeric.
 */
package de.bravaria.shared.utils.extensions

import org.jivesoftware.smack.xml.XmlPullParser

fun XmlPullParser.getString(name: String): String = getAttributeValue(null, name) ?: ""
fun XmlPullParser.getInt(name: String): Int = getAttributeValue(null, name)?.toIntOrNull() ?: 0
