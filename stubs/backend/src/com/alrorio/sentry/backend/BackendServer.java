// Stands in for the app's backend (which can't be had here): an HTTP server on 127.0.0.1 serving every
// endpoint the app's jobs reach (auth and one-time codes, stores and their arm/disarm state, alerts,
// override logs, history, energy meters and temperature sensors with graphs and an Excel report, weather,
// notification control, alert media) plus a plain stand-in of Google's OAuth2 token service (/token).
// Every reply is computed from the request and the in-memory state seeded from stubs/backend/seed.json.
package com.alrorio.sentry.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The backend stand-in. {@link #start(int)} binds 127.0.0.1 (port 0 = any free port) and loads the seed;
 * tests read one-time codes and state through the few public accessors below.
 */
public class BackendServer {
    static final String DEFAULT_SEED = "stubs/backend/seed.json";
    private static final long HOUR = 3_600_000L;
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter DAY_LABEL = DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH);
    private static final DateTimeFormatter HOUR_LABEL = DateTimeFormatter.ofPattern("HH:00", Locale.ENGLISH);
    private static final DateTimeFormatter CLOCK = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("h:mm a").toFormatter(Locale.ENGLISH);
    private static final DateTimeFormatter CLOCK_OUT = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final Pattern PHONE = Pattern.compile("^[+]?[0-9]{10,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern ENERGY_GRAPH = Pattern.compile("/energy/energy-graph-data/(\\d+)");
    private static final Pattern TEMP_GRAPH = Pattern.compile("/temperature/temperature-graph-data/(\\d+)");
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Endpoints that need "Authorization: Bearer <token from a login>" (the graph paths too). */
    private static final Set<String> AUTHORIZED = Set.of(
            "POST /auth/user/fcm/token/update/", "GET /auth/user/details/", "POST /auth/user/profile/update/",
            "POST /auth/user/password/change/", "GET /auth/weather/report/", "GET /auth/notification-control/",
            "POST /auth/notification-control/", "POST /sentry/arm-disarm/", "POST /sentry/stop-alarm/",
            "POST /sentry/update-schedule/", "GET /sentry/store-status/", "GET /branch/store-list/",
            "GET /branch/energy-store-list/", "GET /sentry/alerts/recent/", "GET /sentry/override-log/",
            "POST /sentry/history/", "GET /sentry/sensor-type-list/", "POST /sentry/gateway-create/",
            "POST /sentry/sensor-create/", "GET /energy/energy-data-latest/", "GET /temperature/sensor-overview/",
            "POST /energy/download-excel/");

    // ---- state (seed shapes; Gson fills them from seed.json) ----
    static class Seed {
        int historyDays = 90;
        String defaultCity;
        Map<String, Weather> weather = new LinkedHashMap<>();
        List<User> users = new ArrayList<>();
        List<SensorType> sensorTypes = new ArrayList<>();
        List<Store> stores = new ArrayList<>();
        List<Meter> meters = new ArrayList<>();
        List<TempDevice> tempDevices = new ArrayList<>();
        List<Alert> alerts = new ArrayList<>();
        List<LogEntry> overrideLogs = new ArrayList<>();
        List<TempNote> tempNotifications = new ArrayList<>();
    }
    static class Weather { String temperature, humidity, description; }
    static class User {
        int id;
        String firstName, lastName, phone, email, password, userType, city;
        boolean securityOverwritePermission, messageStatus = true, notificationStatus = true;
        List<Integer> stores; // null = every store
        transient String fcmToken;
    }
    static class SensorType { int id; String name; }
    static class Store {
        int id;
        String storeName, address, startTime = "", endTime = "", statusMessage = "";
        boolean armed, alarm;
        List<Gateway> gateways = new ArrayList<>();
        List<Sensor> sensors = new ArrayList<>();
    }
    static class Gateway { String name, gatewayNumber, serialNumber, location; boolean online = true; }
    static class Sensor { String name, sensorNumber, serialNumber, location, gatewayNumber; int sensorType; boolean online = true; }
    static class Meter {
        int id, storeId, customersPerHour;
        String name, serial;
        double baseKwh, amplitude;
        boolean online = true;
        transient Series series;
    }
    static class TempDevice { int id, storeId; String name; List<TempSensor> sensors = new ArrayList<>(); }
    static class TempSensor {
        String place, serial;
        double base, amplitude;
        boolean online = true;
        transient Series series;
    }
    static class Alert { int id, storeId, minutesAgo; String message, media; transient long at; }
    static class LogEntry { int userId, storeId, minutesAgo; String action; transient long at; }
    static class TempNote { int deviceId, minutesAgo; String place, level; double value; transient long at; }

    /** Hourly readings from {@code start}: values[i] (kWh or °C) and counts[i] (customers) at start + i hours. */
    static class Series {
        final long start;
        final double[] values;
        final int[] counts;
        Series(long start, int n) { this.start = start; values = new double[n]; counts = new int[n]; }
        long time(int i) { return start + i * HOUR; }
        int from(long t) { return (int) Math.max(0, Math.min(values.length, Math.ceil((t - start) / (double) HOUR))); }
    }

    private static class ArmCode { final int userId; final long expires; ArmCode(int u, long e) { userId = u; expires = e; } }

    private static class Reply {
        final int http; final String type; final byte[] body;
        Reply(int http, String type, byte[] body) { this.http = http; this.type = type; this.body = body; }
    }

    private final Seed seed;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Store> stores = new LinkedHashMap<>();
    private final Map<Integer, Meter> meters = new LinkedHashMap<>();
    private final Map<Integer, TempDevice> tempDevices = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> registrationCodes = new HashMap<>();
    private final Map<Integer, String> resetCodes = new HashMap<>();
    private final Map<String, ArmCode> armCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private String lastArmDisarmCode;
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final String baseUrl;

    private BackendServer(int port, Path seedPath) throws IOException {
        // POI logs through log4j-api; without this it prints an ERROR line about a missing log4j-core.
        System.getProperties().putIfAbsent("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        seed = GSON.fromJson(new String(Files.readAllBytes(seedPath), StandardCharsets.UTF_8), Seed.class);
        long now = System.currentTimeMillis();
        seed.users.forEach(u -> users.put(u.id, u));
        seed.stores.forEach(s -> stores.put(s.id, s));
        long lastHour = now - now % HOUR;
        long first = lastHour - seed.historyDays * 24L * HOUR;
        for (Meter m : seed.meters) {
            m.series = generate(first, lastHour, m.id, m.baseKwh, m.amplitude, m.customersPerHour, true);
            meters.put(m.id, m);
        }
        for (TempDevice d : seed.tempDevices) {
            for (int i = 0; i < d.sensors.size(); i++) {
                TempSensor s = d.sensors.get(i);
                s.series = generate(first, lastHour, d.id * 100 + i, s.base, s.amplitude, 0, false);
            }
            tempDevices.put(d.id, d);
        }
        seed.alerts.forEach(a -> a.at = now - a.minutesAgo * 60_000L);
        seed.overrideLogs.forEach(l -> l.at = now - l.minutesAgo * 60_000L);
        seed.tempNotifications.forEach(t -> t.at = now - t.minutesAgo * 60_000L);
        // Alert media: a tiny JPEG drawn here, the smallest MP4 (just its "ftyp" box) for video alerts, and a
        // one-page PDF report for document alerts.
        byte[] jpeg = tinyJpeg(), mp4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'};
        for (Alert a : seed.alerts) {
            String file = mediaFile(a);
            if (file != null) files.put(file, file.endsWith(".jpg") ? jpeg : file.endsWith(".mp4") ? mp4 : onePagePdf(a.message));
        }

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the seed at stubs/backend/seed.json under the working dir. */
    public static BackendServer start(int port) {
        return start(port, DEFAULT_SEED);
    }

    public static BackendServer start(int port, String seedPath) {
        try {
            return new BackendServer(port, Paths.get(seedPath));
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start: " + e, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    // ---- accessors for in-process tests ----

    /** The last one-time code issued to this phone or email (registration, password reset or arm/disarm), or null. */
    public synchronized String lastCode(String phoneOrEmail) {
        return lastCodes.get(key(phoneOrEmail));
    }

    public synchronized String lastArmDisarmCode() {
        return lastArmDisarmCode;
    }

    /** A fresh Bearer token for this user, as a login would issue (null for an unknown user). */
    public synchronized String issueToken(String phoneOrEmail) {
        User u = findUser(phoneOrEmail);
        return u == null ? null : newSession(u);
    }

    public synchronized boolean passwordMatches(String phoneOrEmail, String password) {
        User u = findUser(phoneOrEmail);
        return u != null && u.password.equals(password);
    }

    public synchronized String fcmToken(String phoneOrEmail) {
        User u = findUser(phoneOrEmail);
        return u == null ? null : u.fcmToken;
    }

    public synchronized boolean isArmed(int storeId) {
        return stores.get(storeId).armed;
    }

    public synchronized boolean isAlarmOn(int storeId) {
        return stores.get(storeId).alarm;
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                args.length > 1 ? args[1] : DEFAULT_SEED);
        System.out.println("Backend stand-in listening on " + server.baseUrl() + "/ (Ctrl+C stops it)");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                reply = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()),
                        body, ex.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, obj("detail", "Server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.http, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(String method, String path, Map<String, String> q, String body, String auth) {
        if (method.equals("GET") && path.startsWith("/media/")) {
            byte[] f = files.get(path.substring("/media/".length()));
            return f == null ? json(404, obj("detail", "Not found.")) : new Reply(200, mediaType(path), f);
        }
        if (method.equals("POST") && path.equals("/token")) return oauthToken(q, body);
        JsonObject b;
        try {
            JsonElement e = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
            b = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return ok(status(400, "The request body is not valid JSON"));
        }
        switch (method + " " + path) {
            case "POST /auth/login/email/": return ok(login(b));
            case "POST /auth/user/otp/send/": return ok(sendOtp(b));
            case "POST /auth/registration/": return ok(register(b));
            case "POST /auth/user/forgot/password/": return ok(forgotPassword(b));
            case "POST /auth/user/reset/password/": return ok(resetPassword(b));
            case "POST /auth/user/otp/send/arm-disarm/": return ok(sendArmOtp(b));
            case "POST /auth/user/otp/verify/arm-disarm": return ok(verifyArmOtp(b));
            default: break;
        }
        User u = auth == null || !auth.startsWith("Bearer ") ? null : users.get(sessions.get(auth.substring(7).trim()));
        Matcher energyGraph = ENERGY_GRAPH.matcher(path), tempGraph = TEMP_GRAPH.matcher(path);
        boolean known = energyGraph.matches() || tempGraph.matches()
                || AUTHORIZED.stream().anyMatch(e -> e.endsWith(" " + path));
        if (!known) return json(404, obj("detail", "Not found."));
        if (u == null) return json(401, obj("detail", "Authentication credentials were not provided or are invalid."));
        if (method.equals("GET") && energyGraph.matches()) return ok(energyGraph(u, Integer.parseInt(energyGraph.group(1)), q));
        if (method.equals("GET") && tempGraph.matches()) return ok(tempGraph(u, Integer.parseInt(tempGraph.group(1)), q));
        switch (method + " " + path) {
            case "POST /auth/user/fcm/token/update/": return ok(fcmUpdate(u, b));
            case "GET /auth/user/details/": return ok(withData(status(200, "User details"), userJson(u)));
            case "POST /auth/user/profile/update/": return ok(profileUpdate(u, b));
            case "POST /auth/user/password/change/": return ok(changePassword(u, b));
            case "GET /auth/weather/report/": return ok(weather(u));
            case "GET /auth/notification-control/": return ok(notificationControl(u, null));
            case "POST /auth/notification-control/": return ok(notificationControl(u, b));
            case "POST /sentry/arm-disarm/": return ok(armDisarm(u, q, b));
            case "POST /sentry/stop-alarm/": return ok(stopAlarm(u, q));
            case "POST /sentry/update-schedule/": return ok(updateSchedule(u, q, b));
            case "GET /sentry/store-status/": return ok(storeStatus(u, q));
            case "GET /branch/store-list/": return ok(storeList(u, false));
            case "GET /branch/energy-store-list/": return ok(storeList(u, true));
            case "GET /sentry/alerts/recent/": return ok(recentAlerts(u));
            case "GET /sentry/override-log/": return ok(overrideLog(u));
            case "POST /sentry/history/": return ok(history(u, b));
            case "GET /sentry/sensor-type-list/": return ok(sensorTypes());
            case "POST /sentry/gateway-create/": return ok(createGateway(u, b));
            case "POST /sentry/sensor-create/": return ok(createSensor(u, b));
            case "GET /energy/energy-data-latest/": return ok(energyLatest(u, q));
            case "GET /temperature/sensor-overview/": return ok(sensorOverview(u, q));
            // The report screen reads only `file`, so a refused report is told by its HTTP status.
            case "POST /energy/download-excel/": { JsonObject r = excel(u, b); return json(r.get("statusCode").getAsInt(), r); }
            default: return json(405, obj("detail", "Method \"" + method + "\" not allowed."));
        }
    }

    // ---- auth, one-time codes, profile ----

    private JsonObject login(JsonObject b) {
        String id = str(b, "emailOrPhone"), pw = str(b, "password");
        if (id.isEmpty() || pw.isEmpty()) return status(400, "Email or phone and password are required");
        User u = findUser(id);
        if (u == null) return status(404, "No account found for " + id);
        if (!u.password.equals(pw)) return status(400, "Incorrect password");
        JsonObject r = status(200, "Login successful");
        r.addProperty("token", newSession(u));
        return withData(r, userJson(u));
    }

    private JsonObject sendOtp(JsonObject b) {
        String phone = str(b, "phone"), email = str(b, "email");
        if (!PHONE.matcher(phone).matches()) return fieldError("phone", "Enter a valid phone number.");
        if (!EMAIL.matcher(email).matches()) return fieldError("email", "Enter a valid email address.");
        if (findUser(phone) != null) return fieldError("phone", "A user with this phone number already exists.");
        if (findUser(email) != null) return fieldError("email", "A user with this email already exists.");
        String code = issueCode("registration", phone, email);
        registrationCodes.put(phone, code);
        return status(200, "OTP sent to " + phone);
    }

    private JsonObject register(JsonObject b) {
        for (String f : new String[]{"firstName", "lastName", "phone", "email", "password", "verificationCode"}) {
            if (str(b, f).isEmpty()) return status(400, f + " is required");
        }
        String phone = str(b, "phone"), email = str(b, "email");
        if (findUser(phone) != null) return status(400, "A user with this phone number already exists.");
        if (findUser(email) != null) return status(400, "A user with this email already exists.");
        if (str(b, "password").length() < 8) return status(400, "Password must be at least 8 characters long");
        if (!str(b, "verificationCode").equals(registrationCodes.get(phone))) return status(400, "Invalid verification code");
        registrationCodes.remove(phone);
        User u = new User();
        u.id = users.keySet().stream().max(Integer::compare).orElse(0) + 1;
        u.firstName = str(b, "firstName");
        u.lastName = str(b, "lastName");
        u.phone = phone;
        u.email = email;
        u.password = str(b, "password");
        u.userType = "CORPORATE_USER";
        u.city = seed.defaultCity;
        users.put(u.id, u);
        return status(200, "Registration successful. Please log in.");
    }

    private JsonObject forgotPassword(JsonObject b) {
        User u = findUser(str(b, "emailOrPhone"));
        if (u == null) return status(404, "No account found with this email or phone");
        resetCodes.put(u.id, issueCode("password reset", u.phone, u.email));
        return status(200, "OTP sent to " + u.phone);
    }

    private JsonObject resetPassword(JsonObject b) {
        User u = findUser(str(b, "emailOrPhone"));
        if (u == null) return status(404, "No account found with this email or phone");
        if (!str(b, "otp").equals(resetCodes.get(u.id))) return status(400, "Invalid OTP");
        if (str(b, "password").length() < 8) return status(400, "Password must be at least 8 characters long");
        resetCodes.remove(u.id);
        u.password = str(b, "password");
        return status(200, "Password reset successfully. Please log in.");
    }

    private JsonObject sendArmOtp(JsonObject b) {
        User u = findUser(str(b, "phone"));
        if (u == null) u = findUser(str(b, "email"));
        if (u == null) return status(404, "No account found for this phone or email");
        if (!u.securityOverwritePermission) return status(403, "You do not have permission to arm or disarm a store");
        String code;
        do {
            code = String.format("%06d", random.nextInt(1_000_000));
        } while (armCodes.containsKey(code));
        armCodes.put(code, new ArmCode(u.id, System.currentTimeMillis() + 5 * 60_000L));
        lastArmDisarmCode = code;
        remember("arm/disarm", code, u.phone, u.email);
        return status(200, "OTP sent to " + u.phone);
    }

    private JsonObject verifyArmOtp(JsonObject b) {
        ArmCode c = armCodes.remove(str(b, "code"));
        if (c == null || c.expires < System.currentTimeMillis()) return status(404, "Invalid or expired OTP");
        return status(200, "OTP verified successfully");
    }

    private JsonObject fcmUpdate(User u, JsonObject b) {
        String userId = str(b, "userId"), token = str(b, "token");
        if (!userId.isEmpty() && !userId.equals(String.valueOf(u.id))) return status(403, "userId does not match the signed-in user");
        if (token.isEmpty()) return status(400, "FCM token is required");
        u.fcmToken = token;
        return status(200, "FCM token updated");
    }

    private JsonObject profileUpdate(User u, JsonObject b) {
        String email = str(b, "email");
        if (!email.isEmpty()) {
            if (!EMAIL.matcher(email).matches()) return status(400, "Enter a valid email address.");
            User other = findUser(email);
            if (other != null && other != u) return status(400, "A user with this email already exists.");
            u.email = email;
        }
        if (!str(b, "firstName").isEmpty()) u.firstName = str(b, "firstName");
        if (!str(b, "lastName").isEmpty()) u.lastName = str(b, "lastName");
        return withData(status(200, "Profile updated successfully"), userJson(u));
    }

    private JsonObject changePassword(User u, JsonObject b) {
        if (!u.password.equals(str(b, "oldPassword"))) return status(400, "Old password is incorrect");
        if (str(b, "newPassword").length() < 8) return status(400, "Password must be at least 8 characters long");
        u.password = str(b, "newPassword");
        return status(200, "Password changed successfully");
    }

    private JsonObject weather(User u) {
        Weather w = seed.weather.get(u.city);
        if (w == null) return status(404, "No weather report for " + u.city);
        return withData(status(200, "Weather report"), obj("weatherTemperature", w.temperature,
                "weatherHumidity", w.humidity, "weatherDescription", w.description, "weatherCity", u.city));
    }

    private JsonObject notificationControl(User u, JsonObject b) {
        if (b != null) {
            if (b.has("message") && !b.get("message").isJsonNull()) u.messageStatus = b.get("message").getAsBoolean();
            if (b.has("notification") && !b.get("notification").isJsonNull()) u.notificationStatus = b.get("notification").getAsBoolean();
        }
        JsonObject r = status(200, b == null ? "Notification control" : "Notification control updated");
        r.addProperty("messageStatus", u.messageStatus);
        r.addProperty("notificationStatus", u.notificationStatus);
        return r;
    }

    // ---- stores: arm/disarm, alarm, schedule, status, lists, gateways and sensors ----

    private JsonObject armDisarm(User u, Map<String, String> q, JsonObject b) {
        Store s = store(u, q.get("store_id"));
        if (s == null) return status(404, "Store not found");
        if (!u.securityOverwritePermission) return status(403, "You do not have permission to arm or disarm this store");
        if (!b.has("securityStatus") || b.get("securityStatus").isJsonNull()) return status(400, "securityStatus is required");
        boolean arm = b.get("securityStatus").getAsBoolean();
        s.armed = arm;
        if (!arm) s.alarm = false;
        s.statusMessage = "Maintenance Mode is " + (arm ? "ON" : "OFF");
        log(u, s, arm ? "Armed" : "Disarmed");
        JsonObject r = status(200, s.storeName + (arm ? " armed" : " disarmed"));
        r.addProperty("state", s.armed);
        r.addProperty("success", "true");
        return r;
    }

    private JsonObject stopAlarm(User u, Map<String, String> q) {
        Store s = store(u, q.get("store_id"));
        if (s == null) return status(404, "Store not found");
        if (!u.securityOverwritePermission) return status(403, "You do not have permission to stop this alarm");
        if (!s.alarm) return status(200, "No alarm is ringing at " + s.storeName);
        s.alarm = false;
        s.statusMessage = "Emergency Mode is OFF";
        log(u, s, "Alarm stopped");
        return status(200, "Alarm stopped at " + s.storeName);
    }

    private JsonObject updateSchedule(User u, Map<String, String> q, JsonObject b) {
        Store s = store(u, q.get("store_id"));
        if (s == null) return status(404, "Store not found");
        if (!u.securityOverwritePermission) return status(403, "You do not have permission to change this schedule");
        String start = str(b, "startTime"), end = str(b, "endTime");
        if (start.isEmpty() && end.isEmpty()) return status(400, "Please input at least one time");
        try {
            if (!start.isEmpty()) start = LocalTime.parse(start, CLOCK).format(CLOCK_OUT);
            if (!end.isEmpty()) end = LocalTime.parse(end, CLOCK).format(CLOCK_OUT);
        } catch (RuntimeException e) {
            return status(400, "Times must look like 09:00 PM");
        }
        if (!start.isEmpty()) s.startTime = start;
        if (!end.isEmpty()) s.endTime = end;
        s.statusMessage = "Security Schedule: " + s.startTime + " to " + s.endTime;
        return status(200, "Schedule updated: " + s.startTime + " to " + s.endTime);
    }

    private JsonObject storeStatus(User u, Map<String, String> q) {
        Store s = store(u, q.get("store_id"));
        if (s == null) return status(404, "Store not found");
        JsonObject r = status(200, "Store status");
        r.addProperty("securityOverwritePermission", u.securityOverwritePermission);
        r.addProperty("securitySchedule", s.startTime.isEmpty() && s.endTime.isEmpty() ? "" : s.startTime + " to " + s.endTime);
        r.addProperty("totalGateways", s.gateways.size());
        r.addProperty("totalSensors", s.sensors.size());
        r.addProperty("maintenanceStatus", s.armed);
        r.addProperty("alarmStatus", s.alarm);
        r.addProperty("startTime", s.startTime);
        r.addProperty("endTime", s.endTime);
        r.addProperty("overallMsg", s.statusMessage);
        Alert last = seed.alerts.stream().filter(a -> a.storeId == s.id).max(Comparator.comparingLong(a -> a.at)).orElse(null);
        r.add("lastNotification", last == null
                ? obj("createdAt", "", "branchName", s.storeName, "branchAddress", "", "message", "")
                : obj("createdAt", show(last.at), "branchName", s.storeName, "branchAddress", s.address, "message", last.message));
        JsonArray sensors = new JsonArray();
        for (Sensor x : s.sensors) {
            sensors.add(obj("name", x.name, "sensorType", sensorTypeName(x.sensorType), "location", x.location,
                    "sensorNumber", x.sensorNumber, "gatewayNumber", x.gatewayNumber,
                    "online", x.online, "onlineText", x.online ? "Online" : "Offline"));
        }
        JsonArray gateways = new JsonArray();
        for (Gateway g : s.gateways) {
            gateways.add(obj("name", g.name, "gatewayNumber", g.gatewayNumber, "location", g.location,
                    "online", g.online, "onlineText", g.online ? "Online" : "Offline"));
        }
        r.add("sensorList", sensors);
        r.add("gatewayList", gateways);
        return r;
    }

    private JsonObject storeList(User u, boolean energyOnly) {
        JsonArray data = new JsonArray();
        for (Store s : visibleStores(u)) {
            boolean energy = meters.values().stream().anyMatch(m -> m.storeId == s.id)
                    || tempDevices.values().stream().anyMatch(d -> d.storeId == s.id);
            if (!energyOnly || energy) data.add(obj("id", s.id, "storeName", s.storeName, "address", s.address));
        }
        JsonObject r = status(200, data.size() + " stores");
        r.addProperty("totalStores", data.size());
        return withData(r, data);
    }

    private JsonObject sensorTypes() {
        JsonArray data = new JsonArray();
        seed.sensorTypes.forEach(t -> data.add(obj("id", t.id, "name", t.name)));
        return withData(status(200, "Sensor types"), data);
    }

    private JsonObject createGateway(User u, JsonObject b) {
        Store s = store(u, str(b, "storeId"));
        if (s == null) return status(404, "Store not found");
        String number = str(b, "gatewayNumber");
        if (number.isEmpty() || str(b, "name").isEmpty()) return status(400, "Gateway name and number are required");
        if (stores.values().stream().anyMatch(x -> x.gateways.stream().anyMatch(g -> g.gatewayNumber.equals(number)))) {
            return status(400, "Gateway " + number + " already exists");
        }
        Gateway g = new Gateway();
        g.name = str(b, "name");
        g.gatewayNumber = number;
        g.serialNumber = str(b, "serialNumber");
        g.location = str(b, "location");
        s.gateways.add(g);
        return status(200, "Gateway " + number + " added to " + s.storeName);
    }

    private JsonObject createSensor(User u, JsonObject b) {
        Store s = store(u, str(b, "storeId"));
        if (s == null) return status(404, "Store not found");
        String number = str(b, "sensorNumber"), gateway = str(b, "gatewayNumber");
        if (number.isEmpty() || str(b, "name").isEmpty()) return status(400, "Sensor name and number are required");
        int type = b.has("sensorType") && !b.get("sensorType").isJsonNull() ? b.get("sensorType").getAsInt() : 0;
        if (sensorTypeName(type) == null) return status(400, "Unknown sensor type " + type);
        if (!gateway.isEmpty() && s.gateways.stream().noneMatch(g -> g.gatewayNumber.equals(gateway))) {
            return status(400, "Gateway " + gateway + " is not in " + s.storeName);
        }
        if (s.sensors.stream().anyMatch(x -> number.equals(x.sensorNumber))) return status(400, "Sensor " + number + " already exists");
        Sensor x = new Sensor();
        x.name = str(b, "name");
        x.sensorNumber = number;
        x.serialNumber = str(b, "serialNumber");
        x.location = str(b, "location");
        x.sensorType = type;
        x.gatewayNumber = gateway;
        s.sensors.add(x);
        return status(200, "Sensor " + number + " added to " + s.storeName);
    }

    // ---- alerts, override log, history ----

    private JsonObject recentAlerts(User u) {
        long since = System.currentTimeMillis() - 7 * 24 * HOUR;
        JsonArray data = new JsonArray();
        seed.alerts.stream().filter(a -> a.at >= since && visible(u, a.storeId))
                .sorted(Comparator.comparingLong((Alert a) -> a.at).reversed())
                .forEach(a -> data.add(alertJson(a)));
        return withData(status(200, data.size() + " recent alerts"), data);
    }

    private JsonObject overrideLog(User u) {
        JsonArray data = new JsonArray();
        seed.overrideLogs.stream().filter(l -> visible(u, l.storeId))
                .sorted(Comparator.comparingLong((LogEntry l) -> l.at).reversed())
                .forEach(l -> {
                    User who = users.get(l.userId);
                    data.add(obj("action", l.action, "firstName", who.firstName, "lastName", who.lastName,
                            "phone", who.phone, "createdAt", show(l.at), "store", stores.get(l.storeId).storeName));
                });
        return withData(status(200, data.size() + " log entries"), data);
    }

    private JsonObject history(User u, JsonObject b) {
        String type = str(b, "type");
        LocalDate start, end;
        try {
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-M-d");
            start = LocalDate.parse(str(b, "startDate"), f);
            end = LocalDate.parse(str(b, "endDate"), f);
        } catch (RuntimeException e) {
            return status(400, "startDate and endDate must look like 2025-3-7 or 2025-03-07");
        }
        if (end.isBefore(start)) return status(400, "endDate is before startDate");
        long from = millis(start), to = millis(end.plusDays(1));
        JsonArray data = new JsonArray();
        if (type.equals("s")) {
            seed.alerts.stream().filter(a -> a.at >= from && a.at < to && visible(u, a.storeId))
                    .sorted(Comparator.comparingLong((Alert a) -> a.at).reversed())
                    .forEach(a -> data.add(alertJson(a)));
        } else if (type.equals("t")) {
            seed.tempNotifications.stream()
                    .filter(t -> t.at >= from && t.at < to && tempDevices.containsKey(t.deviceId) && visible(u, tempDevices.get(t.deviceId).storeId))
                    .sorted(Comparator.comparingLong((TempNote t) -> t.at).reversed())
                    .forEach(t -> {
                        boolean red = "red".equals(t.level);
                        data.add(obj("notColor", t.level, "notUrgency", red ? "High" : "Medium",
                                "notWarning", red ? "Critical" : "Warning", "notTime", show(t.at),
                                "notPond", tempDevices.get(t.deviceId).name + " - " + t.place,
                                "notMessageBody", "temperature is out of range", "notWarningMsg", "current reading",
                                "notValue", String.format(Locale.ENGLISH, "%.1f °C", t.value)));
                    });
        } else {
            return status(400, "type must be \"t\" or \"s\"");
        }
        return withData(status(200, data.size() + " notifications"), data);
    }

    // ---- energy and temperature ----

    private JsonObject energyLatest(User u, Map<String, String> q) {
        Store s = store(u, q.get("store_id"));
        if (s == null) return withData(status(404, "Store not found"), new JsonArray());
        JsonArray data = new JsonArray();
        for (Meter m : meters.values()) {
            if (m.storeId != s.id) continue;
            int i = m.series.values.length - 1;
            data.add(obj("device", m.id, "name", m.name, "serial", m.serial, "storeName", s.storeName,
                    "createdAt", show(m.series.time(i)), "kwh", m.series.values[i], "customerCount", m.series.counts[i]));
        }
        return withData(status(200, data.size() + " energy meters"), data);
    }

    private JsonObject sensorOverview(User u, Map<String, String> q) {
        Store s = store(u, q.get("store_id"));
        if (s == null) return withData(status(404, "Store not found"), new JsonArray());
        JsonArray data = new JsonArray();
        for (TempDevice d : tempDevices.values()) {
            if (d.storeId != s.id) continue;
            JsonArray sensors = new JsonArray();
            long latest = 0;
            for (TempSensor t : d.sensors) {
                int i = t.series.values.length - 1;
                latest = Math.max(latest, t.series.time(i));
                sensors.add(obj("place", t.place, "serial", t.serial, "temperature", t.series.values[i], "status", t.online));
            }
            data.add(obj("id", d.id, "name", d.name, "temperatureTime", show(latest), "sensors", sensors));
        }
        return withData(status(200, data.size() + " temperature devices"), data);
    }

    /** Periods for a graph: [from, to) in millis and their axis label. */
    private static List<Object[]> periods(String type, String monthYear) {
        List<Object[]> out = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now(ZONE);
        if ("daily".equals(type)) {
            LocalDateTime h = now.truncatedTo(ChronoUnit.HOURS);
            for (int i = 23; i >= 0; i--) {
                LocalDateTime from = h.minusHours(i);
                out.add(new Object[]{millis(from), millis(from.plusHours(1)), from.format(HOUR_LABEL)});
            }
        } else if ("weekly".equals(type)) {
            for (int i = 6; i >= 0; i--) {
                LocalDate d = now.toLocalDate().minusDays(i);
                out.add(new Object[]{millis(d), millis(d.plusDays(1)), d.format(DAY_LABEL)});
            }
        } else if ("monthly".equals(type)) {
            YearMonth ym = monthYear == null || monthYear.isEmpty() ? YearMonth.now(ZONE)
                    : YearMonth.parse(monthYear, DateTimeFormatter.ofPattern("M-yyyy"));
            for (int day = 1; day <= ym.lengthOfMonth(); day++) {
                LocalDate d = ym.atDay(day);
                out.add(new Object[]{millis(d), millis(d.plusDays(1)), d.format(DAY_LABEL)});
            }
        } else {
            return null;
        }
        return out;
    }

    /** One graph row: readings per period (sum or average), empty periods left out; null when none has data. */
    private static JsonObject graphRow(String name, String serial, boolean online, Series s, List<Object[]> periods, String valueKey, boolean sum) {
        JsonArray time = new JsonArray(), values = new JsonArray();
        long last = -1;
        for (Object[] p : periods) {
            int a = s.from((Long) p[0]), z = s.from((Long) p[1]);
            if (a >= z) continue;
            double total = 0;
            for (int i = a; i < z; i++) total += s.values[i];
            time.add((String) p[2]);
            values.add(String.format(Locale.ENGLISH, "%.2f", sum ? total : total / (z - a)));
            last = s.time(z - 1);
        }
        if (time.size() == 0) return null;
        return obj("name", name, "serial", serial, "time", time, valueKey, values,
                "dateTime", show(last), "status", online ? "online" : "offline");
    }

    private JsonObject energyGraph(User u, int id, Map<String, String> q) {
        Meter m = meters.get(id);
        if (m == null || !visible(u, m.storeId)) return withData(status(404, "Energy device " + id + " not found"), new JsonArray());
        List<Object[]> periods = periodsOrNull(q);
        if (periods == null) return withData(status(400, "type must be daily, weekly or monthly, month-year like 3-2025"), new JsonArray());
        JsonArray data = new JsonArray();
        JsonObject row = graphRow(m.name, m.serial, m.online, m.series, periods, "energy", true);
        if (row != null) data.add(row);
        return withData(status(200, q.get("type") + " energy usage"), data);
    }

    private JsonObject tempGraph(User u, int id, Map<String, String> q) {
        TempDevice d = tempDevices.get(id);
        if (d == null || !visible(u, d.storeId)) return withData(status(404, "Temperature device " + id + " not found"), new JsonArray());
        List<Object[]> periods = periodsOrNull(q);
        if (periods == null) return withData(status(400, "type must be daily, weekly or monthly, month-year like 3-2025"), new JsonArray());
        JsonArray data = new JsonArray();
        for (TempSensor t : d.sensors) {
            JsonObject row = graphRow(t.place, t.serial, t.online, t.series, periods, "temperature", false);
            if (row != null) data.add(row);
        }
        return withData(status(200, q.get("type") + " temperature"), data);
    }

    private static List<Object[]> periodsOrNull(Map<String, String> q) {
        try {
            return periods(q.get("type"), q.get("month-year"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonObject excel(User u, JsonObject b) {
        Meter m;
        try {
            m = meters.get(Integer.parseInt(str(b, "energyDevice")));
        } catch (NumberFormatException e) {
            m = null;
        }
        if (m == null || !visible(u, m.storeId)) return status(404, "Energy device " + str(b, "energyDevice") + " not found");
        LocalDate start, end;
        try {
            DateTimeFormatter f = DateTimeFormatter.ofPattern("d-M-yyyy");
            start = LocalDate.parse(str(b, "startDate"), f);
            end = LocalDate.parse(str(b, "endDate"), f);
        } catch (RuntimeException e) {
            return status(400, "startDate and endDate must look like 5-3-2025");
        }
        if (end.isBefore(start)) return status(400, "startDate is after endDate");
        Series s = m.series;
        int a = s.from(millis(start)), z = s.from(millis(end.plusDays(1)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            Sheet sheet = wb.createSheet("Energy");
            String[][] head = {{"Store", stores.get(m.storeId).storeName}, {"Meter", m.name + " (" + m.serial + ")"},
                    {"From", start.toString()}, {"To", end.toString()}, {}, {"Date & Time", "Energy (kWh)", "Customers"}};
            int r = 0;
            for (String[] line : head) {
                Row row = sheet.createRow(r++);
                for (int c = 0; c < line.length; c++) row.createCell(c).setCellValue(line[c]);
            }
            double total = 0;
            int customers = 0;
            for (int i = a; i < z; i++) {
                Row row = sheet.createRow(r++);
                row.createCell(0).setCellValue(show(s.time(i)));
                row.createCell(1).setCellValue(s.values[i]);
                row.createCell(2).setCellValue(s.counts[i]);
                total += s.values[i];
                customers += s.counts[i];
            }
            Row row = sheet.createRow(r);
            row.createCell(0).setCellValue("Total");
            row.createCell(1).setCellValue(Math.round(total * 100) / 100.0);
            row.createCell(2).setCellValue(customers);
            for (int c = 0; c < 3; c++) sheet.setColumnWidth(c, 24 * 256);
            wb.write(out);
        } catch (IOException e) {
            return status(500, "Could not build the report: " + e.getMessage());
        }
        String name = "reports/energy_" + m.id + "_" + start + "_" + end + "_" + Long.toHexString(random.nextLong() & 0xffffffL) + ".xlsx";
        files.put(name, out.toByteArray());
        JsonObject r = status(200, "Report ready: " + (z - a) + " readings");
        r.addProperty("file", baseUrl + "/media/" + name);
        return r;
    }

    // ---- Google OAuth2 token service stand-in ----

    private Reply oauthToken(Map<String, String> q, String body) {
        Map<String, String> form = query(body);
        form.putAll(q);
        String grant = form.get("grant_type"), assertion = form.get("assertion");
        if (!"urn:ietf:params:oauth:grant-type:jwt-bearer".equals(grant)) {
            return json(400, obj("error", "unsupported_grant_type", "error_description", "Invalid grant_type: " + grant));
        }
        // Only the assertion's shape is checked here: any string with exactly three dot-separated
        // parts passes, even with empty parts. Google's token service also verifies the JWT's
        // signature and claims, and answers invalid_grant when they fail.
        if (assertion == null || assertion.split("\\.", -1).length != 3) {
            return json(400, obj("error", "invalid_grant", "error_description", "Invalid JWT assertion"));
        }
        // Every well-formed request gets a fresh random token, and the scope is never read. The
        // token is not recorded in this class, so no endpoint here accepts it as a Bearer token,
        // and expires_in is reported but nothing enforces it.
        return json(200, obj("access_token", "ya29.stand-in-" + newToken(), "expires_in", 3600, "token_type", "Bearer"));
    }

    // ---- helpers ----

    private JsonObject alertJson(Alert a) {
        Store s = stores.get(a.storeId);
        String media = mediaFile(a);
        return obj("id", a.id, "message", a.message, "createdAt", show(a.at), "store", s.storeName,
                "branchAddress", s.address, "url", media == null ? null : baseUrl + "/media/" + media);
    }

    /** The file an alert's media is served as (image .jpg, video .mp4, document .pdf), or null for none. */
    private static String mediaFile(Alert a) {
        String ext = "image".equals(a.media) ? ".jpg" : "video".equals(a.media) ? ".mp4" : "document".equals(a.media) ? ".pdf" : null;
        return ext == null ? null : "alert-" + a.id + ext;
    }

    private JsonObject userJson(User u) {
        return obj("id", u.id, "firstName", u.firstName, "lastName", u.lastName, "phone", u.phone, "email", u.email,
                "userType", u.userType, "securityOverwritePermission", u.securityOverwritePermission, "city", u.city);
    }

    private void log(User u, Store s, String action) {
        LogEntry l = new LogEntry();
        l.userId = u.id;
        l.storeId = s.id;
        l.action = action;
        l.at = System.currentTimeMillis();
        seed.overrideLogs.add(l);
    }

    private String sensorTypeName(int id) {
        return seed.sensorTypes.stream().filter(t -> t.id == id).map(t -> t.name).findFirst().orElse(null);
    }

    private List<Store> visibleStores(User u) {
        List<Store> out = new ArrayList<>();
        for (Store s : stores.values()) if (visible(u, s.id)) out.add(s);
        return out;
    }

    private static boolean visible(User u, int storeId) {
        return u.stores == null || u.stores.contains(storeId);
    }

    private Store store(User u, String id) {
        try {
            Store s = stores.get(Integer.parseInt(id == null ? "" : id.trim()));
            return s != null && visible(u, s.id) ? s : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private User findUser(String phoneOrEmail) {
        if (phoneOrEmail == null || phoneOrEmail.trim().isEmpty()) return null;
        String k = phoneOrEmail.trim();
        return users.values().stream().filter(u -> k.equals(u.phone) || k.equalsIgnoreCase(u.email)).findFirst().orElse(null);
    }

    private String newSession(User u) {
        String token = newToken();
        sessions.put(token, u.id);
        return token;
    }

    private String newToken() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String issueCode(String purpose, String phone, String email) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        remember(purpose, code, phone, email);
        return code;
    }

    private void remember(String purpose, String code, String phone, String email) {
        lastCodes.put(key(phone), code);
        lastCodes.put(key(email), code);
        System.out.println("[backend] one-time code for " + purpose + " (" + phone + ", " + email + "): " + code);
    }

    private static String key(String phoneOrEmail) {
        return phoneOrEmail == null ? "" : phoneOrEmail.trim().toLowerCase(Locale.ROOT);
    }

    /** Hourly readings: a day-shaped curve plus seeded noise (energy: busy shop hours; temperature: a daily swing). */
    private static Series generate(long first, long last, int seedId, double base, double amplitude, int customers, boolean energy) {
        Series s = new Series(first, (int) ((last - first) / HOUR) + 1);
        Random r = new Random(seedId);
        double day = 1;
        for (int i = 0; i < s.values.length; i++) {
            int hour = Instant.ofEpochMilli(s.time(i)).atZone(ZONE).getHour();
            if (i == 0 || hour == 0) day = 1 + r.nextGaussian() * 0.12; // each day a little busier or warmer than the last
            double v;
            if (energy) {
                double open = hour >= 9 && hour < 22 ? Math.sin(Math.PI * (hour - 9) / 13.0) : 0;
                v = Math.max(0.05, day * (base * (open > 0 ? 1 : 0.35) + amplitude * open) + r.nextGaussian() * 0.15 * base);
                s.counts[i] = open > 0 ? (int) Math.max(0, Math.round(day * customers * (0.4 + open) + r.nextGaussian() * 4)) : 0;
            } else {
                v = base + (day - 1) * 8 + amplitude * Math.sin(2 * Math.PI * (hour - 8) / 24.0) + r.nextGaussian() * 0.3;
            }
            s.values[i] = Math.round(v * 100) / 100.0;
        }
        return s;
    }

    private static byte[] tinyJpeg() {
        try {
            BufferedImage img = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x1565C0));
            g.fillRect(0, 0, 32, 24);
            g.setColor(new Color(0xE53935));
            g.fillOval(10, 6, 12, 12);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A one-page PDF showing one line of text; the cross-reference offsets are counted as it is written. */
    private static byte[] onePagePdf(String text) {
        String content = "BT /F1 12 Tf 24 60 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 120] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String mediaType(String path) {
        return path.endsWith(".jpg") ? "image/jpeg" : path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".pdf") ? "application/pdf"
                : path.endsWith(".xlsx") ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" : "application/octet-stream";
    }

    private static String show(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).format(SHOW);
    }

    private static long millis(LocalDate d) {
        return d.atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    private static long millis(LocalDateTime t) {
        return t.atZone(ZONE).toInstant().toEpochMilli();
    }

    private static String str(JsonObject b, String k) {
        JsonElement e = b.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject status(int code, String message) {
        return obj("statusCode", code, "message", message);
    }

    private static JsonObject fieldError(String field, String message) {
        JsonObject r = status(400, message);
        JsonArray list = new JsonArray();
        list.add(message);
        r.add("errors", obj(field, list));
        return r;
    }

    private static JsonObject withData(JsonObject r, JsonElement data) {
        r.add("data", data);
        return r;
    }

    private static Reply ok(JsonObject body) {
        return json(200, body);
    }

    private static Reply json(int http, JsonObject body) {
        return new Reply(http, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
