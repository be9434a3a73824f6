// Stand-in for the app's registration/authentication server, on this machine: register creates
// an account, authenticate checks it; the landing page and files are served for GET, and a
// session header, where the app sends one, must name a live session. Accounts are kept in a
// properties file so that a later run can authenticate. Not part of the app's classes.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class BackendServer {

    /** The port: the system property backend.port, else 8765, as config.xml's Host says. */
    public static final int PORT = Integer.getInteger("backend.port", 8765);

    private final HttpServer server;
    private final File accountsFile;
    private final File filesDir;
    private final Properties accounts = new Properties();
    private final Map<String, String> sessions = new HashMap<String, String>();
    /** Whether register and authenticate name the landing page; without it the app shows its own. */
    public boolean sendLandingUrl = true;
    /** Each request received: method, path and body. */
    public final List<String[]> requests = new ArrayList<String[]>();

    public BackendServer(File stateDir) throws IOException {
        stateDir.mkdirs();
        accountsFile = new File(stateDir, "accounts.properties");
        filesDir = new File(stateDir, "files");
        filesDir.mkdirs();
        if (accountsFile.exists()) {
            try (FileInputStream in = new FileInputStream(accountsFile)) {
                accounts.load(in);
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public File getFilesDir() {
        return filesDir;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        requests.add(new String[] {exchange.getRequestMethod(), path, body});
        String session = exchange.getRequestHeaders().getFirst("SESSIONID_HEADER");
        try {
            if (path.equals("/register")) {
                JSONObject request = new JSONObject(body);
                if (request.optString("Udid", "").isEmpty()) {
                    refuse(exchange, "A device id is required");
                    return;
                }
                String user = "user-" + UUID.randomUUID().toString().substring(0, 8);
                String password = UUID.randomUUID().toString();
                accounts.setProperty(user, password);
                try (FileOutputStream out = new FileOutputStream(accountsFile)) {
                    accounts.store(out, "backend stand-in accounts");
                }
                JSONObject answer = startSession(exchange, user);
                answer.put("UserName", user);
                answer.put("Password", password);
                send(exchange, 200, "application/json", answer.toString().getBytes("UTF-8"));
            } else if (path.equals("/authenticate")) {
                JSONObject request = new JSONObject(body);
                String user = request.optString("UserName");
                if (!request.optString("Password").equals(accounts.getProperty(user))) {
                    refuse(exchange, "Wrong user name or password");
                    return;
                }
                send(exchange, 200, "application/json", startSession(exchange, user).toString().getBytes("UTF-8"));
            } else if (session != null && !sessions.containsKey(session)) {
                send(exchange, 401, "text/plain", "No session".getBytes("UTF-8"));
            } else if (path.equals("/landing")) {
                String html = "<html><body><h1>Welcome, " + (session == null ? "guest" : sessions.get(session))
                        + "</h1></body></html>";
                send(exchange, 200, "text/html", html.getBytes("UTF-8"));
            } else if (path.startsWith("/files/")) {
                File file = new File(filesDir, path.substring("/files/".length()));
                if (!file.isFile() || !file.getCanonicalPath().startsWith(filesDir.getCanonicalPath())) {
                    send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
                } else {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                }
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", ("Bad request: " + e.getMessage()).getBytes("UTF-8"));
        }
    }

    private JSONObject startSession(HttpExchange exchange, String user) throws Exception {
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, user);
        JSONObject answer = new JSONObject();
        answer.put("SessionId", sessionId);
        if (sendLandingUrl) {
            answer.put("LandingUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/landing");
        }
        return answer;
    }

    private void refuse(HttpExchange exchange, String message) throws Exception {
        JSONObject answer = new JSONObject().put("ResponseStatus", new JSONObject().put("Message", message));
        send(exchange, 200, "application/json", answer.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
