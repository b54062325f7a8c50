/*
 * Stand-in for the app's PHP backend (the .../android/*.php endpoints the app names), which cannot
 * be had here. In memory, on 127.0.0.1, one handler per endpoint the app calls; each answer is
 * computed from what was sent and what was stored. Sign-in, billing and payment are stand-ins:
 * every key confirms Live, every vehicle registers Unpaid, and no payment is ever confirmed.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {
    /** terminal_key -> its fields (user_mobile, business_status, remark) */
    public final Map<String, Map<String, String>> terminals = new LinkedHashMap<>();
    /** biz_tag -> the vehicle's fields, terminal_key among them */
    public final Map<String, Map<String, String>> vehicles = new LinkedHashMap<>();
    /** tag_uui -> the synced tag's fields */
    public final Map<String, Map<String, String>> tags = new LinkedHashMap<>();
    public final List<Map<String, String>> referrals = new ArrayList<>();

    private final HttpServer server;

    private interface Handler {
        Object answer(Map<String, String> form, HttpExchange exchange) throws JSONException;
    }

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("business_key_confirm_details_mat.php", this::confirmKey);
        route("business_entity_new_mat.php", this::newVehicle);
        route("business_entity_sync_details_mat.php", this::vehiclesOf);
        route("share_mat_report_process.php", this::vehicleRequest);
        route("tag_sync_mat.php", this::syncTag);
        route("business_terminal_sync_mat.php", this::terminalStatus);
        route("client_refer_process.php", this::refer);
        route("karani_confirm_payment.php", (form, exchange) -> new JSONObject().put("error", true)
                .put("message", "Payment " + form.get("pay_code") + " not confirmed. Pay the renewal fee by M-pesa, then try again."));
        route("reports.php", (form, exchange) -> report(form.get("terminal_key")));
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0: any free port). */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    /** The server's base URL, for the shoptag.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String endpoint, Handler handler) {
        server.createContext("/android/" + endpoint, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> form = parse(query == null ? body : query + "&" + body);
            String reply;
            try {
                synchronized (this) {
                    reply = handler.answer(form, exchange).toString();
                }
            } catch (JSONException e) {
                reply = "{\"error\":true,\"message\":\"" + e.getMessage() + "\"}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type",
                    reply.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private Object confirmKey(Map<String, String> form, HttpExchange exchange) throws JSONException {
        String key = form.get("terminal_key");
        Map<String, String> terminal = terminals.computeIfAbsent(key, k -> new HashMap<>());
        terminal.put("user_mobile", form.get("user_mobile"));
        terminal.put("business_status", "Live");
        terminal.put("remark", "Key confirmed for " + form.get("user_mobile"));
        String host = exchange.getRequestHeaders().getFirst("Host");
        return new JSONObject().put("error", false).put("terminaladmin", form.get("user_mobile"))
                .put("terminalstatus", "Live")
                .put("home_url", "http://" + host + "/android/reports.php?terminal_key=" + key);
    }

    private Object newVehicle(Map<String, String> form, HttpExchange exchange) throws JSONException {
        Map<String, String> vehicle = new HashMap<>();
        String number = String.valueOf(vehicles.size() + 1);
        vehicle.put("biz_tag", "MAT" + number);
        vehicle.put("route_id", "RT" + number);
        vehicle.put("terminal_key", form.get("terminal_key"));
        vehicle.put("biz_name", form.get("biz_name"));
        vehicle.put("biz_type", form.get("biz_type"));
        vehicle.put("route_name", form.getOrDefault("route_name", ""));
        vehicle.put("biz_clerk", "Self");
        vehicle.put("biz_status", "Unpaid");
        vehicle.put("remark", form.get("biz_name") + " is registered. Pay its fee by M-pesa to start using it.");
        vehicles.put(vehicle.get("biz_tag"), vehicle);
        return fields(new JSONObject().put("error", false), vehicle);
    }

    private Object vehiclesOf(Map<String, String> form, HttpExchange exchange) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map<String, String> vehicle : vehicles.values()) {
            if (vehicle.get("terminal_key").equals(form.get("terminal_key"))) {
                JSONObject row = fields(new JSONObject().put("index", String.valueOf(array.length())), vehicle);
                if (array.length() == 0) {
                    row.put("ok_mess", "Your Mathree are downloaded");
                }
                array.put(row);
            }
        }
        return array.length() > 0 ? array : new JSONArray().put(new JSONObject().put("index", "unknown"));
    }

    private Object vehicleRequest(Map<String, String> form, HttpExchange exchange) throws JSONException {
        Map<String, String> vehicle = vehicles.get(form.get("biz_tag"));
        if (vehicle == null || !vehicle.get("terminal_key").equals(form.get("terminal_key"))) {
            return new JSONObject().put("error", true).put("message", "Unknown Mathree");
        }
        String type = form.get("request_type"), message;
        if ("add_route".equals(type)) {
            vehicle.put("route_name", form.get("route_name"));
            message = "Route " + form.get("route_name") + " added";
        } else if ("add_clerk".equals(type)) {
            vehicle.put("biz_clerk", form.get("ref_mobile"));
            message = "Conductor " + form.get("ref_mobile") + " added";
        } else if ("remove_clerk".equals(type)) {
            vehicle.put("biz_clerk", "Self");
            message = "Conductor removed";
        } else if ("share_report".equals(type)) {
            referrals.add(form);
            message = "Report shared with " + form.get("ref_mobile");
        } else {
            return new JSONObject().put("error", true).put("message", "Unknown request");
        }
        return new JSONObject().put("error", false).put("ok_mess", message)
                .put("biz_tag", vehicle.get("biz_tag")).put("this_clerk", vehicle.get("biz_clerk"));
    }

    private Object syncTag(Map<String, String> form, HttpExchange exchange) throws JSONException {
        tags.putIfAbsent(form.get("tag_uui"), form);
        return new JSONObject().put("error", false).put("tagstatus", "Accepted");
    }

    private Object terminalStatus(Map<String, String> form, HttpExchange exchange) throws JSONException {
        Map<String, String> terminal = terminals.get(form.get("terminal_key"));
        if (terminal == null) {
            return new JSONObject().put("error", true).put("message", "Unknown key");
        }
        return new JSONObject().put("error", false).put("business_status", terminal.get("business_status"))
                .put("remark", terminal.get("remark"));
    }

    private Object refer(Map<String, String> form, HttpExchange exchange) throws JSONException {
        referrals.add(form);
        return new JSONObject().put("error", false)
                .put("ok_mess", "Invitation sent to " + form.get("ref_mobile") + ". Thank you!");
    }

    /** Per vehicle of the terminal: the totals of the Income (cash, M-pesa) and Expense tags synced. */
    private Object report(String key) {
        Map<String, long[]> totals = new LinkedHashMap<>();
        for (Map<String, String> tag : tags.values()) {
            if (!tag.get("terminal_key").equals(key)) {
                continue;
            }
            String name = tag.get("route_id");
            for (Map<String, String> vehicle : vehicles.values()) {
                if (vehicle.get("route_id").equals(tag.get("route_id"))) {
                    name = vehicle.get("biz_name");
                }
            }
            long[] sums = totals.computeIfAbsent(name, n -> new long[3]);
            long amount = Math.round(Double.parseDouble(tag.get("tag_amount")));
            if ("Expense".equals(tag.get("tag_lable"))) {
                sums[2] += amount;
            } else if ("M-pesa Payment".equals(tag.get("tag_type"))) {
                sums[1] += amount;
            } else {
                sums[0] += amount;
            }
        }
        StringBuilder html = new StringBuilder("<html><body><h1>Mathree Reports</h1><table border=\"1\">"
                + "<tr><th>Mathree</th><th>Cash</th><th>M-pesa</th><th>Expenses</th></tr>");
        for (Map.Entry<String, long[]> row : totals.entrySet()) {
            long[] s = row.getValue();
            html.append("<tr><td>").append(row.getKey()).append("</td><td>").append(s[0]).append("</td><td>")
                    .append(s[1]).append("</td><td>").append(s[2]).append("</td></tr>");
        }
        return html.append("</table></body></html>");
    }

    private static JSONObject fields(JSONObject json, Map<String, String> vehicle) throws JSONException {
        for (String field : new String[]{"biz_tag", "biz_name", "biz_type", "biz_status", "remark", "biz_clerk",
                "route_name", "route_id"}) {
            json.put(field, vehicle.get(field));
        }
        return json;
    }
}
