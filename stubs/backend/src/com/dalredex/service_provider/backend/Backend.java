package com.dalredex.service_provider.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Stands in for the app's PHP backend at VariableBag.COMMON_URL
 * and for the SMS gateway (each OTP is printed on standard output). Plain HTTP on 127.0.0.1, state
 * in memory, loaded from stubs/backend/seed.json. Also records the chat's legacy FCM pushes
 * (POST /fcm/...). JSON keys: snake_case of the response classes' property names.
 */
public final class Backend {
    static final String LOGIN = "serviceProviderLoginController.php", TIMELINE = "serviceProviderTimelineController.php",
            BANK = "bank_controller.php";
    /** Keys every provider record carries ("" when unset). */
    static final String[] PROFILE_KEYS = {"service_provider_users_id", "service_provider_name", "service_provider_phone",
            "country_code", "service_provider_email", "service_provider_address", "service_provider_zipcode",
            "service_provider_latitude", "service_provider_longitude", "service_provider_whatsapp",
            "service_provider_whatsapp_country_code", "service_provider_user_image", "company_logo",
            "contact_person_name", "sp_webiste", "work_description", "gst_no", "open_time", "close_time",
            "visiting_card", "brochure_profile", "id_proof", "location_proof", "is_kyc", "version_code", "city_id",
            "state_id", "country_id", "fcm_token"};
    /** editProfile's file parts and the profile keys they set. */
    static final String[][] DOCUMENTS = {{"id_proof", "id_proof"}, {"location_proof", "location_proof"},
            {"visiting_card", "visiting_card"}, {"brochure_profile", "brochure_profile"}};
    static final String[] BANK_KEYS = {"account_holder", "account_number", "account_type", "ifsc_code", "bank_name",
            "bank_branch", "swift_code", "other_remark"};
    static final int PAGE = 10;

    private final HttpServer server;
    private final String root;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    private JsonObject db;
    private final Map<String, String> loginOtps = new HashMap<>(), lastOtps = new HashMap<>();
    private final Map<String, String[]> mobileChanges = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<JsonObject> pushes = new ArrayList<>();

    /** Starts the backend on 127.0.0.1 (port 0: any free port) with the default seed. */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Backend(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        routes();
        seed(defaultSeed());
        server.createContext("/commonApi/", ex -> serve(ex, this::api));
        server.createContext("/fcm/", ex -> serve(ex, this::fcm));
        server.start();
    }

    /** Base URL for VariableBag.COMMON_URL: http://127.0.0.1:port/commonApi/ */
    public String url() { return root + "commonApi/"; }

    /** Where the chat's FCM sends go: http://127.0.0.1:port/fcm/send */
    public String fcmUrl() { return root + "fcm/send"; }

    public void stop() { server.stop(0); }

    /** The last OTP sent to this mobile number (login, resend, change of number), or null. */
    public synchronized String lastOtp(String mobile) { return lastOtps.get(mobile.trim()); }

    /** The code last texted to the resident of this callback request (callRequestAction option 3). */
    public synchronized String residentOtp(String callRequestId) {
        JsonObject r = find("call_requests", "call_request_id", callRequestId);
        return r == null || !r.has("otp") ? null : r.get("otp").getAsString();
    }

    /** The live state (providers, notifications, call_requests, feeds, bank_accounts, feedback, ...). */
    public synchronized JsonObject state() { return db; }

    public synchronized JsonObject provider(String id) { return find("providers", "service_provider_users_id", id); }

    /** The provider as sp_verify answers for it: what a login stores. */
    public synchronized JsonObject login(String id) { return profile(provider(id), "Login successful"); }

    /** Feedback sent with send_feedback_sp, each with its attachment's URL under "attachment". */
    public synchronized List<JsonObject> feedback() { return list(db.getAsJsonArray("feedback")); }

    /** The JSON bodies posted to /fcm/... in order. */
    public synchronized List<JsonObject> pushes() { return new ArrayList<>(pushes); }

    /** The bytes of a file uploaded to this backend, by the URL it answered with; null if none. */
    public synchronized byte[] file(String url) {
        Upload u = files.get(url.replace(url(), ""));
        return u == null ? null : u.bytes;
    }

