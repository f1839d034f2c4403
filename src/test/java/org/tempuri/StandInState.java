package org.tempuri;

import java.time.LocalDate;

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

	public static boolean follows(BuddyService service, String follower, String followed) {
		return service.byName(follower).follows.contains(service.byName(followed).id);
	}

	/** The description of the user's planned meal of that day and MealPlanTypeId. */
	public static String meal(BuddyService service, String userName, LocalDate day, int type) {
		return service.byName(userName).meals.get(day).get(type)[3];
	}
}
