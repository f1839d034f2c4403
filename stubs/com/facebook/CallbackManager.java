package com.facebook;

/**
 * Plain stand-in for the Facebook SDK's CallbackManager: the holder that share callbacks are
 * registered with.
 */
public class CallbackManager {
	Object callback;

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
