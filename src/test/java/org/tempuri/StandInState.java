package org.tempuri;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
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

	/** The description of the user's planned meal of that day and MealPlanTypeId. */
	public static String meal(BuddyService service, String userName, LocalDate day, int type) {
		// Index 3 of the kept meal row is the description; the row is found by day, then by type.
		return service.byName(userName).meals.get(day).get(type)[3];
	}

	/** The user's {current, goal} weight in pounds now in force. */
	public static float[] weight(BuddyService service, String userName) {
		List<float[]> weights = service.byName(userName).weights;
		// The last weight kept is the one in force; a user with no weights throws here.
		return weights.get(weights.size() - 1);
	}

	/** The {latitude, longitude} of the gym the user registered with. */
	public static String[] coordinates(BuddyService service, String userName) {
		BuddyService.User u = service.byName(userName);
		return new String[] { u.latitude, u.longitude };
	}

	public static void setWeightType(BuddyService service, String userName, int weightType) {
		service.byName(userName).weightType = weightType;
	}

	/** Moves the user's registration, and the weights given with it, back to the start of that day. */
	public static void registeredOn(BuddyService service, String userName, LocalDate day) {
		BuddyService.User user = service.byName(userName);
		user.registered = day.atStartOfDay();
		// Entry 0 of weightTimes belongs to the registration weights, so it moves with the
		// registration time.
		user.weightTimes.set(0, user.registered);
	}

	public static int checkIns(BuddyService service, String userName) {
		return service.byName(userName).checkIns.size();
	}

	/** Each message as "from>to:text" (user names; "-" when sent to no one). */
	public static List<String> sent(BuddyService service) {
		List<String> all = new ArrayList<String>();
		for (String[] m : messages(service)) {
			// m[1] is "" when there is no receiver, shown as "-"; m[3] is the text.
			all.add(m[0] + ">" + (m[1].isEmpty() ? "-" : m[1]) + ":" + m[3]);
		}
		return all;
	}

	public static int likes(BuddyService service, int messageId) {
		return service.messages.get(messageId).likes.size();
	}

	public static int comments(BuddyService service, int messageId) {
		return service.messages.get(messageId).comments.size();
	}

	public static List<String> follows(BuddyService service, String userName) {
		List<String> names = new ArrayList<String>();
		for (int id : service.byName(userName).follows) {
			names.add(service.users.get(id).userName);
		}
		return names;
	}

	/** type|trainer|gym|current lbs|goal lbs|weight type|paid|user names followed */
	public static String signUp(BuddyService service, String userName) {
		BuddyService.User u = service.byName(userName);
		float[] weight = weight(service, userName);
		// No user for trainerId gives an empty trainer column rather than a failure.
		BuddyService.User trainer = service.users.get(u.trainerId);
		// Locale.US keeps a dot as decimal mark, so 150 pounds always prints as 150.0.
		return String.format(Locale.US, "%s|%s|%s|%.1f|%.1f|%d|%d|%s", u.userType, trainer == null ? "" : trainer.userName,
				u.location, weight[0], weight[1], u.weightType, u.isPaid, String.join(",", follows(service, userName)));
	}

	/** The messages kept, oldest first: sender, receiver ("" for none), type, text, image path, video id, ratio, measured. */
	public static List<String[]> messages(BuddyService service) {
		List<String[]> list = new ArrayList<String[]>();
		for (BuddyService.Message m : service.messages.values()) {
			BuddyService.User to = service.users.get(m.to);
			list.add(new String[] { service.users.get(m.from).userName, to == null ? "" : to.userName, String.valueOf(m.type),
					m.text, m.imagePath, m.videoId, m.imageRatio, String.valueOf(m.measured) });
		}
		return list;
	}

	/** The picture kept under that URL of SaveUserImage. */
	public static byte[] image(BuddyService service, String url) throws Exception {
		// Only the URL's path is the key, so the host and port it was given under do not matter.
		return service.picture(new java.net.URL(url).getPath());
	}
}
