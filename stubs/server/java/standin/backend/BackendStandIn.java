/*
 * Stand-in for the app's backend (the POST paths under /Services/ that api/JsonApiService calls;
 * update_service and delete_card have no caller in the app and are not served) and for the Places
 * autocomplete web API (GET maps/api/place/autocomplete/json), plus placeholder PNGs under /images/
 * for every image URL it hands out. It keeps all state in memory, loads its catalogue from
 * seed.json on the class path, and computes every answer from the request and that state.
 * It is not the real server. Only the JDK and Gson are used.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.concurrent.Executors;

/**
 * Serves the app's JSON POST services, Places autocomplete and generated PNG images from one local
 * HttpServer, keeping customers, sessions, cars, cards, orders and OTPs in memory and reading
 * prices, areas, hours and promo codes from the seed. Each request path is cut down by key() to
 * its name, so "/Services/login" and "login" share one outage entry and one list of recorded
 * bodies. handle() checks a set outage first, then images, Places, unknown paths and the POST
 * method, and only then runs service(). service() parses and records the body and answers any path
 * outside OPEN only when its customer_id is in the open sessions, which login and register fill
 * and logout empties. Every JSON answer uses the code / response{status, message} / result shape,
 * and most business failures still come back as HTTP 200 with status false. service, places and
 * png are synchronized on the server object, so its four worker threads change the maps one at a
 * time.
 */
