/*
 * Reads every item element of an XML pull stream into a table keyed by its key attribute. The
 * value attribute is split at semicolons, with the spaces around them dropped, so value="a ; b;c"
 * yields [a, b, c].
 */
package com.braladex.polyglotadvanced.loaders;

import android.text.TextUtils;

import com.braladex.polyglotadvanced.Config;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

public class DictionaryLoader {
    private static final String ITEM = "item";
	private static final String KEY = "key";
	private static final String VALUE = "value";

	public static Hashtable<String, String[]> Load(XmlPullParser parser) throws Exception {
		Hashtable<String, String[]> dictionary = new Hashtable<>();

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (ITEM.equals(name)) {
					String key = parser.getAttributeValue(null, KEY);
					String values = parser.getAttributeValue(null, VALUE);
					// With Config.isDebug a repeated key aborts loading; otherwise put lets the
					// later item replace the earlier one.
					if (Config.isDebug && dictionary.containsKey(key))
					{
						throw new Exception("Dictionary already contains key = "+key);
					}
					if (!TextUtils.isEmpty(key))
					{
						dictionary.put(key, values.split( " *\\; *"));
					}
				}
			}
			eventType = parser.next();
		}

		return dictionary;
	}

}
