package com.braladex.polyglotadvanced;

/** Build switches. */
public class Config {
	/** Release build: data checks meant for development are off. */
	public static final boolean isDebug = false;
}
