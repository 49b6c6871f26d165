// Stand-in for the app's server: answers every method the app posts from the couriers and orders in
// stubs/seed.json, keeping each change in memory while it runs, and answers /directions with a route line.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourierServer {

    /**
     * Registration copies each of these from the request, storing "" for any the request lacks;
     * password and online_status are set separately.
     */
    private static final String[] COURIER_FIELDS = {"firstname", "lastname", "email", "profile_image", "mobile",
            "car_registration_no", "vehicle_model_name", "passport_no", "address", "city", "region", "country",
            "pincode"};
    /**
     * The only fields editDeliveryboyProfile may change; email, profile image, passport number,
     * region and country stay as registered.
     */
    private static final String[] EDITABLE_FIELDS = {"firstname", "lastname", "mobile", "car_registration_no",
            "vehicle_model_name", "address", "city", "pincode"};
    /**
     * Alphabet of 62 letters and digits for the ten-character passwords made by
     * deliveryboyForgotPassword.
     */
    private static final String PASSWORD_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Format of every stored time (addedon, orderDate, deliveredOn); delivered() parses
     * deliveredOn back with it.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Single-letter fields accept padded and unpadded numbers in the dateFrom and dateTo filters,
     * so both 3 and 03 parse as a month or day.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("y-M-d");

    private final HttpServer server;
    /**
     * Live seed arrays: every change a request makes is written into these objects, and courier()
     * and order() hand out the same objects.
     */
    private final JSONArray couriers;
    private final JSONArray orders;
    /**
     * Every DeliveryboycontactUs request body, in arrival order.
     */
    private final JSONArray messages = new JSONArray();
    private final SecureRandom random = new SecureRandom();

    private CourierServer(HttpServer server, JSONObject seed) throws JSONException {
        this.server = server;
        couriers = seed.getJSONArray("couriers");
        orders = seed.getJSONArray("orders");
        // Seeded times are relative to the start: deliveredDaysAgo and addedMinutesAgo become dates.
        LocalDateTime now = LocalDateTime.now();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            // An order without deliveredDaysAgo counts 0 days, so base is the start time;
            // deliveredDaysAgo 2 with addedMinutesAgo 30 puts deliveredOn two days before start
            // and addedon 30 minutes before that.
            LocalDateTime base = now.minusDays(order.optInt("deliveredDaysAgo"));
            String addedon = base.minusMinutes(order.optInt("addedMinutesAgo")).format(TIME);
            order.put("addedon", addedon);
            // Every seeded order needs an order_details object, else getJSONObject throws and
            // construction fails.
            order.getJSONObject("order_details").put("orderDate", addedon);
            // An empty deliveredOn is what marks an order undelivered in every check below.
            order.put("deliveredOn", order.has("deliveredDaysAgo") ? base.format(TIME) : "");
            // Any seeded declinedBy is replaced, so each run starts with no declines.
            order.put("declinedBy", new JSONArray());
            // The relative keys are dropped so replies carry only the computed times.
            order.remove("deliveredDaysAgo");
            order.remove("addedMinutesAgo");
        }
    }

    public static CourierServer start(int port) throws IOException, JSONException {
        // The seed path is relative to the working directory, so the server must be started from
        // the folder that holds stubs.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8);
        // Binds to loopback only; backlog 0 leaves the queue length to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        CourierServer courierServer = new CourierServer(server, new JSONObject(seed));
        // HttpServer routes each request to the longest matching path prefix, so /directions goes
        // to directions and every other path to api.
        server.createContext("/", courierServer::api);
        server.createContext("/directions", courierServer::directions);
        // With no executor set, handlers run one at a time on the server's own thread, so requests
        // never touch the shared arrays at the same time.
        server.start();
        return courierServer;
    }

    public static void main(String[] args) throws Exception {
        // The port comes from the first argument, else 8765; a non-numeric argument throws
        // NumberFormatException before anything starts.
        CourierServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Server stand-in listening on http://127.0.0.1:" + server.port()
                + "/api (directions: http://127.0.0.1:" + server.port() + "/directions)");
    }

    /**
     * Useful after start(0), when the system picks a free port.
     */
    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Returns the stored object itself, or null; changes made through it show in later replies.
     */
    public JSONObject courier(String id) {
        return find(couriers, id);
    }

    public JSONObject order(String id) {
        return find(orders, id);
    }

    /**
     * The live array, not a copy.
     */
    public JSONArray messages() {
        return messages;
    }

    private void api(HttpExchange exchange) throws IOException {
        try {
            // Any path and HTTP method end here; the body must be one JSON object, so an empty
            // body throws JSONException and gets 400.
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            JSONObject data = answer(request);
            System.out.println(request.optString("method") + ": status " + data.getString("status"));
            // Every well-formed call gets HTTP 200 with the answer under "data"; success or
            // failure is only in its status "1" or "0".
            send(exchange, 200, new JSONObject().put("data", data).toString());
        } catch (JSONException e) {
            System.out.println("bad request: " + e.getMessage());
            // The 400 body is the exception message as a JSON string.
            send(exchange, 400, JSONObject.quote(e.getMessage()));
        }
    }

    private JSONObject answer(JSONObject request) throws JSONException {
        String method = request.optString("method");
        String courierId = request.optString("deliveryboyId");
        // Both lookups run for every method, whether or not it uses them.
        JSONObject courier = courier(courierId);
        JSONObject order = order(request.optString("orderId"));
        switch (method) {
            case "deliveryboyLogin": {
                JSONObject found = courierByEmail(request.optString("email"));
                // The email matches case-insensitively, but the password must match exactly.
                if (found == null || !found.optString("password").equals(request.optString("password"))) {
                    return reply("0", "Invalid email or password");
                }
                // The reply gets a copy without the password, so the stored courier keeps it.
                return reply("1", "Login successful").put("fetcher", withoutPassword(found));
            }
            case "viewProfile":
                if (courier == null) {
                    return reply("0", "Courier not found");
                }
                return reply("1", "Profile found").put("fetcher", withoutPassword(courier));
            case "deliveryboyonDuty":
                if (courier == null) {
                    return reply("0", "Courier not found");
                }
                // Only "1" turns duty on; any other value, or none, turns it off. The position is
                // stored as the strings sent, "" when absent.
                courier.put("online_status", "1".equals(request.optString("onduty")) ? "1" : "0");
                courier.put("latitude", request.optString("deliveryboyCurrentLat"));
                courier.put("longitude", request.optString("deliveryboyCurrentLong"));
                return reply("1", "Duty status updated");
            case "deliveryboyLocationGet":
                if (courier == null) {
                    return reply("0", "Courier not found");
                }
                courier.put("latitude", request.optString("deliveryboyCurrentLat"));
                courier.put("longitude", request.optString("deliveryboyCurrentLong"));
                return reply("1", "Location updated");
            case "deliveryboyLogout":
                if (courier == null) {
                    return reply("0", "Courier not found");
                }
                return reply("1", "Logged out successfully");
            case "deliveryboyOrderDetails": {
                // Null from closedFor means the order is open to this courier, which also
                // guarantees order is not null below.
                String closed = closedFor(order, courierId);
                if (closed != null) {
                    return reply("0", closed);
                }
                // The single order goes out in a one-element pickup array.
                return reply("1", "Order found").put("pickup", new JSONArray().put(order));
            }
            case "deliveryboyAcceptOrder": {
                String closed = closedFor(order, courierId);
                // Re-accepting an order already held is refused, though closedFor still lets the
                // holder view it.
                if (closed == null && holds(order, courierId)) {
                    closed = "You have already accepted this order";
                }
                if (closed != null) {
                    return reply("0", closed);
                }
                // Taking the order is what makes it this courier's; the status starts the chain
                // that step() walks.
                order.put("deliveryboyId", courierId);
                order.put("orderfetcherstatus", "order_pickup_request");
                return reply("1", "Order accepted");
            }
            case "deliveryboyDeclineOrder": {
                if (order == null) {
                    return reply("0", "Order not found");
                }
                // Declining records the courier once and changes nothing else; closedFor then
                // shuts them out while nobody holds the order.
                JSONArray declinedBy = order.getJSONArray("declinedBy");
                if (!contains(declinedBy, courierId)) {
                    declinedBy.put(courierId);
                }
                return reply("1", "Order declined");
            }
            case "deliveryboyPickupOrder":
                // The chain runs order_pickup_request, PickupConfirmation, on_the_way; each call
                // moves only from the step before.
                return step(order, courierId, "order_pickup_request", "PickupConfirmation", "Order picked up");
            case "deliveryboyOnTheWay":
                return step(order, courierId, "PickupConfirmation", "on_the_way", "On the way to the customer");
            case "deliveryboyDeliveringOrder":
                if (order == null) {
                    return reply("0", "Order not found");
                }
                // Unlike step(), delivery checks only that the courier holds the order and it is
                // undelivered, not its current status.
                if (!holds(order, courierId) || !order.optString("deliveredOn").isEmpty()) {
                    return reply("0", "This order is not waiting for your delivery");
                }
                order.put("orderfetcherstatus", "delivered");
                // Setting deliveredOn moves the order out of current deliveries and into the
                // delivered lists.
                order.put("deliveredOn", LocalDateTime.now().format(TIME));
                return reply("1", "Order delivered successfully");
            case "DeliveryboyOrderAccpetedButNotDelivered": {
                JSONArray list = new JSONArray();
                // Every held, undelivered order of this courier, in seed order; an empty courierId
                // holds nothing, so it gets status 0.
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject o = orders.getJSONObject(i);
                    if (holds(o, courierId) && o.optString("deliveredOn").isEmpty()) {
                        list.put(o);
                    }
                }
                if (list.length() == 0) {
                    return reply("0", "No current deliveries");
                }
                // Two matches, for example, give the message "2 current deliveries".
                return reply("1", list.length() + " current deliveries").put("delivery", list);
            }
            case "deliveryboyOrdersListDelivered":
                return delivered(request, courierId);
            case "changeDeliveryboyPassword":
                if (courier == null) {
                    return reply("0", "Courier not found");
                }
                if (!courier.optString("password").equals(request.optString("oldpassword"))) {
                    return reply("0", "Old password is incorrect");
                }
                // The new password is read from "newpassord"; when that key is absent the password
                // becomes "".
                courier.put("password", request.optString("newpassord"));
                return reply("1", "Password changed successfully");
            case "deliveryboyForgotPassword": {
                JSONObject found = courierByEmail(request.optString("email"));
                if (found == null) {
                    return reply("0", "No courier is registered with this email");
                }
                StringBuilder password = new StringBuilder();
                // Ten draws from the 62-character alphabet via SecureRandom; the result replaces
                // the stored password at once and is printed in place of a mail.
                for (int i = 0; i < 10; i++) {
                    password.append(PASSWORD_CHARS.charAt(random.nextInt(PASSWORD_CHARS.length())));
                }
                found.put("password", password.toString());
                System.out.println("Mail to " + found.optString("email") + ": your new password is " + password);
                return reply("1", "A new password has been sent to your email");
            }
            case "deliveryboyRegistration": {
                // The same case-insensitive email match as login, so addresses differing only in
                // case count as taken.
                if (courierByEmail(request.optString("email")) != null) {
                    return reply("0", "This email is already registered");
                }
                JSONObject added = new JSONObject();
                // Ids follow the count: with three couriers stored the new one is DB1004.
                added.put("_id", "DB" + (1001 + couriers.length()));
                for (String field : COURIER_FIELDS) {
                    added.put(field, request.optString(field));
                }
                added.put("online_status", "0");
                added.put("password", request.optString("password"));
                // Added to the live array, so the courier can log in at once.
                couriers.put(added);
                return reply("1", "Registration successful").put("fetcher", withoutPassword(added));
            }
            case "editDeliveryboyProfile":
                if (courier == null) {
                    return reply("0", "Courier not found");
                }
                for (String field : EDITABLE_FIELDS) {
                    // Only keys present in the request change, so a partial edit leaves the other
                    // fields as they were.
                    if (request.has(field)) {
                        courier.put(field, request.optString(field));
                    }
                }
                return reply("1", "Profile updated").put("fetcher", withoutPassword(courier));
            case "DeliveryboycontactUs":
                // The whole request is kept, with no check that the courier exists.
                messages.put(request);
                return reply("1", "Thank you, your message has been sent");
            default:
                // An unknown or missing method still gets HTTP 200, with status 0.
                return reply("0", "Unknown method: " + method);
        }
    }

    // This courier's delivered orders whose delivery day lies between the two dates, by payment type.
    private JSONObject delivered(JSONObject request, String courierId) throws JSONException {
        LocalDate from;
        LocalDate to;
        try {
            // Both dates must parse with DAY; a missing one reads as "" and fails, giving status
            // 0.
            from = LocalDate.parse(request.optString("dateFrom"), DAY);
            to = LocalDate.parse(request.optString("dateTo"), DAY);
        } catch (DateTimeParseException e) {
            return reply("0", "Dates must be yyyy-MM-dd");
        }
        // A reversed range is swapped rather than refused, so the bounds may come in either order.
        if (from.isAfter(to)) {
            LocalDate swap = from;
            from = to;
            to = swap;
        }
        // "cod" keeps only cash-on-delivery orders, "online" keeps the rest, and any other value
        // or none keeps all; case is ignored.
        String filter = request.optString("paymentfilter");
        JSONArray list = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            String deliveredOn = o.optString("deliveredOn");
            if (!holds(o, courierId) || deliveredOn.isEmpty()) {
                continue;
            }
            // Parsing with the time pattern into a LocalDate keeps only the date part of
            // deliveredOn.
            LocalDate day = LocalDate.parse(deliveredOn, TIME);
            boolean cash = o.getJSONObject("order_details").optString("paymentMethod")
                    .equalsIgnoreCase("Cash on delivery");
            // Bounds are inclusive, so an order delivered on dateTo is kept; && binds tighter than
            // ||, so each payment test stands on its own.
            if (day.isBefore(from) || day.isAfter(to) || filter.equalsIgnoreCase("cod") && !cash
                    || filter.equalsIgnoreCase("online") && cash) {
                continue;
            }
            list.put(o);
        }
        if (list.length() == 0) {
            return reply("0", "No delivered orders found");
        }
        return reply("1", list.length() + " delivered orders found").put("delivery", list);
    }

    // Moves this courier's order one step on, only from the step before.
    private JSONObject step(JSONObject order, String courierId, String before, String after, String msg)
            throws JSONException {
        if (order == null) {
            return reply("0", "Order not found");
        }
        // Ownership is checked before status, so another courier's order always reports "not
        // yours" whatever its step.
        if (!holds(order, courierId)) {
            return reply("0", "This order is not yours");
        }
        if (!order.optString("orderfetcherstatus").equals(before)) {
            // Calling deliveryboyOnTheWay on an order still at order_pickup_request, for example,
            // answers "The order is not at the step before on_the_way".
            return reply("0", "The order is not at the step before " + after);
        }
        order.put("orderfetcherstatus", after);
        return reply("1", msg);
    }

    // Why the order is not open to this courier, or null when it is offered or held by them undelivered.
    private static String closedFor(JSONObject order, String courierId) throws JSONException {
        if (order == null) {
            return "Order not found";
        }
        // Checks run in this order, so a delivered order reports as delivered even to its holder
        // or to a courier who declined it.
        if (!order.optString("deliveredOn").isEmpty()) {
            return "This order has already been delivered";
        }
        String holder = order.optString("deliveryboyId");
        if (!holder.isEmpty() && !holder.equals(courierId)) {
            return "This order has been taken by another courier";
        }
        // A decline matters only while nobody holds the order.
        if (holder.isEmpty() && contains(order.getJSONArray("declinedBy"), courierId)) {
            return "You have declined this order";
        }
        return null;
    }

    /**
     * An empty courierId never holds an order, even one whose deliveryboyId is empty.
     */
    private static boolean holds(JSONObject order, String courierId) {
        return !courierId.isEmpty() && courierId.equals(order.optString("deliveryboyId"));
    }

    private static boolean contains(JSONArray list, String value) {
        for (int i = 0; i < list.length(); i++) {
            if (value.equals(list.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive match; the first courier in array order wins.
     */
    private JSONObject courierByEmail(String email) {
        for (int i = 0; i < couriers.length(); i++) {
            JSONObject c = couriers.optJSONObject(i);
            if (c.optString("email").equalsIgnoreCase(email)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Linear scan returning the first record whose _id equals id exactly.
     */
    private static JSONObject find(JSONArray list, String id) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o.optString("_id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static JSONObject withoutPassword(JSONObject courier) throws JSONException {
        // A JSON round trip makes an independent copy, so removing the password leaves the stored
        // courier untouched.
        JSONObject copy = new JSONObject(courier.toString());
        copy.remove("password");
        return copy;
    }

    private static JSONObject reply(String status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    // GET /directions?origin=lat,lng&destination=lat,lng: a straight line of five points, encoded.
    private void directions(HttpExchange exchange) throws IOException {
        double[] origin = null;
        double[] destination = null;
        String query = exchange.getRequestURI().getRawQuery();
        // The raw query is split on &; a repeated origin or destination keeps the last one.
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("origin=")) {
                origin = point(pair.substring("origin=".length()));
            } else if (pair.startsWith("destination=")) {
                destination = point(pair.substring("destination=".length()));
            }
        }
        // Missing or malformed endpoints get HTTP 400 with status INVALID_REQUEST.
        if (origin == null || destination == null) {
            System.out.println("directions: 400");
            send(exchange, 400, "{\"status\":\"INVALID_REQUEST\"}");
            return;
        }
        StringBuilder points = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        // Five points at 0, 1/4, 1/2, 3/4 and all of the way, scaled by 1e5 and rounded; latitudes
        // 1.0 to 2.0 give 100000, 125000, 150000, 175000, 200000.
        for (int i = 0; i <= 4; i++) {
            long lat = Math.round((origin[0] + (destination[0] - origin[0]) * i / 4) * 1e5);
            long lng = Math.round((origin[1] + (destination[1] - origin[1]) * i / 4) * 1e5);
            // Each point is written as its difference from the previous one, the first from 0,0,
            // so the latitudes above go out as 100000 then 25000 four times.
            encode(lat - lastLat, points);
            encode(lng - lastLng, points);
            lastLat = lat;
            lastLng = lng;
        }
        System.out.println("directions: 200");
        // The reply has one route with one leg and one step whose polyline holds all five points.
        send(exchange, 200, "{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":"
                + JSONObject.quote(points.toString()) + "}}]}]}]}");
    }

    private static double[] point(String raw) {
        try {
            // Decoding first lets an escaped comma work; exactly two parts within ±90 and ±180 are
            // required, else null.
            String[] parts = URLDecoder.decode(raw, "UTF-8").split(",");
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            return parts.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] {lat, lng} : null;
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException | UnsupportedEncodingException e) {
            return null;
        }
    }

    // Encoded polyline value: the delta doubled (inverted when negative), in 5-bit chunks, low first,
    // each chunk plus 63, with 0x20 set on every chunk but the last.
    private static void encode(long delta, StringBuilder out) {
        // Delta 40 doubles to 80, which is 16 then 2 in 5-bit chunks: 16 with 0x20 plus 63 gives
        // 'o', then 2 plus 63 gives 'A', so "oA"; delta -1 becomes ~(-2) = 1, giving '@'.
        long value = delta < 0 ? ~(delta << 1) : delta << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // Reads until read returns -1, so the whole request body is taken whatever its length.
        for (int n = in.read(chunk); n > 0; n = in.read(chunk)) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is the UTF-8 byte count, not the character count.
        exchange.sendResponseHeaders(code, bytes.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
