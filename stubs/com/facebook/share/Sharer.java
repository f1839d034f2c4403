package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's Sharer and its Result.
 */
public interface Sharer {
	class Result {
	}
}
