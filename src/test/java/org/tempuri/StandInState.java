package org.tempuri;

import java.util.ArrayList;
import java.util.List;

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

	/** Each message as "from>to:text" (user names; "-" when sent to no one). */
	public static List<String> messages(BuddyService service) {
		List<String> all = new ArrayList<String>();
		for (BuddyService.Message m : service.messages.values()) {
			BuddyService.User to = service.users.get(m.to);
			all.add(service.users.get(m.from).userName + ">" + (to == null ? "-" : to.userName) + ":" + m.text);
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
}
