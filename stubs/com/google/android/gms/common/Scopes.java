package com.google.android.gms.common;

/** Stand-in for Play services' scope names (see GoogleApiClient). */
public final class Scopes {
	public static final String DRIVE_FILE = "https://www.googleapis.com/auth/drive.file";
}
