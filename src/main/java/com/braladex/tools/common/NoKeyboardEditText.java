/*
 * An EditText that answers false to onCheckIsTextEditor, so the input method framework does not
 * treat it as a text editor.
 */
package com.braladex.tools.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class NoKeyboardEditText extends EditText {
	public NoKeyboardEditText(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return false;
	}
}