    /** Replaces all state with this seed (same shape as stubs/backend/seed.json). */
    public synchronized void seed(JsonObject seed) {
        db = seed.deepCopy();
        for (String k : new String[]{"providers", "notifications", "call_requests", "complains", "ratings", "feeds",
                "bank_accounts", "feedback", "greetings", "cards", "colours", "vectors", "emoji", "banners", "app_menu"})
            if (!db.has(k)) db.add(k, new JsonArray());
        for (String k : new String[]{"action_options", "action_status_by_value", "contact_us"})
            if (!db.has(k)) db.add(k, new JsonObject());
        absolute(db);
        for (JsonObject p : list(db.getAsJsonArray("providers")))
            for (String k : PROFILE_KEYS) if (!p.has(k)) p.addProperty(k, "");
        loginOtps.clear(); lastOtps.clear(); mobileChanges.clear(); files.clear(); pushes.clear();
    }

    /** stubs/backend/seed.json, or the file named by the system property backend.seed. */
    public static JsonObject defaultSeed() {
        try {
            String path = System.getProperty("backend.seed", "stubs/backend/seed.json");
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the backend alone on the port in args[0], else the system property backend.port, else 8080. */
    public static void main(String[] args) {
        Backend b = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8080")));
        System.out.println("[backend] serving " + b.url() + " (FCM: " + b.fcmUrl() + ")");
    }

    // ---------------------------------------------------------------- the calls

    private void routes() {
        on(LOGIN, "loginSp", r -> {
            JsonObject p = byMobile(r);
            if (r.s("is_firebase").equals("true")) return ok("Verify your number");
            loginOtps.put(r.s("country_code") + r.s("mobile"), sendOtp(r.s("country_code"), r.s("mobile")));
            return ok("OTP sent to " + s(p, "country_code") + " " + s(p, "service_provider_phone"));
        });
        on(LOGIN, "resendOtp", r -> {
            byMobile(r);
            loginOtps.put(r.s("country_code") + r.s("mobile"), sendOtp(r.s("country_code"), r.s("mobile")));
            return ok("OTP sent again");
        });
        on(LOGIN, "sp_verify", r -> {
            JsonObject p = byMobile(r);
            if (!r.s("is_firebase").equals("true")) {
                String key = r.s("country_code") + r.s("mobile");
                if (!r.s("otp").equals(loginOtps.get(key))) throw new Fail("Invalid OTP");
                loginOtps.remove(key);
            }
            p.addProperty("fcm_token", r.s("fcm_token"));
            return profile(p, "Login successful");
        });
        on(LOGIN, "changeMobile", r -> {
            JsonObject p = user(r);
            String cc = r.s("country_code"), mobile = r.s("mobile");
            for (JsonObject o : list(db.getAsJsonArray("providers")))
                if (o != p && s(o, "service_provider_phone").equals(mobile) && s(o, "country_code").equals(cc))
                    throw new Fail("This mobile number is already registered");
            mobileChanges.put(s(p, "service_provider_users_id"), new String[]{cc, mobile, sendOtp(cc, mobile)});
            return ok("OTP sent to " + cc + " " + mobile);
        });
        on(LOGIN, "resendOtpChangeMobile", r -> {
            String[] c = mobileChanges.get(s(user(r), "service_provider_users_id"));
            if (c == null || !c[0].equals(r.s("country_code")) || !c[1].equals(r.s("mobile")))
                throw new Fail("No change of mobile number pending for this number");
            c[2] = sendOtp(c[0], c[1]);
            return ok("OTP sent again");
        });
        on(LOGIN, "sp_verify_change_mobile", r -> {
            JsonObject p = user(r);
            String[] c = mobileChanges.get(s(p, "service_provider_users_id"));
            if (c == null || !c[0].equals(r.s("country_code")) || !c[1].equals(r.s("mobile")) || !c[2].equals(r.s("otp")))
                throw new Fail("Invalid OTP");
            mobileChanges.remove(s(p, "service_provider_users_id"));
            p.addProperty("country_code", c[0]);
            p.addProperty("service_provider_phone", c[1]);
            if (!r.s("fcm_token").isEmpty()) p.addProperty("fcm_token", r.s("fcm_token"));
            return profile(p, "Mobile number changed");
        });
        on(LOGIN, "getProfileDetails", r -> profile(user(r), "Profile details"));
        on(LOGIN, "updateProfilePicture", r -> {
            JsonObject p = user(r);
            if (r.files.isEmpty()) throw new Fail("Please select an image");
            String url = store(r.files.values().iterator().next());
            p.addProperty("service_provider_user_image", url);
            p.addProperty("company_logo", url);
            JsonObject o = ok("Profile picture updated");
            o.addProperty("service_provider_user_image", url);
            return o;
        });
        on(LOGIN, "editProfile", r -> {
            JsonObject p = user(r);
            for (String k : new String[]{"service_provider_name", "contact_person_name", "sp_webiste", "work_description",
                    "service_provider_whatsapp_country_code", "service_provider_whatsapp", "service_provider_email",
                    "service_provider_address", "service_provider_zipcode", "service_provider_latitude", "open_time",
                    "close_time", "gst_no"})
                if (r.f.containsKey(k)) p.addProperty(k, r.s(k));
            if (r.f.containsKey("service_provider_logitude")) p.addProperty("service_provider_longitude", r.s("service_provider_logitude"));
            Upload logo = r.files.get("service_provider_user_image");
            if (logo != null) {
                String url = store(logo);
                p.addProperty("service_provider_user_image", url);
                p.addProperty("company_logo", url);
            }
            for (String[] d : DOCUMENTS) if (r.files.containsKey(d[0])) p.addProperty(d[1], store(r.files.get(d[0])));
            return ok("Profile updated");
        });
        on(LOGIN, "uploadVisitingcard", r -> {
            JsonObject p = user(r);
            if (r.files.isEmpty()) throw new Fail("Please select a visiting card");
            p.addProperty("visiting_card", store(r.files.values().iterator().next()));
            return ok("Visiting card saved");
        });
        on(LOGIN, "tokenUpdate", r -> {
            user(r).addProperty("fcm_token", r.s("newToken"));
            return ok("Token updated");
        });
        on(LOGIN, "logout", r -> {
            user(r).addProperty("fcm_token", "");
            return ok("Logged out");
        });
        on("serviceProviderAppMenuController.php", "getAppMenu", r -> {
            String id = s(user(r), "service_provider_users_id");
            JsonObject o = ok("App menu");
            int calls = openRequests(id), complains = mine("complains", id).size();
            o.addProperty("unread_notification", String.valueOf(mine("notifications", id).size()));
            o.addProperty("callback_request_notification", String.valueOf(calls));
            o.addProperty("report_complains_notification", String.valueOf(complains));
            JsonArray slider = new JsonArray();
            for (JsonElement b : db.getAsJsonArray("banners")) {
                JsonObject s = new JsonObject();
                s.add("slider_image_name", b);
                slider.add(s);
            }
            o.add("slider", slider);
            JsonArray menu = db.getAsJsonArray("app_menu").deepCopy();
            for (JsonObject m : list(menu)) {
                String click = s(m, "app_menu_click");
                m.addProperty("menu_count", String.valueOf(click.equals("callback_request") ? calls : click.equals("complains") ? complains : 0));
            }
            o.add("app_menu", menu);
            o.addProperty("invoice_url", url() + "invoice.html?id=" + id);
            return o;
        });
        on(LOGIN, "getRating", r -> listOf("ratings", mine("ratings", s(user(r), "service_provider_users_id")), "Nobody has rated your service yet"));
        on(LOGIN, "getComplains", r -> listOf("complains", mine("complains", s(user(r), "service_provider_users_id")), "No complaints"));
        on(LOGIN, "getNotificationList", r -> listOf("notifications", mine("notifications", s(user(r), "service_provider_users_id")), "No notifications"));
        on(LOGIN, "deleteNotification", r -> {
            String id = s(user(r), "service_provider_users_id");
            db.getAsJsonArray("notifications").remove(owned("notifications", "notification_id", r.s("notification_id"), id));
            return ok("Notification deleted");
        });
        on(LOGIN, "deleteAllNotification", r -> {
            String id = s(user(r), "service_provider_users_id");
            for (JsonElement n : mine("notifications", id)) db.getAsJsonArray("notifications").remove(n);
            return ok("All notifications deleted");
        });
        on(LOGIN, "getCallRequests", r -> {
            String id = s(user(r), "service_provider_users_id");
            JsonArray all = mine("call_requests", id), out = new JsonArray();
            for (JsonObject q : list(all))
                if (r.s("call_request_id").isEmpty() || s(q, "call_request_id").equals(r.s("call_request_id"))) {
                    JsonObject c = q.deepCopy();
                    c.remove("otp");
                    JsonElement opts = db.getAsJsonObject("action_options").get(s(q, "action_status"));
                    c.add("action_options", opts != null ? opts : JsonParser.parseString("{\"name\":[],\"value\":[]}"));
                    out.add(c);
                }
            if (out.size() == 0 && !r.s("call_request_id").isEmpty()) throw new Fail("Unknown callback request");
            return listOf("requests", out, "No callback requests");
        });
        on(LOGIN, "callRequestAction", r -> {
            JsonObject q = owned("call_requests", "call_request_id", r.s("call_request_id"), s(user(r), "service_provider_users_id"));
            String value = r.s("action_options_value");
            JsonObject opts = db.getAsJsonObject("action_options").getAsJsonObject(s(q, "action_status"));
            if (opts == null || !opts.getAsJsonArray("value").contains(new JsonPrimitive(value)))
                throw new Fail("This action is not available for the request");
            if (value.equals("3")) {
                if (r.s("send_sms").equals("true")) {
                    String code = otp();
                    q.addProperty("otp", code);
                    System.out.println("[backend] SMS to " + s(q, "user_mobile") + " (callback request " + s(q, "call_request_id") + "): code " + code);
                    return ok("Code sent to the customer");
                }
                if (!q.has("otp") || !q.get("otp").getAsString().equals(r.s("otp"))) throw new Fail("Invalid OTP");
                q.remove("otp");
            }
            q.addProperty("action_status", db.getAsJsonObject("action_status_by_value").get(value).getAsString());
            return ok("Request updated: " + s(q, "action_status"));
        });
        on(TIMELINE, "GetTimeline", r -> {
            JsonObject p = user(r);
            JsonArray all = mine("feeds", s(p, "service_provider_users_id")), page = new JsonArray();
            int from = r.s("limit_feed").isEmpty() ? 0 : Integer.parseInt(r.s("limit_feed"));
            for (int i = all.size() - 1 - from; i >= 0 && page.size() < PAGE; i--) {
                JsonObject f = all.get(i).getAsJsonObject().deepCopy();
                f.addProperty("company_name", s(p, "service_provider_name"));
                page.add(f);
            }
            if (page.size() == 0) throw new Fail("No posts yet");
            JsonObject o = ok("Timeline");
            o.add("feed", page);
            o.addProperty("totalFeed", String.valueOf(all.size()));
            o.addProperty("pos", String.valueOf(from));
            return o;
        });
        on(TIMELINE, "AddTimelineNew", r -> {
            String id = s(user(r), "service_provider_users_id");
            boolean edit = r.s("AddTimelineNew").equals("editFeed");
            JsonObject f = edit ? owned("feeds", "service_provider_timeline_id", r.s("feed_id"), id) : new JsonObject();
            String image = r.files.isEmpty() ? "" : store(r.files.values().iterator().next());
            if (image.isEmpty() && !r.s("oldPic").isEmpty()) {
                JsonObject v = find("vectors", "vector_image_name", r.s("oldPic"));
                image = v != null ? s(v, "vector_image") : edit ? s(f, "service_provider_timeline_image") : "";
            }
            if (r.s("service_provider_timeline_detail").isEmpty() && image.isEmpty() && r.s("card_colour").isEmpty())
                throw new Fail("Please add a text or an image");
            String date = r.s("service_provider_timeline_upload_date");
            if (date.isEmpty() || date.equals("null")) date = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
            if (!edit) {
                f.addProperty("service_provider_timeline_id", nextId("feeds", "service_provider_timeline_id"));
                f.addProperty("service_provider_users_id", id);
                f.addProperty("local_service_provider_id", id);
                for (String k : new String[]{"timeline_img_height", "timeline_img_width", "service_provider_timeline_notification",
                        "call_count", "view_count", "show_count"}) f.addProperty(k, "0");
                db.getAsJsonArray("feeds").add(f);
            }
            f.addProperty("local_service_provider_timeline_type", r.s("local_service_provider_timeline_type"));
            f.addProperty("service_provider_timeline_detail", r.s("service_provider_timeline_detail"));
            f.addProperty("service_provider_timeline_upload_date", date);
            f.addProperty("timeline_approval_within_days", r.s("timeline_approval_within_days"));
            f.addProperty("service_provider_timeline_image", image);
            f.addProperty("is_card", !r.s("card_colour").isEmpty());
            f.addProperty("card_colour", r.s("card_colour"));
            f.addProperty("text_colour", r.s("text_colour"));
            f.addProperty("service_provider_timeline_status", "0");
            f.addProperty("service_provider_timeline_status_view", "Pending");
            f.addProperty("service_provider_timeline_status_desc", "Waiting for approval");
            f.addProperty("modify_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            return ok(edit ? "Post updated, waiting for approval" : "Post submitted, waiting for approval");
        });
        on(TIMELINE, "deleteFeed", r -> {
            String id = s(user(r), "service_provider_users_id");
            db.getAsJsonArray("feeds").remove(owned("feeds", "service_provider_timeline_id", r.s("service_provider_timeline_id"), id));
            return ok("Post deleted");
        });
        on(TIMELINE, "getColourPlate", r -> {
            user(r);
            JsonObject o = ok("Colours");
            o.add("colours_list", db.get("colours"));
            o.add("vectors", db.get("vectors"));
            return o;
        });
        on("emoji_response.json", "getEmoji", r -> {
            JsonObject o = ok("Emoji");
            o.add("emoji_category", db.get("emoji"));
            return o;
        });
        on("serviceProviderContactUsController.php", "contacts_us", r -> {
            user(r);
            JsonObject o = db.getAsJsonObject("contact_us").deepCopy();
            o.addProperty("status", "200");
            o.addProperty("message", "Contact details");
            return o;
        });
        on("contact_fincasysteam_controller.php", "send_feedback_sp", r -> {
            if (r.s("subject").isEmpty() || r.s("feedback_msg").isEmpty()) throw new Fail("Please enter subject and message");
            JsonObject f = new JsonObject();
            for (String k : new String[]{"country_code", "name", "email", "mobile", "subject", "feedback_msg", "device", "app_version_code"})
                f.addProperty(k, r.s(k));
            f.addProperty("attachment", r.files.isEmpty() ? "" : store(r.files.values().iterator().next()));
            db.getAsJsonArray("feedback").add(f);
            return ok("Thank you, we have received your feedback");
        });
        on("seasonal_greeting_controller.php", "getSeasonalGreetings", r -> {
            user(r);
            JsonObject o = ok("Seasonal greetings");
            o.add("seasonal_greetings", db.get("greetings"));
            return o;
        });
        on("visiting_card_controller.php", "getCard", r -> {
            if (db.getAsJsonArray("cards").size() == 0) throw new Fail("No card templates");
            JsonObject o = ok("Card templates");
            o.add("visit_card", db.get("cards"));
            return o;
        });
        on(BANK, "getBankList", r -> {
            JsonObject o = ok("Bank accounts");
            o.add("list", mine("bank_accounts", s(user(r), "service_provider_users_id")));
            return o;
        });
        on(BANK, "addBank", r -> {
            String id = s(user(r), "service_provider_users_id");
            if (r.s("account_holder").isEmpty() || r.s("account_number").isEmpty()) throw new Fail("Please enter the account holder and number");
            JsonObject b = new JsonObject();
            b.addProperty("bank_id", nextId("bank_accounts", "bank_id"));
            b.addProperty("service_provider_users_id", id);
            for (String k : BANK_KEYS) b.addProperty(k, r.s(k));
            db.getAsJsonArray("bank_accounts").add(b);
            return ok("Bank account added");
        });
        on(BANK, "updateBank", r -> {
            JsonObject b = owned("bank_accounts", "bank_id", r.s("bank_id"), s(user(r), "service_provider_users_id"));
            for (String k : BANK_KEYS) b.addProperty(k, r.s(k));
            return ok("Bank account updated");
        });
        on(BANK, "deleteBank", r -> {
            String id = s(user(r), "service_provider_users_id");
            db.getAsJsonArray("bank_accounts").remove(owned("bank_accounts", "bank_id", r.s("bank_id"), id));
            return ok("Bank account deleted");
        });
    }

    private void on(String path, String action, Function<Req, JsonObject> call) { routes.put(path + " " + action, call); }

    // ---------------------------------------------------------------- state helpers

    /** The provider with the request's country_code and mobile, else Fail. */
    private JsonObject byMobile(Req r) {
        for (JsonObject p : list(db.getAsJsonArray("providers")))
            if (s(p, "service_provider_phone").equals(r.s("mobile")) && s(p, "country_code").equals(r.s("country_code"))) return p;
        throw new Fail("This mobile number is not registered as a service provider");
    }

    /** The provider named by service_provider_users_id (or user_id), else Fail. */
    private JsonObject user(Req r) {
        String id = r.f.containsKey("service_provider_users_id") ? r.s("service_provider_users_id") : r.s("user_id");
        JsonObject p = find("providers", "service_provider_users_id", id);
        if (p == null) throw new Fail("Unknown service provider");
        return p;
    }

    private JsonObject profile(JsonObject p, String message) {
        JsonObject o = p.deepCopy();
        o.remove("fcm_token");
        String id = s(p, "service_provider_users_id");
        List<JsonObject> ratings = list(mine("ratings", id));
        double sum = 0;
        for (JsonObject x : ratings) sum += Double.parseDouble(s(x, "rating_point"));
        o.addProperty("total_ratings", String.valueOf(ratings.size()));
        o.addProperty("average_rating", ratings.isEmpty() ? "0" : String.format(java.util.Locale.ROOT, "%.1f", sum / ratings.size()));
        o.addProperty("unread_notification", String.valueOf(mine("notifications", id).size()));
        o.addProperty("opening_time_view", s(p, "open_time") + " - " + s(p, "close_time"));
        o.addProperty("service_provider_whatsapp_code", s(p, "service_provider_whatsapp").isEmpty() ? ""
                : s(p, "service_provider_whatsapp_country_code").replace("+", "") + s(p, "service_provider_whatsapp"));
        o.addProperty("status", "200");
        o.addProperty("message", message);
        return o;
    }

    private int openRequests(String id) {
        int n = 0;
        for (JsonObject q : list(mine("call_requests", id)))
            if (db.getAsJsonObject("action_options").has(s(q, "action_status"))) n++;
        return n;
    }

    private JsonArray mine(String coll, String id) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list(db.getAsJsonArray(coll))) if (s(o, "service_provider_users_id").equals(id)) out.add(o);
        return out;
    }

    private JsonObject find(String coll, String key, String value) {
        for (JsonObject o : list(db.getAsJsonArray(coll))) if (s(o, key).equals(value)) return o;
        return null;
    }

    /** The item of coll with key=value that belongs to provider id, else Fail. */
    private JsonObject owned(String coll, String key, String value, String id) {
        JsonObject o = find(coll, key, value);
        if (o == null || !s(o, "service_provider_users_id").equals(id)) throw new Fail("Record not found");
        return o;
    }

    private String nextId(String coll, String key) {
        int max = 0;
        for (JsonObject o : list(db.getAsJsonArray(coll))) max = Math.max(max, Integer.parseInt(s(o, key)));
        return String.valueOf(max + 1);
    }

    private JsonObject listOf(String key, JsonArray items, String empty) {
        if (items.size() == 0) throw new Fail(empty);
        JsonObject o = ok("Success");
        o.add(key, items);
        return o;
    }

    private String otp() { return String.format(java.util.Locale.ROOT, "%06d", random.nextInt(1_000_000)); }

    private String sendOtp(String cc, String mobile) {
        String otp = otp();
        lastOtps.put(mobile, otp);
        System.out.println("[backend] SMS to " + cc + " " + mobile + ": your OTP is " + otp);
        return otp;
    }

    private String store(Upload u) {
        String path = "files/" + (files.size() + 1) + "/" + u.name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, u);
        return url() + path;
    }

