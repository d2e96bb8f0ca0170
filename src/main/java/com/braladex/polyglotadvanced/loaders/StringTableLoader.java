/*
 * Collects every item tag in a pull-parser stream into a table that maps its key attribute to its
 * value attribute, split on semicolons with the spaces around them removed.
 */
package com.braladex.polyglotadvanced.loaders;

import android.text.TextUtils;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

public class StringTableLoader
{
	public static Hashtable<String, String[]> parseStringTable(XmlPullParser xmlPullParser) throws Exception
	{
		Hashtable<String, String[]> table = new Hashtable<>();

		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			if (eventType == XmlPullParser.START_TAG)
			{
				if (("item").equals(xmlPullParser.getName()))
				{
					String key = xmlPullParser.getAttributeValue(null, "key");
					String values = xmlPullParser.getAttributeValue(null, "value");
					// Items with an empty key are skipped, and a later item with the same key
					// replaces an earlier one. For example, "a ; b;c" gives [a, b, c].
					if (!TextUtils.isEmpty(key))
						table.put(key, values.split(" *\\; *"));
				}
			}
			eventType = xmlPullParser.next();
		}
		return table;
	}
}
