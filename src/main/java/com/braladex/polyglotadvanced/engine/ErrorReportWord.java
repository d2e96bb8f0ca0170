/*
 * One word of an error report together with its diff change type, made parcelable so it can pass
 * between Android components. Fields are written and read in the same order: the text first, then
 * the type as an int.
 */
package com.braladex.polyglotadvanced.engine;

import android.os.Parcel;
import android.os.Parcelable;

import com.braladex.polyglotadvanced.diff.Delta;

class ErrorReportWord implements Parcelable {
	String text;
	Delta.TYPE type;

	// ===============================================================

	ErrorReportWord(String text) {
		this.text = text;
	}

	ErrorReportWord() {
	}

	// ===============================================================

	private static ErrorReportWord readFromParcel(Parcel in) {
		ErrorReportWord s = new ErrorReportWord();
		s.text = in.readString();
		int t = in.readInt();
		// -1 stands for null; any other value indexes Delta.TYPE.values(), so a parcel depends on
		// the enum keeping the order of its constants.
		s.type = t == -1 ? null : Delta.TYPE.values()[t];
		return s;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(text);
		out.writeInt(type == null ? -1 : type.ordinal());
	}

	public static final Creator<ErrorReportWord> CREATOR = new Creator<ErrorReportWord>() {
		@Override
		public ErrorReportWord createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		@Override
		public ErrorReportWord[] newArray(int size) {
			return new ErrorReportWord[size];
		}
	};
}