    /** Seed values "img/NAME.png" become URLs of placeholder images this server draws. */
    private void absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet())
                if (isImg(x.getValue())) x.setValue(new JsonPrimitive(url() + x.getValue().getAsString())); else absolute(x.getValue());
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) if (isImg(a.get(i))) a.set(i, new JsonPrimitive(url() + a.get(i).getAsString())); else absolute(a.get(i));
        }
    }

    private static boolean isImg(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("img/");
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.addProperty("message", message);
        return o;
    }

    // ---------------------------------------------------------------- HTTP

    interface Handler { void handle(HttpExchange ex) throws IOException; }

    private void serve(HttpExchange ex, Handler h) {
        try {
            synchronized (this) { h.handle(ex); }
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/commonApi/".length());
        if (ex.getRequestMethod().equals("GET")) {
            get(ex, path);
            return;
        }
        Req r = new Req(ex);
        Function<Req, JsonObject> call = null;
        boolean known = false;
        for (String k : routes.keySet()) known |= k.startsWith(path + " ");
        for (String k : r.f.keySet()) if (call == null) call = routes.get(path + " " + k);
        if (!known) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject out;
        try {
            if (call == null) throw new Fail("Unknown action");
            out = call.apply(r);
        } catch (Fail f) {
            out = new JsonObject();
            out.addProperty("status", "201");
            out.addProperty("message", f.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private void get(HttpExchange ex, String path) throws IOException {
        Upload u = files.get(path);
        if (u != null) {
            send(ex, 200, u.type, u.bytes);
        } else if (path.startsWith("img/")) {
            send(ex, 200, "image/png", images.computeIfAbsent(path, Backend::png));
        } else if (path.equals("invoice.html")) {
            String q = ex.getRequestURI().getQuery();
            JsonObject p = find("providers", "service_provider_users_id", q == null ? "" : q.replace("id=", ""));
            String html = p == null ? "<html><body><p>Unknown service provider</p></body></html>"
                    : "<html><body><h2>Invoices</h2><p>" + s(p, "service_provider_name") + "</p><p>No invoices are due.</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A solid PNG whose colour follows from its name. */
    static byte[] png(String name) {
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Records a legacy FCM send and answers as FCM does; GET lists what was recorded. */
    private void fcm(HttpExchange ex) throws IOException {
        if (ex.getRequestMethod().equals("GET")) {
            JsonArray all = new JsonArray();
            for (JsonObject p : pushes) all.add(p);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(all).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Neither the Authorization header nor any server key is read, so every send is accepted;
        // the legacy FCM endpoint answers a missing or wrong key with HTTP 401. A body that is not
        // valid JSON throws here and reaches serve as HTTP 500, where FCM answers HTTP 400.
        JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        pushes.add(body);
        // A send counts as addressed only when it has a non-empty "to". A send that lists its
        // tokens under registration_ids gets one MissingRegistration failure here, while legacy
        // FCM delivers it to each token and gives one result per token.
        boolean to = !s(body, "to").isEmpty();
        JsonObject out = JsonParser.parseString(to ? "{\"success\":1,\"failure\":0,\"results\":[{\"message_id\":\"0:" + pushes.size() + "\"}]}"
                : "{\"success\":0,\"failure\":1,\"results\":[{\"error\":\"MissingRegistration\"}]}").getAsJsonObject();
        // multicast_id is just the running count of recorded sends; FCM returns its own unique id
        // for each send.
        out.addProperty("multicast_id", pushes.size());
        out.addProperty("canonical_ids", 0);
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** An app-level failure: answered as status "201" with this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    static final class Upload {
        final String name, type;
        final byte[] bytes;

        Upload(String name, String type, byte[] bytes) {
            this.name = name.isEmpty() ? "file" : name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A POST's fields (in order) and file parts, from a form-urlencoded or multipart body. */
    static final class Req {
        final Map<String, String> f = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            byte[] b = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && m.find()) multipart(b, m.group(1));
            else for (String kv : new String(b, StandardCharsets.UTF_8).split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                f.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        /** The field's value, trimmed; "" when absent. */
        String s(String key) { return f.containsKey(key) ? f.get(key).trim() : ""; }

        private void multipart(byte[] b, String boundary) {
            byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int i = indexOf(b, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
            while (i >= 0) {
                int start = i + delimiter.length - 2;
                if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
                int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int end = head < 0 ? -1 : indexOf(b, delimiter, head + 4);
                if (end < 0) break;
                String h = new String(b, start, head - start, StandardCharsets.UTF_8);
                byte[] body = java.util.Arrays.copyOfRange(b, head + 4, end);
                String name = header(h, ";\\s*name=\"([^\"]*)\""), file = header(h, ";\\s*filename=\"([^\"]*)\"");
                if (file == null) f.put(name, new String(body, StandardCharsets.UTF_8));
                else {
                    String type = header(h, "(?im)^content-type:\\s*(\\S+)");
                    files.put(name, new Upload(file, type == null ? "application/octet-stream" : type, body));
                }
                i = end + 2;
            }
        }

        private static String header(String h, String regex) {
            Matcher m = Pattern.compile(regex).matcher(h);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] b, byte[] p, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= b.length - p.length; i++) {
                for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
