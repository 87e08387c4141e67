// Plain stand-in for the game's backend server (a game's server is not rebuilt): a small HTTP server on
// 127.0.0.1, on the JDK's com.sun.net.httpserver, that keeps every user's state in memory by token and
// answers the calls of api.APIService: user/create, user/login, user/delete, add_transactions, /workout,
// leaderboard/{day,week,month}[/country], user/photo and user/name. Point the app at it with the system
// property api.url set to url(). To run it alone: java backend.BackendServer [port].
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

public class BackendServer {

    private static final String TOKEN_HEADER = "X-Auth-Token";
    /** How many of the best users a leaderboard lists; the asking user is added when below them. */
    private static final int LEADERBOARD_SIZE = 10;
    private static final int WORKOUT_SIZE = 5;

    /** The state of one user, as the app's DtoUserResult reads it; transient fields stay on the server. */
    private static final class User {
        transient String id;
        transient String email;
        transient String facebookId;
        transient String googleId;
        transient byte[] photo;
        transient final Set<String> appliedTransactions = new HashSet<>();
        /** Points earned, as {time in ms, points}, for the leaderboards. */
        transient final List<long[]> pointsEarned = new ArrayList<>();

        String name;
        String photoUrl;
        String country;
        String token;
        int coins;
        int points;
        int levelsStarted;
        int levelsFinished;
        int coinsSpent;
        int hints;
        int hintsUsed;
        boolean pro;
        boolean adsRemoved;
        boolean gamesUnlocked;
        long createdAt;
        long updatedAt;
        final Map<Integer, Map<Integer, Integer>> finishedLevels = new TreeMap<>();
        final Set<Integer> unlockedGames = new TreeSet<>();
        final Map<Integer, Set<Integer>> unlockedPacks = new TreeMap<>();
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, User> usersByToken = new HashMap<>();

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free port. */
    public static BackendServer start() throws IOException {
        return start(0);
    }

    public static BackendServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer backend = new BackendServer(httpServer);
        httpServer.createContext("/", backend::handle);
        httpServer.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("-Dapi.url=" + backend.url());
    }

