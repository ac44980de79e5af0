/*
 * Stand-in for the app's backend, which can't be had here: one demo account, seeded from stubs/account.json,
 * kept in memory with what the calls change. AddMoney's payment gateway is a stand-in: orders stay unpaid.
 */
package backend;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

public class BackendStub {

    public final JsonObject account;
    public final JsonArray orders = new JsonArray();
    public byte[] popupImage;
    public int verificationMails;
    private String sessionID;
    private final HttpServer server;

    public BackendStub() throws IOException {
        account = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/account.json")), UTF_8)).getAsJsonObject();
        popupImage = Files.readAllBytes(Paths.get("stubs/popup.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/App/", exchange -> send(exchange, answer(exchange.getRequestURI().getPath().substring(5),
                JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), UTF_8)).getAsJsonObject()).toString().getBytes(UTF_8)));
        server.createContext("/Image/Popup/AfterLogin.png", exchange -> send(exchange, popupImage));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized JsonObject answer(String method, JsonObject request) {
        JsonObject login = account.getAsJsonObject("login");
        JsonObject reply = new JsonObject();
        String msg = "Done";
        if (method.equals("Login")) {
            if (!login.get("mobileNo").equals(request.get("mobileNo")) || !account.get("password").equals(request.get("password"))) {
                return status(reply, 0, "Invalid mobile number or password");
            }
            sessionID = UUID.randomUUID().toString();
            reply.add("data", login.deepCopy());
            reply.getAsJsonObject("data").addProperty("sessionID", sessionID);
        } else if (sessionID == null || !new JsonPrimitive(sessionID).equals(request.get("sessionID")) || !login.get("userID").equals(request.get("userID"))) {
            return status(reply, -1, "Session expired, please login again");
        } else if (method.equals("GetActiveService") || method.equals("GetBalance")) {
            reply = account.getAsJsonObject(method).deepCopy();
        } else if (method.equals("GetNotifications") || method.equals("GetCompanyProfile")) {
            reply.add(method.equals("GetNotifications") ? "notifications" : "company", account.get(method).deepCopy());
        } else if (method.equals("SeenNotifications")) {
            account.getAsJsonArray("GetNotifications").forEach(notification -> notification.getAsJsonObject().addProperty("isSeen", true));
        } else if (method.equals("SendEmailVerification")) {
            verificationMails++;
            msg = "Verification mail sent to " + login.get("emailID").getAsString();
        } else if (method.equals("UpdateSocialAlert")) {
            JsonObject social = new JsonObject();
            for (String name : new String[]{"whatsapp", "telegram", "hangout"}) social.add(name, request.get(name));
            account.add("social", social);
            msg = "Social links saved";
        } else if (method.equals("AddMoney")) {
            // The payment gateway's stand-in: the order stays unpaid and the balance as it was.
            orders.add(request.get("amount"));
            msg = "Order " + orders.size() + " of " + request.get("amount").getAsString() + " is unpaid";
        } else if (method.equals("GetQRDetail")) {
            for (String name : request.get("isECollectEnable").getAsBoolean() ? new String[]{"accountNo", "ifsc"} : new String[]{"upi"}) {
                reply.add(name, account.get(name));
            }
        } else if (account.getAsJsonObject("lists").has(method)) {
            reply.add("list", account.getAsJsonObject("lists").get(method).deepCopy());
        } else {
            return status(reply, 0, "Unknown method " + method);
        }
        return status(reply, 1, msg);
    }

    private static JsonObject status(JsonObject reply, int statuscode, String msg) {
        reply.addProperty("statuscode", statuscode);
        reply.addProperty("msg", msg);
        return reply;
    }
}
