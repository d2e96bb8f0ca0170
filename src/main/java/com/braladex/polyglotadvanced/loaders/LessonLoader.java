/*
 * Reads a lesson XML resource with a pull parser and builds a Dictionary for the lesson whose
 * number equals the requested level. Tags before that lesson are skipped. Inside it,
 * subdictionary, group and word tags become courses, chapters and cards. Each is created on its
 * start tag and attached to its parent on its end tag, so they must nest in that order. The
 * dictionary is returned at the matching lesson's end tag. If no lesson matches, or any parse or
 * number error occurs, the result is null.
 */
package com.braladex.polyglotadvanced.loaders;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.braladex.polyglotadvanced.engine.Dictionary;
import com.braladex.polyglotadvanced.grammar.Lang;

import java.lang.ref.WeakReference;

import org.xmlpull.v1.XmlPullParser;

public class LessonLoader
{
	public static Dictionary loadLesson(Context context, int rawId, int level)
	{
		try (XmlResourceParser xmlPullParser = context.getResources().getXml(rawId))
		{
			Dictionary dictionary = null;
			Dictionary.Course course = null;
			Dictionary.Chapter chapter = null;

			String langRus = Lang.Rus.name();
			String langEng = Lang.Eng.name();

			// Titles and names are read from their Russian-suffixed attributes, for example
			// "titleRus".
			String attrItemTitle = "itemTitle" + langRus;
			String attrTitle = "title" + langRus;
			String attrName = "name" + langRus;

			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					String tagName = xmlPullParser.getName();
					if (("lesson").equals(tagName))
					{
						// A lesson without a number attribute makes parseInt throw, which ends
						// loading with null.
						int lessonNumber = Integer.parseInt(xmlPullParser.getAttributeValue(null, "number"));
						if (lessonNumber == level)
						{
							dictionary = new Dictionary();
							dictionary.level = level;
						}
					}
					else if (dictionary != null && ("subdictionary").equals(tagName))
					{
						course = new Dictionary.Course();
						course.id = Integer.parseInt(xmlPullParser.getAttributeValue(null, "id"));
						course.description = xmlPullParser.getAttributeValue(null, attrItemTitle);
						course.name = xmlPullParser.getAttributeValue(null, attrTitle);
					}
					else if (dictionary != null && ("group").equals(tagName))
					{
						chapter = new Dictionary.Chapter();
						chapter.name = xmlPullParser.getAttributeValue(null, attrName);
						chapter.completed = readBoolean(xmlPullParser, "sorted");
					}
					else if (dictionary != null && ("word").equals(tagName))
					{
						Dictionary.Card card = new Dictionary.Card();
						// The Eng attribute holds the card text and the Rus attribute holds its
						// translation.
						card.text = xmlPullParser.getAttributeValue(null, langEng);
						card.translation = xmlPullParser.getAttributeValue(null, langRus);
						card.ignored = readBoolean(xmlPullParser, "doNotStudy");
						// The card refers back to its chapter only weakly, so the chapter is kept
						// alive by the course's list, not by the card.
						card.chapterRef = new WeakReference<Dictionary.Chapter>(chapter);
						// Cards with an empty or missing translation are dropped.
						if (!TextUtils.isEmpty(card.translation))
							chapter.cards.add(card);
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					String tagName = xmlPullParser.getName();
					if (("lesson").equals(tagName))
					{
						if (dictionary != null)
							return dictionary; // end of loading lesson
					}
					else if (dictionary != null && ("subdictionary").equals(tagName))
					{
						dictionary.courses.add(course);
						course = null;
					}
					else if (dictionary != null && ("group").equals(tagName))
					{
						// Groups left with no cards are not added to the course.
						if (chapter.cards.size() > 0)
						{
							course.chapters.add(chapter);
						}
						chapter = null;
					}
				}
				eventType = xmlPullParser.next();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A missing or empty attribute reads as false. Otherwise the value is parsed as an integer and
	 * any nonzero number is true, so "1" gives true and "0" gives false. Non-numeric text throws.
	 */
	private static boolean readBoolean(XmlPullParser xmlPullParser, String attrName)
	{
		String value = xmlPullParser.getAttributeValue(null, attrName);
		if (TextUtils.isEmpty(value))
			return false;
		return Integer.parseInt(value) != 0;
	}
}