    /** The base URL the app's api.url property takes, ending with a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The state the server keeps for a token, as the app receives it, or null for an unknown token. */
    public synchronized JsonObject getUser(String token) {
        User user = usersByToken.get(token);
        return user == null ? null : gson.toJsonTree(user).getAsJsonObject();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            User user = usersByToken.get(exchange.getRequestHeaders().getFirst(TOKEN_HEADER));

            if (method.equals("GET") && path.startsWith("/photos/")) {
                sendPhoto(exchange, path.substring("/photos/".length()));
            } else if (method.equals("POST") && path.equals("/user/create")) {
                sendJson(exchange, createUser(readJson(body)));
            } else if (method.equals("POST") && path.equals("/user/login")) {
                sendJson(exchange, login(readJson(body), user));
            } else if (user == null) {
                send(exchange, 401, "text/plain", "unknown token".getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST") && path.equals("/user/delete")) {
                usersByToken.remove(user.token);
                JsonObject answer = new JsonObject();
                answer.addProperty("success", true);
                sendJson(exchange, answer);
            } else if (method.equals("POST") && path.equals("/add_transactions")) {
                JsonObject request = readJson(body);
                if (request.has("transactions") && request.get("transactions").isJsonArray()) {
                    for (JsonElement transaction : request.getAsJsonArray("transactions")) {
                        apply(user, transaction.getAsJsonObject());
                    }
                }
                sendJson(exchange, user);
            } else if (method.equals("POST") && path.equals("/workout")) {
                sendJson(exchange, workout(user));
            } else if (method.equals("POST") && path.startsWith("/leaderboard/")) {
                sendLeaderboard(exchange, path.substring("/leaderboard/".length()), readJson(body), user);
            } else if (method.equals("POST") && path.equals("/user/photo")) {
                savePhoto(exchange, body, user);
            } else if (method.equals("PUT") && path.equals("/user/name")) {
                JsonObject request = readJson(body);
                if (request.has("newName")) {
                    user.name = request.get("newName").getAsString();
                    user.updatedAt = System.currentTimeMillis();
                }
                sendJson(exchange, user);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private User newUser(JsonObject device) {
        User user = new User();
        user.id = UUID.randomUUID().toString();
        user.token = UUID.randomUUID().toString();
        user.country = countryOf(device);
        user.createdAt = System.currentTimeMillis();
        user.updatedAt = user.createdAt;
        usersByToken.put(user.token, user);
        return user;
    }

    private User createUser(JsonObject request) {
        return newUser(request.has("device") ? request.getAsJsonObject("device") : null);
    }

    /** "en_US" gives "US"; no country without a device locale that names one. */
    private static String countryOf(JsonObject device) {
        if (device == null || !device.has("locale")) {
            return null;
        }
        String[] parts = device.get("locale").getAsString().split("_");
        return parts.length > 1 && parts[1].length() == 2 ? parts[1].toUpperCase(Locale.ROOT) : null;
    }

    /**
     * Finds the user of the Facebook or Google id. An id seen for the first time becomes the asking
     * user's own (a new user when the token is unknown), which takes the account's name and photo where
     * it has none.
     */
    private User login(JsonObject request, User current) {
        String facebookId = stringOf(request, "facebookId");
        String googleId = stringOf(request, "googleId");
        if (facebookId == null && googleId == null) {
            throw new IllegalArgumentException("no facebookId or googleId");
        }
        for (User user : usersByToken.values()) {
            if ((facebookId != null && facebookId.equals(user.facebookId))
                    || (googleId != null && googleId.equals(user.googleId))) {
                return user;
            }
        }
        User user = current != null ? current
                : newUser(request.has("device") ? request.getAsJsonObject("device") : null);
        if (facebookId != null) {
            user.facebookId = facebookId;
        } else {
            user.googleId = googleId;
        }
        user.email = stringOf(request, "email");
        if (user.name == null) {
            user.name = stringOf(request, "name");
        }
        if (user.photoUrl == null) {
            user.photoUrl = stringOf(request, "photoUrl");
        }
        user.updatedAt = System.currentTimeMillis();
        return user;
    }

    private static String stringOf(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static int intOf(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsInt() : 0;
    }

    /** Applies a transaction once: one sent again with the same id changes nothing. */
    private static void apply(User user, JsonObject transaction) {
        String id = stringOf(transaction, "id");
        if (id == null || !user.appliedTransactions.add(id)) {
            return;
        }
        int game = intOf(transaction, "game");
        int pack = intOf(transaction, "pack");
        int level = intOf(transaction, "level");
        int quantity = intOf(transaction, "quantity");
        switch (intOf(transaction, "type")) {
            case 1: // level started
                user.levelsStarted++;
                break;
            case 2: // level finished: the best level of the pack
                Map<Integer, Integer> packs = user.finishedLevels.computeIfAbsent(game, g -> new TreeMap<>());
                packs.put(pack, Math.max(level, packs.getOrDefault(pack, 0)));
                user.levelsFinished++;
                break;
            case 3: // pack unlocked
                user.unlockedPacks.computeIfAbsent(game, g -> new TreeSet<>()).add(pack);
                break;
            case 4: // game unlocked
                user.unlockedGames.add(game);
                break;
            case 5: // hints bought or, when negative, used
                user.hints += quantity;
                if (quantity < 0) {
                    user.hintsUsed -= quantity;
                }
                break;
            case 7: // the first hints
                user.hints += quantity;
                break;
            case 6: // coins for a level
            case 12: // coins for a workout level
                user.coins += quantity;
                earnPoints(user, quantity);
                break;
            case 10: // experience of an achievement stage
                earnPoints(user, quantity);
                break;
            case 11: // coins spent
                user.coins -= quantity;
                user.coinsSpent += quantity;
                break;
            default:
                break;
        }
        user.updatedAt = System.currentTimeMillis();
    }

    private static void earnPoints(User user, int points) {
        user.points += points;
        user.pointsEarned.add(new long[]{System.currentTimeMillis(), points});
    }

    /**
     * Today's workout: up to five levels the user has finished, one of each game first, in game order
     * turned by the day of the year so that the days differ.
     */
    private static JsonObject workout(User user) {
        Calendar today = Calendar.getInstance();
        List<int[]> finished = new ArrayList<>();
        for (Map.Entry<Integer, Map<Integer, Integer>> game : user.finishedLevels.entrySet()) {
            for (Map.Entry<Integer, Integer> pack : game.getValue().entrySet()) {
                finished.add(new int[]{game.getKey(), pack.getKey(), pack.getValue()});
            }
        }
        List<int[]> chosen = new ArrayList<>();
        Set<Integer> games = new HashSet<>();
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < finished.size() && chosen.size() < WORKOUT_SIZE; i++) {
                int[] level = finished.get((i + today.get(Calendar.DAY_OF_YEAR)) % finished.size());
                if (!chosen.contains(level) && (round == 1 || games.add(level[0]))) {
                    chosen.add(level);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("date", new SimpleDateFormat("dd:MM:yyyy", Locale.US).format(today.getTime()));
        JsonArray levels = new JsonArray();
        for (int[] level : chosen) {
            JsonObject item = new JsonObject();
            item.addProperty("game", level[0]);
            item.addProperty("pack", level[1]);
            item.addProperty("level", level[2]);
            levels.add(item);
        }
        answer.add("levels", levels);
        return answer;
    }

    /** The users ranked by the points they earned since the period began, of one country or of all. */
    private void sendLeaderboard(HttpExchange exchange, String board, JsonObject request, User me) throws IOException {
        String[] parts = board.split("/");
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (parts[0].equals("week")) {
            start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
            if (start.getTimeInMillis() > System.currentTimeMillis()) {
                start.add(Calendar.WEEK_OF_YEAR, -1);
            }
        } else if (parts[0].equals("month")) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        } else if (!parts[0].equals("day")) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String country = parts.length > 1 && parts[1].equals("country") ? stringOf(request, "country") : null;

        Map<User, Integer> points = new HashMap<>();
        for (User user : usersByToken.values()) {
            if (country == null || country.equalsIgnoreCase(user.country)) {
                int sum = 0;
                for (long[] earned : user.pointsEarned) {
                    if (earned[0] >= start.getTimeInMillis()) {
                        sum += earned[1];
                    }
                }
                points.put(user, sum);
            }
        }
        List<User> ranked = new ArrayList<>(points.keySet());
        ranked.sort(Comparator.comparing((User user) -> -points.get(user)).thenComparing(user -> user.createdAt));

        JsonArray list = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            User user = ranked.get(i);
            if (i < LEADERBOARD_SIZE || user == me) {
                JsonObject item = new JsonObject();
                item.addProperty("id", user.id);
                item.addProperty("name", user.name);
                item.addProperty("country", user.country);
                item.addProperty("photoUrl", user.photoUrl);
                item.addProperty("position", i + 1);
                item.addProperty("points", points.get(user));
                item.addProperty("me", user == me);
                list.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("leaderboard", list);
        sendJson(exchange, answer);
    }

    /** Keeps the multipart part "photo" as the user's photo, which GET photos/{id} serves. */
    private void savePhoto(HttpExchange exchange, byte[] body, User user) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int boundaryAt = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (boundaryAt < 0) {
            send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        String boundary = "--" + contentType.substring(boundaryAt + "boundary=".length()).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so the text's indexes are the body's.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"photo\"");
        int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start);
        if (end < 0) {
            send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        user.photo = Arrays.copyOfRange(body, start + 4, end);
        user.photoUrl = url() + "photos/" + user.id;
        user.updatedAt = System.currentTimeMillis();
        sendJson(exchange, user);
    }

    private void sendPhoto(HttpExchange exchange, String id) throws IOException {
        for (User user : usersByToken.values()) {
            if (user.id.equals(id) && user.photo != null) {
                send(exchange, 200, "image/jpeg", user.photo);
                return;
            }
        }
        send(exchange, 404, "text/plain", new byte[0]);
    }

    private JsonObject readJson(byte[] body) {
        JsonObject json = body.length == 0 ? null
                : gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        return json == null ? new JsonObject() : json;
    }

    private void sendJson(HttpExchange exchange, Object answer) throws IOException {
        send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
