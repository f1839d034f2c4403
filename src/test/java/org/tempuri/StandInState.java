package org.tempuri;

import java.util.Locale;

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

	/** type|trainer|gym|current lbs|goal lbs|weight type|paid|user names followed */
	public static String signUp(BuddyService service, String userName) {
		BuddyService.User u = service.byName(userName);
		float[] weight = u.weights.get(u.weights.size() - 1);
		StringBuilder follows = new StringBuilder();
		for (int id : u.follows) {
			follows.append(follows.length() == 0 ? "" : ",").append(service.users.get(id).userName);
		}
		BuddyService.User trainer = service.users.get(u.trainerId);
		return String.format(Locale.US, "%s|%s|%s|%.1f|%.1f|%d|%d|%s", u.userType, trainer == null ? "" : trainer.userName,
				u.location, weight[0], weight[1], u.weightType, u.isPaid, follows);
	}
}
