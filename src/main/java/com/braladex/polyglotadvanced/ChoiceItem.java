/*
 * Holds one selectable entry: a label, a description and whether it is checked.
 */
package com.braladex.polyglotadvanced;

public class ChoiceItem {
	public String label;
	public String description;
	public boolean checked;
	
	public ChoiceItem(String label, String description, boolean checked) {
		this.label = label;
		this.description = description;
		this.checked = checked;
	}

}
