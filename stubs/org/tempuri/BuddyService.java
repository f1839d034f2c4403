package org.tempuri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the app's SOAP web service lbuddy.asmx (namespace http://tempuri.org/), which
 * cannot be reached from here. It answers SOAP 1.1 on 127.0.0.1 under /app/lbuddy.asmx and keeps
 * users, follows, messages, comments, likes, check-ins, meal plans and weights in memory; trainers,
 * their gyms, meal items and workout links come from seed.txt beside this class. It also serves
 * the pictures it is sent (/images/) and an avatar for each user (/avatars/). Every reply is
 * computed from that state and the request.
 */
public class BuddyService implements HttpHandler {
	public static final String PATH = "/app/lbuddy.asmx";
	static final String NAMESPACE = "http://tempuri.org/";
	static final DateTimeFormatter LONG_DATE = DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a", Locale.US);
	static final DateTimeFormatter SHORT_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US);

	static class User {
		int id;
		String userName, password, fullName, email, userType;
		String location = "", latitude = "", longitude = "", guid = UUID.randomUUID().toString();
		int isPaid, trainerId, weightType = 1;
		LocalDateTime registered = LocalDateTime.now();
		String deviceToken = "";
		String trainerUrl = "", workoutUrl = "", workoutDescription = "";
		final Set<Integer> follows = new LinkedHashSet<Integer>();
		final List<LocalDateTime> checkIns = new ArrayList<LocalDateTime>();
		/** Weight history in pounds: {current, goal} from each moment on. */
		final List<LocalDateTime> weightTimes = new ArrayList<LocalDateTime>();
		final List<float[]> weights = new ArrayList<float[]>();
		/** Meal plan: day to meal items by MealPlanTypeId. */
		final Map<LocalDate, Map<Integer, String[]>> meals = new HashMap<LocalDate, Map<Integer, String[]>>();
	}

	static class Gym {
		int trainerId;
		String address, latitude, longitude;
	}

	static class Message {
		int id, from, to, type;
		String text, imagePath, videoId, imageRatio;
		boolean measured;
		LocalDateTime sent = LocalDateTime.now();
		final Set<Integer> likes = new LinkedHashSet<Integer>();
		final List<String[]> comments = new ArrayList<String[]>();
	}

	private final HttpServer server;
	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final List<Gym> gyms = new ArrayList<Gym>();
	/** Meal items of the seed: {MealPlanTypeId, MealType, MealItem, MealItemDesc}. */
	final List<String[]> mealItems = new ArrayList<String[]>();
	final Map<Integer, Message> messages = new LinkedHashMap<Integer, Message>();
	final List<byte[]> images = new ArrayList<byte[]>();
	int nextUserId = 1, nextMessageId = 1, nextCommentId = 1;

	private BuddyService(HttpServer server) throws IOException {
		this.server = server;
		InputStream seed = BuddyService.class.getResourceAsStream("seed.txt");
		BufferedReader reader = new BufferedReader(new InputStreamReader(seed, StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null;) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				seed(line.split("\\|", -1));
			}
		}
		reader.close();
	}

	private void seed(String[] f) {
		if (f[0].equals("trainer") || f[0].equals("admin")) {
			User user = addUser(f[1], f[2], f[3], f[4], f[0].equals("trainer") ? "Trainer" : "Admin");
			if (f.length > 5) {
				user.trainerUrl = f[5];
				user.workoutUrl = f[6];
				user.workoutDescription = f[7];
			}
		} else if (f[0].equals("gym")) {
			Gym gym = new Gym();
			gym.trainerId = byName(f[1]).id;
			gym.address = f[2];
			gym.latitude = f[3];
			gym.longitude = f[4];
			gyms.add(gym);
		} else if (f[0].equals("meal")) {
			mealItems.add(new String[] { f[1], f[2], f[3], f[4] });
		}
	}

	/** Starts the service on 127.0.0.1 at that port (0: a free one). */
	public static BuddyService start(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		BuddyService service = new BuddyService(server);
		server.createContext("/", service);
		server.start();
		return service;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public String url() {
		return baseUrl() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BuddyService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Service stand-in at " + service.url());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		byte[] reply;
		String type = "text/xml; charset=utf-8";
		try {
			if (path.startsWith("/images/") || path.startsWith("/avatars/")) {
				type = "image/png";
				reply = picture(path);
			} else if (path.equals(PATH) && exchange.getRequestMethod().equals("POST")) {
				reply = soap(exchange.getRequestBody()).getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
				reply = new byte[0];
			}
		} catch (Exception e) {
			status = 500;
			reply = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private String soap(InputStream body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(body).getDocumentElement();
		Element method = firstChild(firstChild(envelope));
		Map<String, String> params = new HashMap<String, String>();
		for (Element p = firstChild(method); p != null; p = next(p)) {
			params.putIfAbsent(p.getLocalName(), p.getTextContent());
		}
		String name = method.getLocalName();
		String result = call(name, params);
		return envelope("<" + name + "Response xmlns=\"" + NAMESPACE + "\"><" + name + "Result>" + result + "</" + name
				+ "Result></" + name + "Response>");
	}

	/** Runs one web method; the reply is the content of its Result element. */
	synchronized String call(String method, Map<String, String> p) throws IOException {
		switch (method) {
		case "GetUserAccountStatusByUserName": {
			User user = byName(p.get("username"));
			return status(user == null ? "Wrong User Name" : user.userType.equals("Guest") ? "Active Guest" : "Active Client");
		}
		case "Login": {
			User user = byName(p.get("username"));
			boolean ok = user != null && user.password.equals(p.get("password"));
			return "<Users>" + (ok ? userRecord(user) : "") + "</Users>";
		}
		case "ForgotPassword":
			for (User user : users.values()) {
				if (user.email.equalsIgnoreCase(p.get("email"))) {
					return status("1");
				}
			}
			return status("Not registered");
		case "SaveDeviceToken":
			user(p, "userId").deviceToken = p.get("deviceToken");
			return status("1");
		case "GetActiveTrainers": {
			StringBuilder list = new StringBuilder("<Trainers>");
			for (User trainer : users.values()) {
				if (trainer.userType.equals("Trainer")) {
					List<Gym> own = gymsOf(trainer.id);
					list.append("<Trainer>").append(field("TrainerId", trainer.id)).append(field("UserName", trainer.userName))
							.append(field("Gym", own.isEmpty() ? "" : own.get(0).address))
							.append(field("FullName", trainer.fullName)).append("</Trainer>");
				}
			}
			return list.append("</Trainers>").toString();
		}
		case "CheckUserNameExistanceWithType": {
			User user = byName(p.get("username"));
			return status(user == null ? "Doesn't exist" : user.userType.equals("Guest") ? "Client" : user.userType);
		}
		case "GetTrainerLocations": {
			StringBuilder list = new StringBuilder("<Locations>");
			for (Gym gym : gymsOf(Integer.parseInt(p.get("trainerId")))) {
				list.append("<TrainerLocation>").append(field("Location", gym.address)).append(field("Lattitude", gym.latitude))
						.append(field("Longitude", gym.longitude)).append("</TrainerLocation>");
			}
			return list.append("</Locations>").toString();
		}
		case "GetLocationDetails": {
			StringBuilder list = new StringBuilder("<Locations>");
			String text = p.get("text").trim().toLowerCase(Locale.US);
			for (Gym gym : gyms) {
				if (!text.isEmpty() && gym.address.toLowerCase(Locale.US).contains(text)) {
					list.append("<Location>").append(field("Address", gym.address)).append(field("Latittude", gym.latitude))
							.append(field("Longitude", gym.longitude)).append("</Location>");
				}
			}
			return list.append("</Locations>").toString();
		}
		case "SaveClient2": {
			User user = register(p, "Client", p.get("isPaid"));
			User trainer = byName(p.get("trainer"));
			if (trainer != null) {
				user.trainerId = trainer.id;
				user.follows.add(trainer.id);
				for (Gym gym : gymsOf(trainer.id)) {
					if (gym.address.equals(p.get("trainerLocation"))) {
						user.location = gym.address;
						user.latitude = gym.latitude;
						user.longitude = gym.longitude;
					}
				}
			}
			user.weightType = Integer.parseInt(p.get("WeightType"));
			return "<Users>" + userRecord(user) + "</Users>";
		}
		case "SaveGuest": {
			User user = register(p, "Guest", "0");
			User friend = byName(p.get("friendUsername"));
			if (friend != null) {
				user.follows.add(friend.id);
			}
			return "<Users>" + userRecord(user) + "</Users>";
		}
		case "SavePaidClient": {
			User user = register(p, "Client", p.get("transId").isEmpty() ? "0" : "1");
			user.location = p.get("trainerLocation");
			user.latitude = p.get("trainerLatittude");
			user.longitude = p.get("trainerLongitude");
			return "<Users>" + userRecord(user) + "</Users>";
		}
		case "GetMessagesByUserId":
			return messageList(user(p, "userId"), "");
		case "SearchByKeyword":
			return messageList(user(p, "userId"), p.get("keyword"));
		case "GetSearchUsers": {
			User me = user(p, "userId");
			String keyword = p.get("keyword").trim().toLowerCase(Locale.US);
			StringBuilder list = new StringBuilder("<Users>");
			for (User other : users.values()) {
				if (other != me && !other.userType.equals("Admin") && (other.userName.toLowerCase(Locale.US).contains(keyword)
						|| other.fullName.toLowerCase(Locale.US).contains(keyword))) {
					list.append("<User>").append(field("UserId", other.id)).append(field("Username", other.userName))
							.append(field("Fullname", other.fullName)).append(field("UserImage", avatar(other)))
							.append(field("Followed", me.follows.contains(other.id) ? "Followed" : "Not followed")).append("</User>");
				}
			}
			return list.append("</Users>").toString();
		}
		case "FollowAFriend": {
			User friend = byName(p.get("friendUsername"));
			if (friend == null) {
				return status("No such user");
			}
			user(p, "followerId").follows.add(friend.id);
			return status("Followed");
		}
		case "DeleteFollower":
			return status(user(p, "followerId").follows.remove(user(p, "userId").id) ? "1" : "Not following");
		case "SetMessageUserLike": {
			Message message = message(p);
			int userId = user(p, "userId").id;
			return status(message.likes.remove(userId) ? "Unliked" : message.likes.add(userId) ? "Liked" : "");
		}
		case "GetComments": {
			StringBuilder list = new StringBuilder("<Comments>");
			for (String[] comment : message(p).comments) {
				User from = users.get(Integer.parseInt(comment[1]));
				list.append("<Comment>").append(field("CommentId", comment[0])).append(field("CommentText", comment[2]))
						.append(field("SentOn", comment[3])).append(field("FromUserId", from.id))
						.append(field("FromUserImage", avatar(from))).append(field("FromUserName", from.userName)).append("</Comment>");
			}
			return list.append("</Comments>").toString();
		}
		case "SendComment":
			message(p).comments.add(new String[] { String.valueOf(nextCommentId++), String.valueOf(user(p, "userId").id),
					p.get("comment"), SHORT_DATE.format(LocalDateTime.now()) });
			return status("Comment was saved");
		case "DeleteMessage":
			messages.remove(message(p).id);
			return status("Message was deleted");
		case "UpdateMessage": {
			Message message = message(p);
			message.text = p.get("message");
			message.imagePath = p.get("imagePath");
			message.videoId = p.get("videoId");
			if (message.imagePath != null && message.imagePath.startsWith(baseUrl() + "/images/")) {
				BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture(message.imagePath.substring(baseUrl().length()))));
				message.imageRatio = String.valueOf((double) image.getHeight() / image.getWidth());
			}
			return status("message was updated");
		}
		case "SendMessage": {
			User from = users.get(Integer.parseInt(p.get("fromUserId")));
			int to = Integer.parseInt(p.get("toUserId"));
			if (from == null || (to != 0 && !users.containsKey(to))) {
				return status("Error in saving message");
			}
			addMessage(from.id, to, Integer.parseInt(p.get("messageTypeId")), p);
			return status("Message was saved");
		}
		case "SendMessageMultiple":
			return sendToNames(Integer.parseInt(p.get("fromUserId")), p.get("usernames"), 4, p);
		case "SendMultipleMessage":
			return sendToNames(Integer.parseInt(p.get("fromUserId")), p.get("toUserId"), Integer.parseInt(p.get("messageTypeId")), p);
		case "SendMealScreen": {
			User from = user(p, "userId");
			if (!p.get("usernames").isEmpty()) {
				return sendToNames(from.id, p.get("usernames"), 4, p);
			}
			addMessage(from.id, Integer.parseInt(p.get("trainerId")), 4, p);
			return status("Message was saved");
		}
		case "SaveUserImage":
			user(p, "userid");
			images.add(Base64.getMimeDecoder().decode(p.get("image")));
			return "<Image>" + field("path", baseUrl() + "/images/" + (images.size() - 1) + ".png") + "</Image>";
		case "GetUserFollowings": {
			User me = user(p, "userId");
			List<Integer> ids = new ArrayList<Integer>(me.follows);
			if (ids.remove((Integer) me.trainerId)) {
				ids.add(0, me.trainerId);
			}
			StringBuilder list = new StringBuilder("<Users>");
			for (int id : ids) {
				User other = users.get(id);
				list.append("<User>").append(field("UserId", other.id)).append(field("Username", other.userName))
						.append(field("Fullname", other.fullName)).append(field("Location", id == me.trainerId ? me.location : ""))
						.append(field("UserImage", avatar(other))).append("</User>");
			}
			return list.append("</Users>").toString();
		}
		case "UserCheckIn": {
			User user = user(p, "userId");
			if (checkedInToday(user)) {
				return status("Exists");
			}
			user.checkIns.add(LocalDateTime.now());
			return status("1");
		}
		case "VerifyUserCheckInStatus":
			return status(checkedInToday(user(p, "userId")) ? "ALREADYEXISTS" : "NOTEXISTS");
		case "UserLastCheckInDetails": {
			User user = user(p, "userId");
			StringBuilder details = new StringBuilder("<Details>");
			for (LocalDateTime checkIn : user.checkIns) {
				details.append("<CheckIn>").append(field("LastCheckIn", SHORT_DATE.format(checkIn)))
						.append(field("Days", ChronoUnit.DAYS.between(checkIn.toLocalDate(), LocalDate.now()))).append("</CheckIn>");
			}
			User trainer = users.get(user.trainerId);
			if (trainer != null && !trainer.workoutUrl.isEmpty()) {
				details.append(field("TrainerUrl", trainer.trainerUrl)).append(field("WorkoutUrl", trainer.workoutUrl))
						.append(field("Thumbnail", avatar(trainer))).append(field("WorkoutDescription", trainer.workoutDescription));
			}
			return details.append("</Details>").toString();
		}
		case "GetUserMeals": {
			User user = user(p, "userId");
			StringBuilder list = new StringBuilder("<Meals>");
			for (int d = 0; d < 7; d++) {
				LocalDate day = LocalDate.now().plusDays(d);
				for (String[] item : mealPlan(user, day).values()) {
					list.append(mealRecord(day, item));
				}
			}
			return list.append("</Meals>").toString();
		}
		case "SkipBreakfast": {
			LocalDate day = LocalDate.parse(p.get("mealDate").split(" ")[0], DateTimeFormatter.ofPattern("M/d/yyyy"));
			Map<Integer, String[]> plan = mealPlan(user(p, "userId"), day);
			int type = Integer.parseInt(p.get("mealPlanTypeId"));
			List<String[]> choices = mealItemsOf(type);
			String[] next = choices.get((choices.indexOf(plan.get(type)) + 1) % choices.size());
			plan.put(type, next);
			return "<Meals>" + mealRecord(day, next) + "</Meals>";
		}
		case "GetUserWeightDetailsMonthwise": {
			User user = user(p, "userId");
			LocalDate month = LocalDate.parse(p.get("dt")).withDayOfMonth(1);
			StringBuilder list = new StringBuilder("<Weeks>");
			for (int week = 1; week <= 5; week++) {
				LocalDate start = month.plusDays(7 * (week - 1));
				LocalDate end = start.plusDays(6).getMonth() == month.getMonth() ? start.plusDays(6) : month.plusMonths(1).minusDays(1);
				if (start.getMonth() != month.getMonth() || end.isBefore(user.registered.toLocalDate())
						|| start.isAfter(LocalDate.now())) {
					continue;
				}
				float[] weight = weightAt(user, end);
				list.append("<Week>").append(field("UserId", user.id)).append(field("Week", week))
						.append(field("Month", month.getMonth().getDisplayName(TextStyle.FULL, Locale.US)))
						.append(field("Year", month.getYear())).append(field("StartDate", LONG_DATE.format(start.atStartOfDay())))
						.append(field("EndDate", LONG_DATE.format(end.atTime(23, 59, 59)))).append(field("InitialWeight", weight[0]))
						.append(field("GoalWeight", weight[1])).append(field("WeightType", user.weightType)).append("</Week>");
			}
			return list.append("</Weeks>").toString();
		}
		case "UpdateCurrentGoalWeight": {
			User user = user(p, "userId");
			float[] last = user.weights.get(user.weights.size() - 1);
			String current = p.get("currWeight"), goal = p.get("goalWeight");
			addWeight(user, current.isEmpty() ? last[0] : Float.parseFloat(current), goal.isEmpty() ? last[1] : Float.parseFloat(goal));
			return status("1");
		}
		default:
			throw new IllegalArgumentException("No web method " + method);
		}
	}

	User addUser(String userName, String password, String fullName, String email, String userType) {
		if (byName(userName) != null) {
			throw new IllegalArgumentException("User name " + userName + " is taken");
		}
		User user = new User();
		user.id = nextUserId++;
		user.userName = userName;
		user.password = password;
		user.fullName = fullName;
		user.email = email;
		user.userType = userType;
		users.put(user.id, user);
		return user;
	}

	/** A new user from the sign-up parameters, with the first weights of their history. */
	User register(Map<String, String> p, String userType, String isPaid) {
		User user = addUser(p.get("username"), p.get("password"), p.get("fullname"), p.get("email"), userType);
		user.isPaid = Integer.parseInt(isPaid);
		addWeight(user, Float.parseFloat(p.get("currentweight")), Float.parseFloat(p.get("goalweight")));
		return user;
	}

	void addWeight(User user, float current, float goal) {
		user.weightTimes.add(LocalDateTime.now());
		user.weights.add(new float[] { current, goal });
	}

	List<Gym> gymsOf(int trainerId) {
		List<Gym> own = new ArrayList<Gym>();
		for (Gym gym : gyms) {
			if (gym.trainerId == trainerId) {
				own.add(gym);
			}
		}
		return own;
	}

	/** The user's feed: own messages and messages to them, and what the users they follow post. */
	String messageList(User me, String keyword) {
		List<Message> newestFirst = new ArrayList<Message>(messages.values());
		Collections.reverse(newestFirst);
		StringBuilder list = new StringBuilder("<Messages>");
		for (Message m : newestFirst) {
			boolean own = m.from == me.id || m.to == me.id;
			if ((own || (!m.measured && me.follows.contains(m.from)))
					&& m.text.toLowerCase(Locale.US).contains(keyword.trim().toLowerCase(Locale.US))) {
				User from = users.get(m.from);
				list.append("<Message>").append(field("MessageId", m.id)).append(field("MessageText", m.text))
						.append(field("From", from.fullName)).append(field("FromUserName", from.userName))
						.append(field("FromUserImage", avatar(from))).append(field("FromUserId", from.id))
						.append(field("SentOn", SHORT_DATE.format(m.sent))).append(field("ImagePath", m.imagePath))
						.append(field("VideoId", m.videoId)).append(field("LikeCount", m.likes.size()))
						.append(field("CommentCount", m.comments.size())).append(field("IsLiked", m.likes.contains(me.id) ? 1 : 0))
						.append(field("IsMeasured", m.measured ? 1 : 0)).append(field("ImageRatio", m.imageRatio)).append("</Message>");
			}
		}
		return list.append("</Messages>").toString();
	}

	void addMessage(int from, int to, int type, Map<String, String> p) {
		Message message = new Message();
		message.id = nextMessageId++;
		message.from = from;
		message.to = to;
		message.type = type;
		message.text = p.get("message");
		message.imagePath = p.getOrDefault("imagePath", "");
		message.videoId = p.getOrDefault("video", "");
		message.imageRatio = p.getOrDefault("imageRatio", "0");
		message.measured = "1".equals(p.get("isMeasured"));
		messages.put(message.id, message);
	}

	/** One message to each of the comma-separated user names; none is sent when one is unknown. */
	String sendToNames(int from, String names, int type, Map<String, String> p) {
		List<User> to = new ArrayList<User>();
		for (String name : names.split(",")) {
			User user = byName(name);
			if (user == null || !users.containsKey(from)) {
				return status("Error in saving message");
			}
			to.add(user);
		}
		for (User user : to) {
			addMessage(from, user.id, type, p);
		}
		return status("Message was saved");
	}

	Message message(Map<String, String> p) {
		Message message = messages.get(Integer.parseInt(p.get("messageId").trim()));
		if (message == null) {
			throw new IllegalArgumentException("No message " + p.get("messageId"));
		}
		return message;
	}

	boolean checkedInToday(User user) {
		for (LocalDateTime checkIn : user.checkIns) {
			if (checkIn.toLocalDate().equals(LocalDate.now())) {
				return true;
			}
		}
		return false;
	}

	List<String[]> mealItemsOf(int type) {
		List<String[]> items = new ArrayList<String[]>();
		for (String[] item : mealItems) {
			if (Integer.parseInt(item[0]) == type) {
				items.add(item);
			}
		}
		return items;
	}

	/** The user's meals of that day by MealPlanTypeId, picked from the seed when first asked for. */
	Map<Integer, String[]> mealPlan(User user, LocalDate day) {
		Map<Integer, String[]> plan = user.meals.get(day);
		if (plan == null) {
			plan = new TreeMap<Integer, String[]>();
			for (String[] item : mealItems) {
				List<String[]> choices = mealItemsOf(Integer.parseInt(item[0]));
				plan.put(Integer.parseInt(item[0]), choices.get((int) ((day.toEpochDay() + user.id) % choices.size())));
			}
			user.meals.put(day, plan);
		}
		return plan;
	}

	static String mealRecord(LocalDate day, String[] item) {
		return "<Meal>" + field("MealDay", LONG_DATE.format(day.atStartOfDay())) + field("MealItem", item[2])
				+ field("MealItemDesc", item[3]) + field("MealType", item[1]) + field("MealPlanTypeId", item[0]) + "</Meal>";
	}

	/** {current, goal} in force at the end of that day: the last saved on or before it. */
	float[] weightAt(User user, LocalDate day) {
		float[] weight = user.weights.get(0);
		for (int i = 0; i < user.weights.size(); i++) {
			if (!user.weightTimes.get(i).toLocalDate().isAfter(day)) {
				weight = user.weights.get(i);
			}
		}
		return weight;
	}

	User byName(String userName) {
		for (User user : users.values()) {
			if (user.userName.equalsIgnoreCase(userName == null ? "" : userName.trim())) {
				return user;
			}
		}
		return null;
	}

	User user(Map<String, String> p, String key) {
		User user = users.get(Integer.parseInt(p.get(key).trim()));
		if (user == null) {
			throw new IllegalArgumentException("No user " + p.get(key));
		}
		return user;
	}

	String avatar(User user) {
		return baseUrl() + "/avatars/" + user.id + ".png";
	}

	String userRecord(User u) {
		float[] weight = u.weights.isEmpty() ? new float[2] : u.weights.get(u.weights.size() - 1);
		User trainer = users.get(u.trainerId);
		return "<User>" + field("UserId", u.id) + field("UserName", u.userName) + field("Password", u.password)
				+ field("FullName", u.fullName) + field("Email", u.email) + field("CurrentWeight", weight[0])
				+ field("GoalWeight", weight[1]) + field("UserType", u.userType) + field("IsPaid", u.isPaid)
				+ field("TrainerId", u.trainerId) + field("Trainer", trainer == null ? "" : trainer.userName)
				+ field("Latittude", u.latitude) + field("Longitude", u.longitude) + field("GUID", u.guid)
				+ field("RegistrationDate", LONG_DATE.format(u.registered)) + field("LastPaymentDate", "")
				+ field("WeightType", u.weightType) + "</User>";
	}

	byte[] picture(String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
		if (path.startsWith("/images/")) {
			return images.get(Integer.parseInt(name));
		}
		int id = Integer.parseInt(name);
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((id * 0.13f) % 1f, 0.5f, 0.85f));
		g.fillOval(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	static String status(String word) {
		return field("Status", word);
	}

	static String field(String name, Object value) {
		return "<" + name + ">" + escape(String.valueOf(value)) + "</" + name + ">";
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	static Element firstChild(Node parent) {
		Node node = parent.getFirstChild();
		while (node != null && !(node instanceof Element)) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	static Element next(Element element) {
		Node node = element.getNextSibling();
		while (node != null && !(node instanceof Element)) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}
}
