/*
 * Stand-in for the app's own server, which is not to be had here. It does the real work in small
 * form: accounts, tokens, balances, orders and recognition jobs are real in-memory state.
 * Its transcription is a plain stand-in whose text is computed from the upload.
 * It cannot check store purchases or Google ID tokens: it credits no time for them and refuses them.
 * It sends no mail; mails are appended to <dataDir>/mail.log and printed to stdout.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class StubServer {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String PASSWORD_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
    private static final int ORDER_REFUSED = 3;
    private static final int JOB_FINISHED = 1;
    private static final Gson GSON = new Gson();

    private static final class Account {
        final String email;
        final long created = System.currentTimeMillis();
        final Map<String, Order> orders = new LinkedHashMap<>();
        byte[] salt;
        byte[] hash;
        boolean verified;
        boolean blocked;
        long balance;
        String firebaseToken;

        Account(String email) {
            this.email = email;
        }
    }

    private static final class Order {
        String sku;
        String orderId;
        String token;
        JsonElement price;
        int status;
        long updated;

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("sku", sku);
            o.addProperty("order_id", orderId);
            o.addProperty("token", token);
            o.addProperty("status", status);
            o.add("price", price);
            return o;
        }
    }

    private record Job(long id, String email, String text, int status, double quality, long updateDate) {
        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("text", text);
            o.addProperty("status", status);
            o.addProperty("quality", quality);
            o.addProperty("update_date", updateDate);
            return o;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Path dataDir;
    private final HttpServer http;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<Long, Job> jobs = new LinkedHashMap<>();
    private final Map<String, String> lastMails = new HashMap<>();
    private long nextJobId = 1;

    private StubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        Files.createDirectories(dataDir.resolve("uploads"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataDir = args.length > 1 ? Path.of(args[1]) : Files.createTempDirectory("stubserver");
        StubServer server = start(port, dataDir);
        System.out.println("Stand-in server on http://localhost:" + server.port() + "/api");
        System.out.println("Data dir: " + dataDir);
    }

    public static StubServer start(int port, Path dataDir) {
        try {
            return new StubServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // Test-only hooks, not reachable over HTTP.

    public synchronized void setBalance(String email, long points) {
        account(email).balance = points;
    }

    public synchronized void setBlocked(String email, boolean blocked) {
        account(email).blocked = blocked;
    }

    public synchronized String lastMail(String email) {
        return lastMails.get(normalize(email));
    }

    /**
     * The push token the app last sent for the account (it would get the server's notifications).
     */
    public synchronized String firebaseToken(String email) {
        return account(email).firebaseToken;
    }

    private Account account(String email) {
        Account account = accounts.get(normalize(email));
        if (account == null) {
            throw new IllegalArgumentException("no account " + email);
        }
        return account;
    }

    // HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/verify") || path.equals("/reset")) {
                String code = query(ex, "code");
                String page = path.equals("/verify") ? verifyPage(code) : resetPage(code);
                if (page == null) {
                    send(ex, 404, "text/html", html("Not found", "This link is not valid or was already used."));
                } else {
                    send(ex, 200, "text/html", page);
                }
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String token = bearer(ex);
            JsonObject answer;
            if (path.equals("/api/recognize/upload")) {
                answer = upload(ex.getRequestHeaders().getFirst("Content-Type"), body, token);
            } else {
                answer = api(path, parseObject(new String(body, StandardCharsets.UTF_8)), token);
            }
            send(ex, 200, "application/json", GSON.toJson(answer));
        } catch (RuntimeException | IOException e) {
            send(ex, 200, "application/json", GSON.toJson(error(6, e.toString(), new JsonObject())));
        }
    }

    private synchronized JsonObject api(String path, JsonObject req, String token) throws IOException {
        boolean accountCall = path.startsWith("/api/user/");
        if (str(req, "secret_code").isEmpty()) {
            return accountCall ? refusal(10005) : error(6, "secret_code is missing", req);
        }
        Account account = token == null ? null : accounts.get(tokens.get(token));
        if (account != null && !str(req, "firebase_token").isEmpty()) {
            account.firebaseToken = str(req, "firebase_token");
        }
        switch (path) {
            case "/api/user/create":
                return create(req);
            case "/api/user/login":
                return login(req);
            case "/api/user/forgotpassword":
                return forgotPassword(req);
            case "/api/user/verify/resend":
                return account == null ? refusal(1006) : resendVerification(account);
            case "/api/user/verify/check":
                if (account == null) {
                    return refusal(1006);
                }
                JsonObject check = ok();
                check.addProperty("verify", account.verified);
                return check;
            case "/api/user/remove":
                return account == null ? refusal(1006) : remove(account);
            case "/api/time/get":
                return timeGet(req, account);
            case "/api/purchase/new":
                return account == null || account.blocked ? denied(account, req) : purchaseNew(req, account);
            case "/api/purchase/get":
                return account == null || account.blocked ? denied(account, req) : purchaseGet(req, account);
            case "/api/recognize/get":
                return recognizeGet(req, account);
            default:
                return error(6, "unknown request " + path, req);
        }
    }

    // Accounts

    private JsonObject create(JsonObject req) throws IOException {
        String email = normalize(str(req, "email"));
        String password = str(req, "password");
        if (!EMAIL.matcher(email).matches() || password.length() < 6) {
            return refusal(1004);
        }
        if (accounts.containsKey(email)) {
            return refusal(1001);
        }
        Account account = new Account(email);
        setPassword(account, password);
        accounts.put(email, account);
        sendVerification(account);
        return session(account);
    }

    private JsonObject login(JsonObject req) {
        if (req.has("type") && "1".equals(str(req, "type"))) {
            return refusal(1006); // a Google ID token, which the stand-in cannot check
        }
        Account account = accounts.get(normalize(str(req, "email")));
        if (account == null) {
            return refusal(1005);
        }
        if (!MessageDigest.isEqual(account.hash, hash(str(req, "password"), account.salt))) {
            return refusal(1004);
        }
        return session(account);
    }

    private JsonObject session(Account account) {
        String token = randomHex(32);
        tokens.put(token, account.email);
        JsonObject answer = ok();
        answer.addProperty("token", token);
        answer.addProperty("verify", account.verified);
        answer.addProperty("date", account.created);
        return answer;
    }

    private JsonObject forgotPassword(JsonObject req) throws IOException {
        Account account = accounts.get(normalize(str(req, "email")));
        if (account == null) {
            return refusal(1002);
        }
        String code = randomHex(16);
        resetCodes.put(code, account.email);
        mail(account.email, "Reset your password",
                "To get a new password, open http://localhost:" + port() + "/reset?code=" + code);
        return ok();
    }

    private synchronized String resetPage(String code) throws IOException {
        Account account = code == null ? null : accounts.get(resetCodes.remove(code));
        if (account == null) {
            return null;
        }
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            password.append(PASSWORD_CHARS.charAt(random.nextInt(PASSWORD_CHARS.length())));
        }
        setPassword(account, password.toString());
        tokens.values().removeIf(account.email::equals);
        mail(account.email, "Your new password", "Your new password is: " + password);
        return html("Password reset", "Your new password is: " + password);
    }

    private JsonObject resendVerification(Account account) throws IOException {
        if (account.verified) {
            return refusal(2001);
        }
        sendVerification(account);
        return ok();
    }

    private void sendVerification(Account account) throws IOException {
        String code = randomHex(16);
        verifyCodes.put(code, account.email);
        mail(account.email, "Confirm your email",
                "To confirm your email, open http://localhost:" + port() + "/verify?code=" + code);
    }

    private synchronized String verifyPage(String code) {
        Account account = code == null ? null : accounts.get(verifyCodes.remove(code));
        if (account == null) {
            return null;
        }
        account.verified = true;
        return html("Verified", "Your email address is verified.");
    }

    private JsonObject remove(Account account) {
        accounts.remove(account.email);
        tokens.values().removeIf(account.email::equals);
        verifyCodes.values().removeIf(account.email::equals);
        resetCodes.values().removeIf(account.email::equals);
        jobs.values().removeIf(job -> job.email().equals(account.email));
        return ok();
    }

    private void setPassword(Account account, String password) {
        account.salt = new byte[16];
        random.nextBytes(account.salt);
        account.hash = hash(password, account.salt);
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void mail(String to, String subject, String body) throws IOException {
        String text = "To: " + to + "\nSubject: " + subject + "\n\n" + body + "\n\n";
        Files.writeString(dataDir.resolve("mail.log"), text, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        System.out.print(text);
        lastMails.put(to, body);
    }

    // Time and purchases

    private JsonObject timeGet(JsonObject req, Account account) {
        if (account != null && account.blocked) {
            return error(7, "user is blocked", req);
        }
        long points = account == null ? 0 : account.balance;
        JsonObject response = new JsonObject();
        response.addProperty("value", points);
        JsonObject answer = withValue(points);
        answer.add("response", response);
        return answer;
    }

    private JsonObject purchaseNew(JsonObject req, Account account) {
        JsonArray list = new JsonArray();
        JsonElement purchases = req.get("purchases");
        if (purchases != null && purchases.isJsonArray()) {
            for (JsonElement element : purchases.getAsJsonArray()) {
                JsonObject purchase = element.getAsJsonObject();
                String orderId = str(purchase, "order_id");
                Order order = account.orders.computeIfAbsent(orderId, id -> new Order());
                order.orderId = orderId;
                order.sku = str(purchase, "sku");
                order.token = str(purchase, "token");
                order.price = purchase.get("price");
                order.status = ORDER_REFUSED; // the stand-in cannot verify store purchases
                order.updated = System.currentTimeMillis();
                list.add(order.toJson());
            }
        }
        JsonObject answer = withValue(account.balance);
        answer.add("list", list);
        return answer;
    }

    private JsonObject purchaseGet(JsonObject req, Account account) {
        long lastUpdate = req.has("last_update") ? req.get("last_update").getAsLong() : 0;
        JsonArray list = new JsonArray();
        for (Order order : account.orders.values()) {
            if (order.updated > lastUpdate) {
                list.add(order.toJson());
            }
        }
        JsonObject answer = withValue(account.balance);
        answer.add("list", list);
        return answer;
    }

    // Recognition

    private synchronized JsonObject upload(String contentType, byte[] body, String token) throws IOException {
        Multipart form = Multipart.parse(contentType, body);
        JsonObject req = new JsonObject();
        form.fields.forEach(req::addProperty);
        if (str(req, "secret_code").isEmpty()) {
            return error(6, "secret_code is missing", req);
        }
        Account account = token == null ? null : accounts.get(tokens.get(token));
        if (account == null || account.blocked) {
            return denied(account, req);
        }
        Multipart.FilePart file = form.files.get("voicefile");
        if (file == null || !req.has("config")) {
            return error(6, "voicefile and config are required", req);
        }
        JsonObject config = parseObject(str(req, "config"));
        double duration = config.has("duration") ? config.get("duration").getAsDouble() : 0;
        long cost = (long) Math.ceil(duration / 15) * 4;
        if (account.balance < cost) {
            return error(8, "not enough time", req);
        }
        account.balance -= cost;
        long id = nextJobId++;
        String fileName = Path.of(file.fileName()).getFileName().toString();
        Files.write(dataDir.resolve("uploads").resolve(id + "-" + fileName), file.bytes());
        double rate = config.has("sampleRateHertz") ? config.get("sampleRateHertz").getAsDouble() : 0;
        boolean punctuation = config.has("punctuation") && config.get("punctuation").getAsBoolean();
        String text = "Stand-in transcript of " + fileName + ": " + str(config, "duration") + " s of "
                + str(config, "languageCode") + " audio, " + str(config, "audioChannelCount") + " channel(s) at "
                + str(config, "sampleRateHertz") + " Hz, " + file.bytes().length + " bytes"
                + (punctuation ? ", with punctuation." : "");
        double quality = Math.round(Math.min(1, rate / 48000) * 100) / 100.0;
        jobs.put(id, new Job(id, account.email, text, JOB_FINISHED, quality, System.currentTimeMillis()));
        JsonObject answer = ok();
        answer.addProperty("recognize_id", id);
        return answer;
    }

    private JsonObject recognizeGet(JsonObject req, Account account) {
        Map<Long, JsonObject> found = new LinkedHashMap<>();
        if (account != null) {
            JsonElement ids = req.get("id_recognizes");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    Job job = jobs.get(id.getAsLong());
                    if (job != null && job.email().equals(account.email) && job.status() == JOB_FINISHED) {
                        found.put(job.id(), job.toJson());
                    }
                }
            }
            if (req.has("last_update")) {
                long lastUpdate = req.get("last_update").getAsLong();
                for (Job job : jobs.values()) {
                    if (job.email().equals(account.email) && job.status() == JOB_FINISHED
                            && job.updateDate() > lastUpdate) {
                        found.putIfAbsent(job.id(), job.toJson());
                    }
                }
            }
        }
        JsonArray list = new JsonArray();
        found.values().forEach(list::add);
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }

    // Helpers

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return HexFormat.of().formatHex(data);
    }

    private static String normalize(String email) {
        return email == null ? "" : email.trim().toLowerCase();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        return o;
    }

    private static JsonObject withValue(long points) {
        JsonObject o = ok();
        o.addProperty("value", points);
        return o;
    }

    private static JsonObject refusal(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("code", code);
        return o;
    }

    private static JsonObject error(int code, String message, JsonObject req) {
        JsonObject error = new JsonObject();
        error.addProperty("error_code", code);
        error.addProperty("error_message", message);
        JsonObject o = new JsonObject();
        o.add("error", error);
        o.add("request", req);
        return o;
    }

    private static JsonObject denied(Account account, JsonObject req) {
        return account == null ? error(3, "authorization needed", req) : error(7, "user is blocked", req);
    }

    private static String bearer(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
    }

    private static String query(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
