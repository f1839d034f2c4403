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
		return service.picture(new java.net.URL(url).getPath());
	}
}
