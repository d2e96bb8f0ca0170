package com.google.android.gms.drive;

/** Stand-in for Drive's write options (see DriveStore); none are used. */
public final class ExecutionOptions {
}
