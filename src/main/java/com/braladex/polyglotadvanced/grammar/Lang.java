/*
 * Two language constants whose enum names are used as XML attribute names and suffixes in
 * LessonLoader.
 */
package com.braladex.polyglotadvanced.grammar;

@SuppressWarnings("unused")
public enum Lang {
	Rus, Eng
}
