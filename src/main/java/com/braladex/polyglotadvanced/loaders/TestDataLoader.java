/*
 * Turns a pull-parser stream into a list of TranslationTable objects, one for each TestData
 * element. The TestData tag's own attributes become base translations. Every other start tag
 * inside it becomes a numbered term, with the tag name stored under "Name" beside the tag's
 * attributes. A nested or unmatched TestData tag throws.
 */
package com.braladex.polyglotadvanced.loaders;

import com.braladex.polyglotadvanced.engine.TranslationTable;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class TestDataLoader
{
	public static ArrayList<TranslationTable> parseTests(XmlPullParser xmlPullParser) throws Exception
	{
		ArrayList<TranslationTable> testsList = new ArrayList<>();
		TranslationTable translationTable = null;
		// Index of the next term within the open TestData; it is reset to 0 when that table
		// closes.
		int termCounter = 0;
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			if (eventType == XmlPullParser.START_TAG)
			{
				String tagName = xmlPullParser.getName();
				if (("TestData").equals(tagName))
				{
					// A TestData that opens while another is still open is rejected.
					if (translationTable != null)
						throw new Exception();
					translationTable = new TranslationTable();
					for (int i = 0; i < xmlPullParser.getAttributeCount(); i++)
						translationTable.putBaseTranslation(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
				}
				else if (translationTable != null)
				// if inside of TestData
				{
					// Terms are numbered in document order at any depth, so the first child tag is
					// term 0 and the next is term 1.
					translationTable.putTranslation(termCounter, "Name", tagName);
					for (int i = 0; i < xmlPullParser.getAttributeCount(); i++)
						translationTable.putTranslation(termCounter, xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
					++termCounter;
				}
			}
			else if (eventType == XmlPullParser.END_TAG)
			{
				if (("TestData").equals(xmlPullParser.getName()))
				{
					if (translationTable == null)
						throw new Exception();
					testsList.add(translationTable);
					translationTable = null;
					termCounter = 0;
				}
			}
			eventType = xmlPullParser.next();
		}

		return testsList;
	}
}
