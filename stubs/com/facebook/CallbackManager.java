package com.facebook;

/**
 * Plain stand-in for the Facebook SDK's CallbackManager, which share callbacks are registered
 * with.
 */
public class CallbackManager {
	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
