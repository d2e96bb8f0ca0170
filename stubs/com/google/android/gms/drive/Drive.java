package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;

/** Stand-in for Drive's entry points (see DriveStore). */
public final class Drive {
	public static final Api<Void> API = new Api<>("Drive.API");
	public static final DriveApi DriveApi = new DriveApi();
}
