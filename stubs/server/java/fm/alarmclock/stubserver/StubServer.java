/*
 * Stand-in for the app's server. A small JDK HttpServer that answers the paths the
 * fm.alarmclock.api classes post to with the fm.mobile.extend response DTOs, keeps what it
 * receives in memory, and serves today's news list, its audio files and the latest version's apk
 * from stubs/server/data.
 * Start from the project root: mvn -B -q exec:java [-Dexec.args=PORT]
 * (the default port is the one in src/main/res/values/server.xml).
 */
package fm.alarmclock.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import fm.mobile.extend.definition.MobileExceptionCode;
import fm.mobile.extend.helper.DTO.CommentsDTO;
import fm.mobile.extend.helper.DateHelper;
import fm.mobile.extend.helper.MobileResponseHelper;
import fm.mobile.extend.request.AlarmBasicRequestDTO;
import fm.mobile.extend.request.AlarmClockRequestDTO;
import fm.mobile.extend.request.BasicRequestDTO;
import fm.mobile.extend.request.CommentsRequestDTO;
import fm.mobile.extend.request.QueryLastestMessageDTO;
import fm.mobile.extend.request.RecordMessagaeSeenDTO;
import fm.mobile.extend.request.RecordResourceIDsDTO;
import fm.mobile.extend.request.ShareContentRequestDTO;
import fm.mobile.extend.response.ListResponseDTO;
import fm.mobile.extend.response.MapResponseDTO;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	static final File DATA = new File("stubs/server/data");
	static final String SUCCESS_MESSAGE = "成功";

	// requests run one at a time on the server's dispatcher thread
	public final List<CommentsDTO> comments = new ArrayList<CommentsDTO>();
	public final List<JSONObject> playRecords = new ArrayList<JSONObject>();
	public final List<JSONObject> shares = new ArrayList<JSONObject>();
	public final List<JSONObject> seenPushes = new ArrayList<JSONObject>();
	public final Map<String, JSONObject> alarms = new HashMap<String, JSONObject>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : defaultPort();
		start(new StubServer(), port);
		System.out.println("stub server on http://127.0.0.1:" + port + "/");
	}

	/** Serves this stub on 127.0.0.1:port until the returned server is stopped (tests stop it with stop(0)). */
	public static HttpServer start(StubServer stub, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", stub::handle);
		server.start();
		return server;
	}

	/** The port of the app's server_url setting. */
	public static int defaultPort() throws IOException {
		String xml = read(new File("src/main/res/values/server.xml"));
		Matcher m = Pattern.compile("server_url\">http://[^:/]+:(\\d+)/").matcher(xml);
		m.find();
		return Integer.parseInt(m.group(1));
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/audio/") || path.startsWith("/apk/")) {
				// only the last name counts, so nothing outside the folder is served
				sendFile(ex, new File(new File(DATA, path.substring(1, path.indexOf('/', 1))), new File(path).getName()));
				return;
			}
			String json = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
			Object reply = switch (path) {
				case "/alarm/resources" -> news(JSON.parseObject(json, AlarmBasicRequestDTO.class), base);
				case "/comments" -> comment(JSON.parseObject(json, CommentsRequestDTO.class), ex);
				case "/messages/latest" -> latestMessages(JSON.parseObject(json, QueryLastestMessageDTO.class));
				case "/messages/seen" -> seen(JSON.parseObject(json, RecordMessagaeSeenDTO.class));
				case "/resources/played" -> played(JSON.parseObject(json, RecordResourceIDsDTO.class));
				case "/shares" -> share(JSON.parseObject(json, ShareContentRequestDTO.class));
				case "/alarm/clock" -> alarmClock(JSON.parseObject(json, AlarmClockRequestDTO.class));
				case "/version" -> version(base);
				default -> null;
			};
			if (reply == null) {
				send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Today's issue from news.json; ids grow with the issue's day, only those above maxResourceId. */
	ListResponseDTO news(AlarmBasicRequestDTO request, String base) throws Exception {
		Integer issue = DateHelper.issue();
		LocalDate day = LocalDate.parse(issue.toString(), DateTimeFormatter.BASIC_ISO_DATE);
		JSONArray items = JSON.parseArray(read(new File(DATA, "news.json")));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < items.size(); i++) {
			int id = (int) day.toEpochDay() * 100 + i + 1;
			if (id <= request.getBody().getMaxResourceId()) {
				continue;
			}
			JSONObject item = items.getJSONObject(i);
			File audio = new File(DATA, "audio/" + item.remove("audio"));
			item.put("id", id);
			item.put("issueName", issue);
			item.put("createAt", day + " " + item.remove("publishAt"));
			item.put("url", base + "audio/" + audio.getName());
			item.put("size", audio.length() / 1024f);
			item.put("md5Value", md5(audio));
			list.add(item);
		}
		ListResponseDTO response = MobileResponseHelper.toListResponseDTO(MobileExceptionCode.SUCCESS, SUCCESS_MESSAGE, list.size(), list);
		response.setCurrentIssue(issue);
		return response;
	}

	/** Keeps the comment; answers with every comment this device has sent. */
	ListResponseDTO comment(CommentsRequestDTO request, HttpExchange ex) {
		CommentsDTO c = new CommentsDTO();
		c.setAppVersion(request.getVersion());
		c.setCreateAt(request.getBody().getCreateAt());
		c.setDevice(request.getDevice());
		c.setDeviceId(request.getDeviceID());
		c.setGuid(request.getGuid());
		c.setIpAddress(ex.getRemoteAddress().getAddress().getHostAddress());
		c.setMessage(request.getBody().getComments());
		c.setModel(request.getModel());
		c.setToken(request.getToken());
		comments.add(c);
		List<CommentsDTO> mine = deviceComments(request);
		return MobileResponseHelper.toListResponseDTO(MobileExceptionCode.SUCCESS, SUCCESS_MESSAGE, mine.size(), mine);
	}

	/** This device's comments and the replies in replies.json newer than lastDate, oldest first. */
	ListResponseDTO latestMessages(QueryLastestMessageDTO request) throws IOException {
		String lastDate = request.getBody().getLastDate();
		List<JSONObject> messages = new ArrayList<JSONObject>();
		for (CommentsDTO c : deviceComments(request)) {
			JSONObject m = new JSONObject();
			m.put("createAt", c.getCreateAt());
			m.put("message", c.getMessage());
			m.put("messageSource", "User");
			messages.add(m);
		}
		JSONArray replies = JSON.parseArray(read(new File(DATA, "replies.json")));
		for (int i = 0; i < replies.size(); i++) {
			messages.add(replies.getJSONObject(i));
		}
		// createAt is "yyyy-MM-dd HH:mm:ss", so text order is time order
		messages.removeIf(m -> lastDate != null && m.getString("createAt").compareTo(lastDate) <= 0);
		messages.sort(Comparator.comparing(m -> m.getString("createAt")));
		return MobileResponseHelper.toListResponseDTO(MobileExceptionCode.SUCCESS, SUCCESS_MESSAGE, messages.size(), messages);
	}

	/** Keeps a push seen or clicked report; answers with how often that push was reported. */
	MapResponseDTO seen(RecordMessagaeSeenDTO request) {
		JSONObject record = record(request, request.getBody());
		seenPushes.add(record);
		record.put("reports", countSame(seenPushes, record, "pushMessageId"));
		return MobileResponseHelper.toMapResponseDTO(MobileExceptionCode.SUCCESS, SUCCESS_MESSAGE, 1, record);
	}

	/** Keeps play records "id:played:3g:time,..."; answers with the records read. */
	ListResponseDTO played(RecordResourceIDsDTO request) {
		List<JSONObject> records = new ArrayList<JSONObject>();
		for (String entry : request.getBody().getIds().split(",")) {
			String[] parts = entry.split(":", 4);
			JSONObject record = new JSONObject(true);
			record.put("deviceID", request.getDeviceID());
			record.put("resourceId", Integer.valueOf(parts[0]));
			record.put("playFlag", Integer.valueOf(parts[1]));
			record.put("threeG", Integer.valueOf(parts[2]));
			record.put("playTime", parts[3]);
			records.add(record);
		}
		playRecords.addAll(records);
		return MobileResponseHelper.toListResponseDTO(MobileExceptionCode.SUCCESS, SUCCESS_MESSAGE, records.size(), records);
	}

	/** Keeps a share; answers with it and the number of shares of that resource. */
	MapResponseDTO share(ShareContentRequestDTO request) {
		JSONObject record = record(request, request.getBody());
		shares.add(record);
		record.put("shares", countSame(shares, record, "resourceId"));
		return MobileResponseHelper.toMapResponseDTO(MobileExceptionCode.SUCCESS, SUCCESS_MESSAGE, 1, record);
	}

	/** Keeps this device's alarm settings; answers with them. */
	MapResponseDTO alarmClock(AlarmClockRequestDTO request) {
		JSONObject record = record(request, request.getBody());
		alarms.put(request.getDeviceID(), record);
		return MobileResponseHelper.toMapResponseDTO(MobileExceptionCode.SUCCESS, SUCCESS_MESSAGE, alarms.size(), record);
	}

	/** The entry of version.json, with the apk's address on this server. */
	MapResponseDTO version(String base) throws IOException {
		JSONObject version = JSON.parseObject(read(new File(DATA, "version.json")));
		version.put("downloadUrl", base + "apk/" + version.remove("apk"));
		return MobileResponseHelper.toMapResponseDTO(MobileExceptionCode.SUCCESS, SUCCESS_MESSAGE, 1, version);
	}

	private List<CommentsDTO> deviceComments(BasicRequestDTO request) {
		List<CommentsDTO> list = new ArrayList<CommentsDTO>();
		for (CommentsDTO c : comments) {
			if (c.getDeviceId() != null && c.getDeviceId().equals(request.getDeviceID())) {
				list.add(c);
			}
		}
		return list;
	}

	private static JSONObject record(BasicRequestDTO request, Object body) {
		JSONObject record = (JSONObject) JSON.toJSON(body);
		record.put("deviceID", request.getDeviceID());
		return record;
	}

	/** How many of the kept records have the same value under key as this one. */
	private static long countSame(List<JSONObject> kept, JSONObject record, String key) {
		return kept.stream().filter(r -> Objects.equals(r.get(key), record.get(key))).count();
	}

	private static void sendFile(HttpExchange ex, File file) throws IOException {
		if (!file.isFile()) {
			send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", ("no such file: " + file.getName()).getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, HttpURLConnection.HTTP_OK, file.getName().endsWith(".apk") ? "application/vnd.android.package-archive" : "audio/wav", Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static String md5(File file) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

}
