package org.tempuri;

/**
 * What the tests read of the service stand-in's state.
 */
public class StandInState {
	public static int userId(BuddyService service, String userName) {
		return service.byName(userName).id;
	}

	public static String deviceToken(BuddyService service, String userName) {
		return service.byName(userName).deviceToken;
	}

	public static int checkIns(BuddyService service, String userName) {
		return service.byName(userName).checkIns.size();
	}
}
