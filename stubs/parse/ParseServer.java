package parse;

import java.util.UUID;

/**
 * Stand-in for the Parse server behind the app's account and purchase calls, which cannot be
 * reached here. Signing in grants a local account with no password check; the server knows no
 * purchases, so every purchase query answers "not purchased".
 */
public final class ParseServer {
	private static String userName;
	private static String sessionToken;

	private ParseServer() {
	}

	/** Opens a session for the given account name and returns its token. */
	public static String signIn(String name) {
		userName = name;
		sessionToken = UUID.randomUUID().toString();
		return sessionToken;
	}

	public static void signOut() {
		userName = null;
		sessionToken = null;
	}

	/** Removes the signed-in account; returns false when nobody is signed in. */
	public static boolean deleteAccount() {
		if (sessionToken == null)
			return false;
		signOut();
		return true;
	}

	public static String getUserName() {
		return userName;
	}

	public static boolean isPurchased(String productOrPackage) {
		return false;
	}
}
