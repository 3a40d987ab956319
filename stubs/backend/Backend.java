// Stand-in for the app's backend (its REST API can't be had): a small working server on this machine,
// on the JDK's HttpServer, answering the calls that the app makes through SoltatorGoRestInterface (under
// /api/) and the translate and token interfaces (under /translator/ and /translator-token/: WinePart's
// phrase-table translator stands in for the translation service), the help centre's community (its knowledge base, under
// /community/) and the e-mails' link tracker (/ls/click). The store is held in memory, loaded at start
// from catalogue.json beside this file; every answer is computed from the store and the request.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * The backend on this machine. Start it with {@link #start(int, File)} (port 0 picks a free one) or
 * from the command line: java backend.Backend [port] [catalogue.json]; the app's base URL is then
 * {@link #apiUrl()}.
 */
public final class Backend extends Part implements HttpHandler, AutoCloseable {
    public static final String CATALOGUE = "stubs/backend/catalogue.json";

    private final HttpServer server;
    private final AccountPart account = new AccountPart(this);
    private final HelpPart help = new HelpPart(this);
    private final WinePart wine = new WinePart(this);
    /** The parts that answer the calls with a token, an area of the app each. */
    private final List<Part> parts = List.of(account, wine, new ShopPart(this), new LogPart(this), new SocialPart(this), help);

    private Backend(int port, File catalogue) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> section : data.entrySet()) {
            for (JsonElement item : section.getValue().getAsJsonArray()) {
                JsonObject row = item.getAsJsonObject();
                put(section.getKey(), row.has("id") ? row.get("id").getAsLong() : row.get("code").getAsString(), row);
                if (section.getKey().equals("wines")) {
                    for (JsonElement vintage : row.getAsJsonArray("vintages")) {
                        vintage.getAsJsonObject().addProperty("wine_id", row.get("id").getAsLong());
                        put("vintages", vintage.getAsJsonObject().get("id").getAsLong(), vintage.getAsJsonObject());
                    }
                }
            }
        }
        // Each review of the catalogue sits on its user's vintage (the user's wine list entry).
        for (JsonObject review : all("reviews")) {
            review.addProperty("user_vintage_id", userVintage(review.get("user_id").getAsLong(), review.get("vintage_id").getAsLong(), review.get("created_at").getAsString()).get("id").getAsLong());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        this.port.set(server.getAddress().getPort());
        server.start();
    }

    /** Loads the catalogue and listens on the loopback address (port 0: any free port). */
    public static Backend start(int port, File catalogue) throws IOException {
        return new Backend(port, catalogue);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File(args.length > 1 ? args[1] : CATALOGUE));
        System.out.println("Backend at " + backend.apiUrl());
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** The base address of the translation stand-in (the token service is at translator-token/). */
    public String translatorUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/translator/";
    }

    /** The help centre's community (its knowledge base) and the e-mails' link tracker, both at this address. */
    public String siteUrl(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public String translatorTokenUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/translator-token/";
    }

    /** The texts of the mails sent to an address (login links), oldest first: no mail leaves this machine. */
    public synchronized List<String> mailsTo(String address) {
        List<String> texts = new ArrayList<>();
        for (JsonObject mail : all("mails")) {
            if (address.equalsIgnoreCase(text(mail, "to"))) {
                texts.add(text(mail, "text"));
            }
        }
        return texts;
    }

    /** The taste signals that a user sent (as JSON), oldest first: no signal leaves this machine. */
    public synchronized List<String> signalsOf(long userId) {
        List<String> signals = new ArrayList<>();
        for (JsonObject signal : all("signals")) {
            if (num(signal, "user_id") == userId) {
                signals.add(signal.toString());
            }
        }
        return signals;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            call.bytes = readAll(exchange.getRequestBody());
            call.body = new String(call.bytes, StandardCharsets.UTF_8);
            parse(exchange.getRequestURI().getRawQuery(), call.query);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(call.body, call.query);
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                call.user = authorization != null && authorization.startsWith("Bearer ") ? tokens.get(authorization.substring(7)) : null;
            }
            if (path.startsWith("/images/")) {
                answer = new Answer(200, null, PICTURE);
            } else if (path.startsWith("/translator-token/")) {
                answer = new Answer(200, UUID.randomUUID().toString(), null);
            } else if (path.startsWith("/translator/")) {
                answer = wine.translate(call, path.substring("/translator/".length()));
            } else if (path.startsWith("/api/")) {
                call.path = URLDecoder.decode(path.substring("/api/".length()), "UTF-8").split("/");
                if (Boolean.getBoolean("backend.trace")) {
                    System.err.println("backend: " + call.method + " " + exchange.getRequestURI() + " " + call.body);
                }
                synchronized (this) {
                    answer = api(call);
                }
                if (answer == null) {
                    System.err.println("backend: nothing at " + call.method + " " + exchange.getRequestURI());
                    answer = error(404, "not_found", "Nothing at " + path);
                }
            } else {
                // The help centre's community and the e-mails' link tracker.
                call.path = URLDecoder.decode(path.substring(1), "UTF-8").split("/");
                synchronized (this) {
                    answer = help.site(call);
                }
                answer = answer != null ? answer : error(404, "not_found", "Nothing at " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = error(400, "bad_request", String.valueOf(e.getMessage()).replace('"', '\''));
        }
        byte[] bytes = answer.bytes != null ? answer.bytes : answer.body == null ? new byte[0] : answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.bytes != null ? "image/png" : "application/json; charset=utf-8");
        if (answer.status / 100 == 3) {
            // A redirect's body is where it leads (an e-mail link's target, the user search socket's address).
            exchange.getResponseHeaders().set("Location", answer.body);
            bytes = new byte[0];
        }
        exchange.sendResponseHeaders(answer.status, answer.status == 204 || bytes.length == 0 ? -1 : bytes.length);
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

    private static void parse(String encoded, Map<String, List<String>> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.computeIfAbsent(name, k -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The REST API; null when nothing answers the path. */
    private Answer api(Call call) {
        Answer answer = account.open(call);
        if (answer != null) {
            return answer;
        }
        // The list of countries is public: sign-up asks for it before there is a user; so is the venue search,
        // which the app asks of Foursquare without its own token.
        if (call.user == null && !call.is("GET countries") && !call.is("GET foursquare/venues/search")) {
            return error(401, "unauthorized", "A valid access token is needed");
        }
        for (Part part : parts) {
            answer = part.answer(call, call.user == null ? 0 : call.user);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    @Override
    Answer answer(Call call, long me) {
        return api(call);
    }
}
