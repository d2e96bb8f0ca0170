package com.braladex.polyglotadvanced.exam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One exam question: the lesson it comes from and its index in that lesson's test data.
 */
public class TestInfo implements Parcelable {
	public int lessonNumber;
	public int questionIndex;

	public TestInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(lessonNumber);
		out.writeInt(questionIndex);
	}

	public static final Creator<TestInfo> CREATOR = new Creator<TestInfo>() {
		@Override
		public TestInfo createFromParcel(Parcel in) {
			TestInfo info = new TestInfo();
			info.lessonNumber = in.readInt();
			info.questionIndex = in.readInt();
			return info;
		}

		@Override
		public TestInfo[] newArray(int size) {
			return new TestInfo[size];
		}
	};
}
