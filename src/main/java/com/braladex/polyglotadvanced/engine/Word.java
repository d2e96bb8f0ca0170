/*
 * A word with an on/off flag that starts as true, made parcelable so it can pass between Android
 * components.
 */
package com.braladex.polyglotadvanced.engine;

import android.os.Parcel;
import android.os.Parcelable;

public class Word implements Parcelable {
	public String text;
	public boolean active = true;

	// ===============================================================

	public Word() {
	}

	public Word(String text) {
		this.text = text;
	}

	// ===============================================================

	private static Word readFromParcel(Parcel in) {
		Word s = new Word();
		s.text = in.readString();
		// The read order must mirror writeToParcel: text first, then the flag as an int, where any
		// non-zero value means true.
		s.active = in.readInt() != 0;
		return s;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(text);
		out.writeInt(active ? 1 : 0);
	}

	public static final Creator<Word> CREATOR = new Creator<Word>() {
		@Override
		public Word createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		@Override
		public Word[] newArray(int size) {
			return new Word[size];
		}
	};

}
