/*
 * Holds a lesson's name, description and availability flag, all public and set once by the
 * constructor.
 */
package com.braladex.polyglotadvanced;

public class LessonSettings
{
	public String Name;
	public String Description;
	public boolean Available;
	public LessonSettings(String name, String description, boolean available)
	{
		Name = name; 
		Description = description;
		Available = available;
	}
}