public final class BackendStandIn {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuu-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    /** The booking path sends "yyyy-MM-dd HH:mm"; the order-edit path sends "dd-MM-yyyy HH:mm:ss". */
    private static final String[] WHEN = {"uuuu-MM-dd HH:mm:ss", "uuuu-MM-dd HH:mm", "dd-MM-uuuu HH:mm:ss", "dd-MM-uuuu HH:mm"};
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "login", "register", "get_color", "terms_conditions", "privacy_policy", "faq"));
    private static final Set<String> PATHS = new HashSet<>(Arrays.asList("login", "register", "update_profile",
            "logout", "categories", "get_services", "sub_categories", "get_estimate_time", "get_availability_time",
            "service_validation", "get_vehicle", "get_color", "add_car", "car_details", "delete_car",
            "apply_promo_code", "add_request", "my_orders", "order_details", "cancel_order", "add_card", "my_cards",
            "card_saving", "free_wash", "terms_conditions", "privacy_policy", "faq"));
    private static final String PLACES = "maps/api/place/autocomplete/json";

    private final HttpServer server;
    private final JsonObject seed;
    private final Random random = new Random();
    private int seq = 1000;

    private final Map<String, List<JsonObject>> received = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, JsonObject> customers = new LinkedHashMap<>();
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, List<JsonObject>> cars = new HashMap<>();
    private final Map<String, List<JsonObject>> cards = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, Integer> outages = new HashMap<>();

    private BackendStandIn(int port) throws IOException {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stand-in"); t.setDaemon(true); return t; }));
        server.createContext("/", this::handle);
    }

    // ------------------------------------------------------------------ public API

    public static BackendStandIn start(int port) {
        try { BackendStandIn s = new BackendStandIn(port); s.server.start(); return s; } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public int port() { return server.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/Services/"; }
    public String mapsBaseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public static void main(String[] args) throws InterruptedException {
        BackendStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend  " + s.baseUrl());
        System.out.println("places   " + s.mapsBaseUrl());
        Thread.currentThread().join();
    }

    /** Bodies received on a path ("login" or "/Services/login"), each with "_deviceid" added. */
    public synchronized List<JsonObject> requests(String path) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : received.getOrDefault(key(path), new ArrayList<>())) out.add(o.deepCopy());
        return out;
    }

    /**
     * For tests: from now on every request on the path gets this HTTP status with no JSON body, as a
     * failing server answers; 0 closes the connection unanswered, and 200 ends the outage.
     */
    public synchronized void outage(String path, int status) {
        if (status == 200) outages.remove(key(path)); else outages.put(key(path), status);
    }

    private synchronized Integer outageOn(String path) { return outages.get(path); }

    public synchronized String lastOtp(String mobileNumber) { return otps.get(mobileNumber); }
    public synchronized JsonObject customerByPhone(String phone) {
        JsonObject c = customerWhere("phone", phone);
        return c == null ? null : customerJson(c);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = key(ex.getRequestURI().getPath());
            byte[] body = ex.getRequestBody().readAllBytes();
            String deviceId = ex.getRequestHeaders().getFirst("Deviceid");
            Integer down = outageOn(path);
            if (down != null && down == 0) {
                ex.close();
                return;
            } else if (down != null) {
                out = "Stand-in outage".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
                status = down;
            } else if (path.startsWith("images/") && path.endsWith(".png")) {
                out = png(path.substring(7, path.length() - 4));
                type = "image/png";
            } else if (path.equals(PLACES)) {
                out = utf8(places(query(ex.getRequestURI().getRawQuery()), deviceId));
            } else if (!PATHS.contains(path) || !ex.getRequestURI().getPath().startsWith("/Services/")) {
                out = utf8(reply(String.valueOf(status = 404), false, "No such service: " + path, null));
            } else if (!"POST".equals(ex.getRequestMethod())) {
                out = utf8(reply(String.valueOf(status = 405), false, "Use POST", null));
            } else {
                out = utf8(service(path, new String(body, StandardCharsets.UTF_8), deviceId));
            }
        } catch (RuntimeException e) {
            out = utf8(reply(String.valueOf(status = 500), false, "Stand-in error: " + e, null));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized JsonObject service(String path, String body, String deviceId) {
        JsonObject in;
        try {
            JsonElement e = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            if (!e.isJsonObject()) return reply("400", false, "Malformed request", null);
            in = e.getAsJsonObject();
        } catch (RuntimeException e) {
            return reply("400", false, "Malformed request", null);
        }
        record(path, in, deviceId);
        String cid = str(in, "customer_id");
        JsonObject out = OPEN.contains(path) || sessions.contains(cid) ? answer(path, cid, in)
                : reply("401", false, "Your session has expired. Please sign in again.", null);
        if (path.equals("get_vehicle")) out.addProperty("code", Integer.parseInt(out.get("code").getAsString()));
        return out;
    }

    private void record(String path, JsonObject in, String deviceId) {
        JsonObject copy = in.deepCopy();
        copy.addProperty("_deviceid", deviceId);
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(copy);
    }

    private JsonObject answer(String path, String cid, JsonObject in) {
        switch (path) {
            case "login": return login(in);
            case "register": return register(in);
            case "update_profile": return updateProfile(cid, in);
            case "logout": sessions.remove(cid); return ok("You have been logged out", null);
            case "categories": {
                JsonArray list = new JsonArray();
                for (JsonObject c : list("categories")) list.add(category(c));
                return ok("Categories", obj("categories", list, "car", !cars(cid).isEmpty()));
            }
            case "get_services": return services(in);
            case "sub_categories": return carServices(cid, in);
            case "get_estimate_time": return estimate(in);
            case "get_availability_time": return availability(in);
            case "service_validation": return validation(in);
            case "get_vehicle": return ok("Vehicles", obj("vehicle", seed.get("vehicles").deepCopy()));
            case "get_color": return ok("Colors", obj("color", seed.get("colors").deepCopy()));
            case "add_car": return addCar(cid, in);
            case "car_details": return ok("Cars", obj("car", array(cars(cid))));
            case "delete_car": {
                JsonObject car = car(cid, str(in, "car_id"));
                if (car == null) return no("Car not found");
                cars(cid).remove(car);
                return ok("Car has been deleted", null);
            }
            case "apply_promo_code": return applyPromo(in);
            case "add_request": return addRequest(cid, in);
            case "my_orders": {
                JsonArray list = new JsonArray();
                for (int i = orders.size() - 1; i >= 0; i--)
                    if (str(orders.get(i), "customer_id").equals(cid)) list.add(render(orders.get(i)));
                return ok("Orders", obj("order", list));
            }
            case "order_details": {
                JsonObject o = order(cid, str(in, "request_id"));
                return o == null ? no("Order not found") : ok("Order details", render(o));
            }
            case "cancel_order": {
                JsonObject o = order(cid, str(in, "request_id"));
                if (o == null || !status(o).equals("1")) return no(o == null ? "Order not found" : "Only pending orders can be cancelled");
                o.addProperty("request_status", "2");
                return ok("Your order has been cancelled", null);
            }
            case "add_card": return addCard(cid, in);
            case "my_cards": {
                JsonArray list = new JsonArray();
                for (JsonObject c : cards(cid))
                    list.add(obj("last_four_digit", str(c, "last_four_digit"), "transaction_id", str(c, "transaction_id")));
                return ok(list.size() == 0 ? "No saved cards" : "Saved cards", obj("card", list));
            }
            case "card_saving": {
                String tx = str(in, "transaction_id"), last4 = str(in, "last_four_digit"), first6 = str(in, "first_six_digit");
                if (tx.isEmpty() || !last4.matches("\\d{4}")) return no("Card details are missing");
                if (savedCard(cid, tx, last4, first6) != null) return no("This card is already saved");
                cards(cid).add(obj("last_four_digit", last4, "first_six_digit", first6, "transaction_id", tx));
                return ok("Card has been saved successfully", null);
            }
            case "free_wash": return freeWash(cid);
            default: return ok("Content", obj("site_content", str(seed.getAsJsonObject("site_content"), path))); // terms, privacy, faq
        }
    }

    // ------------------------------------------------------------------ customers

    private JsonObject login(JsonObject in) {
        String code = str(in, "mobile_code"), number = str(in, "mobile_number");
        if (!number.matches("\\d{7,12}") || !code.matches("\\+?\\d{1,4}")) return no("Enter a valid mobile number");
        JsonObject customer = customerWhere("phone", number);
        if (!str(in, "isvalidate").equalsIgnoreCase("true")) {
            String otp;
            do otp = String.format("%04d", random.nextInt(10000)); while (otp.equals(otps.get(number)));
            otps.put(number, otp);
            return ok("OTP has been sent to +" + code.replace("+", "") + " " + number, obj("OTP", otp, "is_new", customer == null));
        }
        if (!str(in, "otp").equals(otps.get(number))) return no("InValid OTP");
        if (customer == null) return ok("Mobile number verified", obj("is_new", true));
        sessions.add(str(customer, "customer_id"));
        return ok("Welcome back", obj("is_new", false, "customer", customerJson(customer)));
    }

    private JsonObject register(JsonObject in) {
        String code = str(in, "mobile_code"), number = str(in, "mobile_number"), invite = str(in, "invitation_code");
        String problem = profileProblem(in);
        if (problem != null) return no(problem);
        if (!number.matches("\\d{7,12}")) return no("Enter a valid mobile number");
        if (customerWhere("phone", number) != null) return no("This mobile number is already registered");
        if (!invite.isEmpty() && customerWhere("invitation_code", invite) == null) return no("Invalid invitation code");
        String mine;
        do mine = "AG" + randomChars(5); while (customerWhere("invitation_code", mine) != null);
        JsonObject c = obj("customer_id", nextId(), "phone", number, "phone_code", code.isEmpty() ? "971" : code,
                "invitation_code", mine);
        setNames(c, in);
        customers.put(str(c, "customer_id"), c);
        sessions.add(str(c, "customer_id"));
        return ok("Registered successfully", obj("customer", customerJson(c)));
    }

    private JsonObject updateProfile(String cid, JsonObject in) {
        String problem = profileProblem(in);
        if (problem != null) return no(problem);
        JsonObject c = customers.get(cid);
        setNames(c, in);
        return ok("Profile updated", obj("customer", customerJson(c)));
    }

    private static String profileProblem(JsonObject in) {
        if (str(in, "first_name").isEmpty()) return "Enter First Name";
        if (str(in, "last_name").isEmpty()) return "Enter Last Name";
        if (str(in, "email").isEmpty()) return "Enter Email";
        return str(in, "email").matches(EMAIL) ? null : "Enter a valid email address";
    }

    private static void setNames(JsonObject c, JsonObject in) {
        c.addProperty("first_name", str(in, "first_name"));
        c.addProperty("last_name", str(in, "last_name"));
        c.addProperty("customer_name", str(in, "first_name") + " " + str(in, "last_name"));
        c.addProperty("email", str(in, "email"));
    }

    private JsonObject customerJson(JsonObject c) {
        JsonObject out = c.deepCopy();
        JsonArray social = new JsonArray();
        for (JsonObject s : list("socialmedia")) social.add(obj("full_logo_url", img(str(s, "logo")), "link", str(s, "link")));
        out.add("socialmedia", social);
        return out;
    }

    private JsonObject customerWhere(String key, String value) {
        for (JsonObject c : customers.values()) if (str(c, key).equalsIgnoreCase(value)) return c;
        return null;
    }

    private JsonObject freeWash(String cid) {
        int goal = seed.get("free_wash_after").getAsInt(), done = 0;
        for (JsonObject o : orders) if (str(o, "customer_id").equals(cid) && status(o).equals("3")) done++;
        int star = Math.min(done, goal), left = goal - star;
        JsonObject texts = seed.getAsJsonObject("support").deepCopy();
        texts.addProperty("invite_content", str(texts, "invite_content")
                .replace("{code}", str(customers.get(cid), "invitation_code")));
        String message = left == 0 ? "You have earned a free wash!" : left + (left == 1 ? " more wash" : " more washes") + " for a free wash";
        return ok("Free wash", obj("customer", texts, "star", String.valueOf(star), "starmessage", message));
    }

    // ------------------------------------------------------------------ catalogue

    private JsonObject category(JsonObject c) {
        return obj("category_id", str(c, "category_id"), "category_name", str(c, "category_name"), "logo", img(str(c, "logo")));
    }

    private JsonObject services(JsonObject in) {
        String catId = str(in, "category_id");
        if (find("categories", "category_id", catId) == null) return no("Invalid category");
        JsonArray vehicles = new JsonArray(), perType = new JsonArray();
        for (JsonObject t : list("vehicle_types")) {
            vehicles.add(t.deepCopy());
            perType.add(obj("car", t.deepCopy(), "sub_category_list", catalogue(catId, str(t, "vehicle_type"))));
        }
        return ok("Services", obj("vehicle", vehicles, "sub_categories", perType));
    }

    private JsonObject carServices(String cid, JsonObject in) {
        String catId = str(in, "category_id");
        if (find("categories", "category_id", catId) == null) return no("Invalid category");
        JsonArray out = new JsonArray();
        for (JsonElement id : arr(in, "car_id_list")) {
            JsonObject car = car(cid, id.getAsString());
            if (car == null) return no("Car not found");
            out.add(obj("car", car.deepCopy(), "sub_category_list", catalogue(catId, str(car, "vehicle_type"))));
        }
        return out.size() == 0 ? no("Select at least one car") : ok("Services", obj("sub_categories", out));
    }

    private JsonArray catalogue(String catId, String type) {
        JsonArray out = new JsonArray();
        for (JsonObject s : list("services"))
            if (str(s, "category_id").equals(catId) && s.getAsJsonObject("per_type").has(type)) out.add(service(s, type));
        return out;
    }

    /** A service as the app's SubCategory reads it, priced for one vehicle type. */
    private JsonObject service(JsonObject s, String type) {
        JsonArray priceAndMinutes = s.getAsJsonObject("per_type").getAsJsonArray(type);
        String id = str(s, "sub_category_id");
        JsonArray before = new JsonArray(), after = new JsonArray();
        before.add(img("before_" + id));
        after.add(img("after_" + id));
        return obj("sub_category_id", id, "sub_category_name", str(s, "name"), "category_id", str(s, "category_id"),
                "price", money(priceAndMinutes.get(0).getAsDouble()), "currency", "AED", "offer", str(s, "offer"),
                "logo", img("service_" + id), "description", str(s, "description"), "service_status", "0",
                "service_duration", hms(priceAndMinutes.get(1).getAsInt()), "isfree", "0", "rservices_id", "",
                "before_image", before, "after_image", after, "mandatory", s.get("mandatory").getAsBoolean());
    }

    // ------------------------------------------------------------------ area and schedule

    private JsonObject estimate(JsonObject in) {
        double[] at = point(in);
        if (at == null) return no("Location is required");
        JsonObject area = seed.getAsJsonObject("service_area");
        boolean inside = inArea(at, in);
        long minutes = Math.round(area.get("base_minutes").getAsDouble() + area.get("minutes_per_km").getAsDouble() * km(at));
        return ok(inside ? "Service available" : "Outside the service area", obj("is_services", inside,
                "times", inside ? "Estimated arrival " + minutes + " mins" : "Service not available in this area"));
    }

    private JsonObject availability(JsonObject in) {
        LocalDate day;
        try { day = LocalDate.parse(str(in, "current_date"), DAY); } catch (DateTimeParseException e) { return no("Select a valid date"); }
        double[] at = point(in);
        if (at != null && !inArea(at, in)) return no("Service not available at this location");
        JsonArray times = new JsonArray();
        for (LocalTime t : slots()) {
            LocalDateTime when = day.atTime(t);
            if (when.isAfter(LocalDateTime.now()) && booked(when, "") < capacity()) times.add(when.format(SLOT));
        }
        return times.size() == 0 ? no("No slots available on this day") : ok("Available times", obj("availability_times", times));
    }

    private JsonObject validation(JsonObject in) {
        String problem = null;
        LocalDateTime when = parseWhen(str(in, "schedule_date"));
        double[] at = point(in);
        if (find("categories", "category_id", str(in, "category_id")) == null) problem = "Select a category";
        else if (when == null) problem = "Select a valid date and time";
        else if (at == null || !inArea(at, in)) problem = "Service not available at this location";
        else if (!slots().contains(when.toLocalTime()) || !when.isAfter(LocalDateTime.now()))
            problem = "Service not available on selected date and time";
        else if (booked(when, "") >= capacity()) problem = "The selected slot is fully booked";
        // The app moves on whenever status is true, so an unavailable slot answers status false.
        return reply("200", problem == null, problem == null ? "Slot available" : problem, obj("is_schedule", problem == null,
                "title", problem == null ? "Available on " + when.format(STAMP).substring(0, 16) : problem));
    }

    private boolean inArea(double[] at, JsonObject in) {
        JsonObject area = seed.getAsJsonObject("service_area");
        String country = str(in, "country_code");
        return km(at) <= area.get("radius_km").getAsDouble()
                && (country.isEmpty() || country.equalsIgnoreCase(str(area, "country_code")));
    }

    private double km(double[] at) {
        JsonObject area = seed.getAsJsonObject("service_area");
        double lat1 = Math.toRadians(at[0]), lat2 = Math.toRadians(area.get("latitude").getAsDouble());
        double dLat = lat2 - lat1, dLng = Math.toRadians(area.get("longitude").getAsDouble() - at[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static double[] point(JsonObject in) {
        double lat = num(str(in, "latitude")), lng = num(str(in, "longitude"));
        return Double.isNaN(lat) || Double.isNaN(lng) ? null : new double[]{lat, lng};
    }

    private List<LocalTime> slots() {
        JsonObject h = seed.getAsJsonObject("hours");
        LocalTime close = LocalTime.parse(str(h, "close"));
        int step = h.get("slot_minutes").getAsInt();
        List<LocalTime> out = new ArrayList<>();
        for (LocalTime t = LocalTime.parse(str(h, "open")); !t.plusMinutes(step).isAfter(close) && !out.contains(t); t = t.plusMinutes(step))
            out.add(t);
        return out;
    }

    private int capacity() { return seed.getAsJsonObject("hours").get("slot_capacity").getAsInt(); }

    /** Orders that are not cancelled and hold this slot, leaving out the order being edited. */
    private int booked(LocalDateTime when, String exceptRequestId) {
        int n = 0;
        for (JsonObject o : orders)
            if (!str(o, "request_status").equals("2") && !str(o, "request_id").equals(exceptRequestId)
                    && when.equals(parseWhen(str(o, "schedule_date")))) n++;
        return n;
    }

    private static LocalDateTime parseWhen(String s) {
        for (String p : WHEN) try { return LocalDateTime.parse(s, DateTimeFormatter.ofPattern(p)); } catch (DateTimeParseException next) { }
        return null;
    }

    // ------------------------------------------------------------------ cars

    private JsonObject addCar(String cid, JsonObject in) {
        String carId = str(in, "car_id"), emirate = str(in, "emirates");
        String number = str(in, "plate_number"), code = str(in, "plate_code").toUpperCase(Locale.ROOT);
        JsonObject car = carId.isEmpty() ? null : car(cid, carId);
        JsonObject type = find("vehicle_types", "vehicle_type", str(in, "vehicle_type"));
        JsonObject colour = find("colors", "color_id", str(in, "color_id"));
        if (!carId.isEmpty() && car == null) return no("Car not found");
        if (type == null) return no("Select Vehicle Type");
        if (colour == null) return no("Select Vehicle Color");
        if (!emirate.matches("[0-6]")) return no("Select Emirate");
        if (!number.matches("\\d{1,5}")) return no("Enter a valid plate number");
        if (!code.matches("[A-Z0-9]{1,3}")) return no("Enter a valid plate code");
        for (JsonObject other : cars(cid))
            if (other != car && str(other, "emirates").equals(emirate) && str(other, "plate_code").equals(code)
                    && str(other, "plate_number").equals(number)) return no("A car with this plate is already added");
        if (car == null) {
            car = obj("car_id", nextId());
            cars(cid).add(car);
        }
        String name = str(type, "vehicle_name");
        for (Object[] kv : new Object[][]{{"vehicle_name", name}, {"vehicle_image", img("vehicle_" + name.toLowerCase(Locale.ROOT))},
                {"vehicle_type", str(type, "vehicle_type")}, {"plate_code", code}, {"plate_number", number},
                {"emirates", emirate}, {"color_id", str(colour, "color_id")}, {"color_name", str(colour, "color_name")}})
            car.addProperty((String) kv[0], (String) kv[1]);
        return ok(carId.isEmpty() ? "Car has been added successfully" : "Car has been updated successfully", obj("car", car.deepCopy()));
    }

    private List<JsonObject> cars(String cid) { return cars.computeIfAbsent(cid, k -> new ArrayList<>()); }

    private JsonObject car(String cid, String carId) {
        for (JsonObject c : cars(cid)) if (str(c, "car_id").equals(carId)) return c;
        return null;
    }

    // ------------------------------------------------------------------ promo and orders

    private JsonObject applyPromo(JsonObject in) {
        JsonObject promo = promo(str(in, "promo_code"));
        if (promo == null) return no("Invalid promo code");
        double total = num(str(in, "total_price"));
        if (Double.isNaN(total)) {
            total = 0;
            for (JsonElement car : arr(in, "car_service_list"))
                for (JsonElement s : arr(car.getAsJsonObject(), "sub_category_list")) total += num(str(s.getAsJsonObject(), "price"));
        }
        String problem = promoProblem(promo, total);
        if (problem != null) return no(problem);
        double off = discount(promo, total);
        return ok("Promo code applied", obj("final_amount", money(total - off), "promo_code_discount", money(off)));
    }

    private JsonObject promo(String code) {
        for (JsonObject p : list("promo_codes")) if (!code.isEmpty() && str(p, "code").equalsIgnoreCase(code)) return p;
        return null;
    }

    private static String promoProblem(JsonObject p, double total) {
        if (p.has("valid_until") && LocalDate.now().isAfter(LocalDate.parse(str(p, "valid_until"), DAY)))
            return "This promo code has expired";
        if (Double.isNaN(total) || total <= 0) return "Nothing to discount";
        if (p.has("min_total") && total < p.get("min_total").getAsDouble())
            return "This promo code needs an order of at least AED " + money(p.get("min_total").getAsDouble());
        return null;
    }

    private static double discount(JsonObject p, double total) {
        double off = p.has("percent") ? Math.round(total * p.get("percent").getAsDouble()) / 100.0 : p.get("flat").getAsDouble();
        if (p.has("max_discount")) off = Math.min(off, p.get("max_discount").getAsDouble());
        return Math.min(off, total);
    }

    private JsonObject addRequest(String cid, JsonObject in) {
        String rid = str(in, "request_id"), pay = str(in, "payment_type"), catId = str(in, "category_id");
        JsonObject old = rid.isEmpty() ? null : order(cid, rid);
        LocalDateTime when = parseWhen(str(in, "schedule_date"));
        if (!rid.isEmpty() && old == null) return no("Order not found");
        if (old != null && !status(old).equals("1")) return no("Only pending orders can be changed");
        if (!pay.matches("[12]")) return no("Select a payment type");
        if (pay.equals("2") && str(in, "transaction_id").isEmpty()) return no("The card payment reference is missing");
        if (when == null) return no("Select a valid date and time");
        if (booked(when, rid) >= capacity()) return no("The selected slot is no longer available");
        JsonArray lines = new JsonArray();
        double total = 0;
        int minutes = 0;
        for (JsonElement e : arr(in, "car_service_list")) {
            JsonObject car = car(cid, str(e.getAsJsonObject(), "car_id"));
            if (car == null) return no("Car not found");
            JsonArray items = new JsonArray();
            for (JsonElement se : arr(e.getAsJsonObject(), "sub_category_list")) {
                JsonObject s = find("services", "sub_category_id", str(se.getAsJsonObject(), "sub_category_id"));
                if (s == null || !s.getAsJsonObject("per_type").has(str(car, "vehicle_type")))
                    return no("A chosen service is not available for this car");
                if (catId.isEmpty()) catId = str(s, "category_id");
                if (!str(s, "category_id").equals(catId)) return no("A chosen service is not in this category");
                JsonObject item = service(s, str(car, "vehicle_type"));
                item.addProperty("rservices_id", nextId());
                total += num(str(item, "price"));
                minutes += minutes(str(item, "service_duration"));
                items.add(item);
            }
            if (items.size() > 0) lines.add(obj("car", car.deepCopy(), "sub_category_list", items));
        }
        if (lines.size() == 0) return no("Select at least one service");
        double off = 0;
        String code = str(in, "promo_code");
        if (!code.isEmpty()) {
            JsonObject promo = promo(code);
            String problem = promo == null ? "Invalid promo code" : promoProblem(promo, total);
            if (problem != null) return no(problem);
            off = discount(promo, total);
        }
        JsonObject o = old;
        if (o == null) {
            o = obj("request_id", nextId(), "customer_id", cid, "request_status", "1");
            orders.add(o);
        }
        JsonObject cat = find("categories", "category_id", catId);
        JsonObject values = obj("category_id", catId, "category_name", str(cat, "category_name"), "category_logo", img(str(cat, "logo")),
                "total_amount", money(total - off), "promo_code", code, "promo_code_discount", money(off),
                "schedule_date", when.format(STAMP), "service_time", hms(minutes), "location", str(in, "location"),
                "latitude", str(in, "latitude"), "longitude", str(in, "longitude"), "payment_type", pay,
                "special_request", str(in, "special_request"), "transaction_id", str(in, "transaction_id"), "sub_categories", lines);
        for (Map.Entry<String, JsonElement> v : values.entrySet()) o.add(v.getKey(), v.getValue());
        boolean cardKnown = savedCard(cid, str(in, "transaction_id"), str(in, "last_four_digit"), str(in, "first_six_digit")) != null;
        return ok(old == null ? "Your request has been submitted successfully" : "Your request has been updated successfully",
                obj("is_saved_card", pay.equals("2") && !cardKnown ? "0" : "1"));
    }

    private JsonObject order(String cid, String rid) {
        for (JsonObject o : orders) if (str(o, "customer_id").equals(cid) && str(o, "request_id").equals(rid)) return o;
        return null;
    }

    /** "2" cancelled; otherwise "3" once the booked slot plus the service time has passed, else "1". */
    private static String status(JsonObject o) {
        if (str(o, "request_status").equals("2")) return "2";
        LocalDateTime end = parseWhen(str(o, "schedule_date")).plusMinutes(minutes(str(o, "service_time")));
        return end.isBefore(LocalDateTime.now()) ? "3" : "1";
    }

    private static JsonObject render(JsonObject o) {
        JsonObject out = o.deepCopy();
        String st = status(o);
        out.remove("customer_id");
        out.addProperty("request_status", st);
        out.addProperty("is_cancel", st.equals("1"));
        for (JsonObject item : items(out))
            if (!str(item, "service_status").equals("2")) item.addProperty("service_status", st.equals("1") ? "0" : st.equals("3") ? "1" : "2");
        return out;
    }

    /** Every booked service of an order, across its cars. */
    private static List<JsonObject> items(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement line : arr(order, "sub_categories"))
            for (JsonElement s : arr(line.getAsJsonObject(), "sub_category_list")) out.add(s.getAsJsonObject());
        return out;
    }

    // ------------------------------------------------------------------ cards

    private JsonObject addCard(String cid, JsonObject in) {
        String holder = str(in, "card_holder_name"), number = str(in, "card_no").replaceAll("[\\s-]", "");
        YearMonth expiry;
        try { expiry = YearMonth.parse(str(in, "expiry_date"), DateTimeFormatter.ofPattern("MM-uuuu")); } catch (DateTimeParseException e) { expiry = null; }
        if (holder.isEmpty()) return no("Enter Card Holder Name");
        if (!number.matches("\\d{13,19}") || !luhn(number)) return no("Invalid card number");
        if (!str(in, "cvv").matches("\\d{3,4}")) return no("Invalid CVV");
        if (expiry == null) return no("Invalid expiry date");
        if (expiry.isBefore(YearMonth.now())) return no("This card has expired");
        String last4 = number.substring(number.length() - 4), first6 = number.substring(0, 6);
        if (savedCard(cid, null, last4, first6) != null) return no("This card is already saved");
        cards(cid).add(obj("last_four_digit", last4, "first_six_digit", first6, "transaction_id",
                "TR" + (1000000000L + (long) (random.nextDouble() * 8999999999L)), "card_holder_name", holder));
        return ok("Card has been added successfully", null);
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    private List<JsonObject> cards(String cid) { return cards.computeIfAbsent(cid, k -> new ArrayList<>()); }

    /** A saved card with this reference, or with these last four (and first six, when both are known). */
    private JsonObject savedCard(String cid, String tx, String last4, String first6) {
        for (JsonObject c : cards(cid)) {
            if (tx != null && !tx.isEmpty() && str(c, "transaction_id").equals(tx)) return c;
            if (last4 != null && !last4.isEmpty() && str(c, "last_four_digit").equals(last4)
                    && (first6 == null || first6.isEmpty() || str(c, "first_six_digit").isEmpty() || str(c, "first_six_digit").equals(first6)))
                return c;
        }
        return null;
    }

    // ------------------------------------------------------------------ places and images

    private synchronized JsonObject places(Map<String, String> q, String deviceId) {
        JsonObject asBody = new JsonObject();
        for (Map.Entry<String, String> e : q.entrySet()) asBody.addProperty(e.getKey(), e.getValue());
        record(PLACES, asBody, deviceId);
        // Only input, key and components are read from the query. The public Places API also uses
        // parameters such as location, radius, language, types and sessiontoken to bias or filter
        // its predictions, and this stub ignores them all.
        String input = q.getOrDefault("input", "").trim().toLowerCase(Locale.ROOT);
        JsonArray predictions = new JsonArray();
        // Any non-empty key is accepted here. The public API answers REQUEST_DENIED for a key that
        // is not valid, and this stub never makes that check.
        if (q.getOrDefault("key", "").isEmpty())
            return obj("predictions", predictions, "status", "REQUEST_DENIED", "error_message", "The request is missing an API key.");
        if (input.isEmpty()) return obj("predictions", predictions, "status", "INVALID_REQUEST");
        Set<String> countries = new HashSet<>();
        for (String part : q.getOrDefault("components", "").split("\\|"))
            if (part.toLowerCase(Locale.ROOT).startsWith("country:")) countries.add(part.substring(8).trim().toUpperCase(Locale.ROOT));
        List<JsonObject> places = list("places");
        // Matching is a case-insensitive substring test on each seeded description, and hits come
        // back in seed order rather than ranked by relevance as the public API ranks them.
        for (int i = 0; i < places.size() && predictions.size() < 5; i++) {
            JsonObject p = places.get(i);
            if (str(p, "description").toLowerCase(Locale.ROOT).contains(input) && (countries.isEmpty() || countries.contains(str(p, "country"))))
                predictions.add(obj("description", str(p, "description"), "place_id", "place-" + (i + 1)));
        }
        return obj("predictions", predictions, "status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
    }

    private String img(String name) { return mapsBaseUrl() + "images/" + name + ".png"; }

    private synchronized byte[] png(String name) {
        return images.computeIfAbsent(name, n -> {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((n.hashCode() & 0xffff) / 65535f, 0.55f, 0.85f);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try { ImageIO.write(image, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
            return out.toByteArray();
        });
    }

    // ------------------------------------------------------------------ small helpers

    private static JsonObject reply(String code, boolean status, String message, JsonObject result) {
        JsonObject out = obj("code", code, "response", obj("status", status, "message", message));
        if (result != null) out.add("result", result);
        return out;
    }

    private static JsonObject ok(String message, JsonObject result) { return reply("200", true, message, result); }
    private static JsonObject no(String message) { return reply("200", false, message, null); }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else o.addProperty(k, (String) v);
        }
        return o;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(o.deepCopy());
        return out;
    }

    private static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private List<JsonObject> list(String seedKey) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(seedKey)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String seedKey, String k, String value) {
        for (JsonObject o : list(seedKey)) if (!value.isEmpty() && str(o, k).equals(value)) return o;
        return null;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static double num(String s) {
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { return Double.NaN; }
    }

    private static String money(double v) { return String.format(Locale.US, "%.2f", v); }
    private static String hms(int minutes) { return String.format(Locale.US, "%02d:%02d:00", minutes / 60, minutes % 60); }

    private static int minutes(String hms) {
        String[] p = hms.split(":");
        try { return p.length < 2 ? 0 : Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]); } catch (NumberFormatException e) { return 0; }
    }

    private String nextId() { return String.valueOf(++seq); }

    private String randomChars(int n) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    private static String key(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.startsWith("Services/") ? p.substring(9) : p;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static byte[] utf8(JsonObject o) { return o.toString().getBytes(StandardCharsets.UTF_8); }
}
