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

	/** The user's {current, goal} weight in pounds now in force. */
	public static float[] weight(BuddyService service, String userName) {
		java.util.List<float[]> weights = service.byName(userName).weights;
		return weights.get(weights.size() - 1);
	}

	public static void setWeightType(BuddyService service, String userName, int weightType) {
		service.byName(userName).weightType = weightType;
	}

	/** Moves the user's registration, and the weights given with it, back to the start of that day. */
	public static void registeredOn(BuddyService service, String userName, LocalDate day) {
		BuddyService.User user = service.byName(userName);
		user.registered = day.atStartOfDay();
		user.weightTimes.set(0, user.registered);
	}

	public static int checkIns(BuddyService service, String userName) {
		return service.byName(userName).checkIns.size();
	}
}
