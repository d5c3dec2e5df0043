/*
 * The session of the logged-in user. configure takes the Credentials of a login reply or of the
 * remembered account: the token becomes the signature sent as the session parameter of every call,
 * and the third field, the user id in decimal, becomes userId.
 */
package mobi.opentech.twitter;

import unnamed.Credentials;
import unnamed.User2;

public final class TwitterAuth {
	/** Id of the logged-in user. */
	public static long userId;

	/** Session key sent with every call. */
	public static String signature;

	private static TwitterAuth instance;

	public static TwitterAuth getInstance() {
		if (instance == null) {
			instance = new TwitterAuth();
		}
		return instance;
	}

	public final void configure(Credentials credentials) {
		signature = credentials.getToken();
		userId = Long.parseLong(credentials.getUserId());
	}

	/** A bare user record for the logged-in user. */
	public final User2 getUser() {
		return new User2(userId);
	}
}
