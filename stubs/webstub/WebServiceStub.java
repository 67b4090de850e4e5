// A small replacement for the app's web services, which are not available here. It serves every
// endpoint the app calls (the main /webservice/ host, the JSONHelper hosts, /osceapp_webservices/
// getStations, the Vimeo player config, the APIE admission PDF, pages and uploaded files) on
// 127.0.0.1 only, with state held in memory and seeded from /webstub/seed.json at each start.
// Start it with WebServiceStub.start(port) (0 = any free port) and point the app at url() through
// the JVM system property evrofen.server; or run main([port]) (default 8089).
package webstub;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class WebServiceStub {
    private static final String[] PROFILE_KEYS = {"id", "email", "account_name", "country_code", "phone",
            "qualification", "country_name", "profile"};
    private static final String[] SUBMISSION_FILES = {"stationAChart", "stationPChart", "stationIChart",
            "drugRecording", "videoRecording"};

    private final HttpServer server;
    private JsonObject state;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> uploadTypes = new HashMap<>();
    private int nextId = 100;
    private final Map<String, Integer> failNext = new java.util.concurrent.ConcurrentHashMap<>();

    /** A file part of a multipart request. */
    private static class Upload {
        final String filename;
        final byte[] data;
        final String type;

        Upload(String filename, byte[] data, String type) {
            this.filename = filename;
            this.data = data;
            this.type = type;
        }
    }

    private WebServiceStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static WebServiceStub start(int port) {
        try {
            WebServiceStub stub = new WebServiceStub(port);
            stub.loadSeed();
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the web service replacement: " + e.getMessage(), e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Makes the next call of this endpoint answer with this HTTP error status, as a failing server does. */
    public void failNext(String endpoint, int status) {
        failNext.put(endpoint, status);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] a) throws InterruptedException {
        WebServiceStub stub = start(a.length > 0 ? Integer.parseInt(a[0]) : 8089);
        System.out.println(stub.url());
        Thread.currentThread().join();
    }

    /** Reads the seed, puts this server's address where it says {server}, and writes its files. */
    private void loadSeed() throws IOException {
        try (InputStream in = WebServiceStub.class.getResourceAsStream("/webstub/seed.json")) {
            if (in == null) {
                throw new IOException("/webstub/seed.json is not on the classpath");
            }
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            state = JsonParser.parseString(text.replace("{server}", url())).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> f : state.getAsJsonObject("files").entrySet()) {
            String value = f.getValue().getAsString();
            if (f.getKey().endsWith(".pdf")) {
                store(f.getKey(), pdf(value.split("\\|")), "application/pdf");
            } else {
                store(f.getKey(), png(value), "image/png");
            }
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = new HashMap<>();
            Map<String, Upload> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, p, files);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            String[] seg = path.substring(1).split("/");
            if (path.startsWith("/webservice/page/") && seg.length == 3 && state.getAsJsonObject("pages").has(seg[2])) {
                send(ex, 200, "text/html; charset=utf-8", s(state.getAsJsonObject("pages"), seg[2]).getBytes(StandardCharsets.UTF_8));
            } else if (seg.length == 2 && failNext.containsKey(seg[1])) {
                sendJson(ex, failNext.remove(seg[1]), reply(false, "Server error"));
            } else if ((seg[0].equals("webservice") || seg[0].equals("osceapp_webservices")) && seg.length == 2) {
                sendJson(ex, 200, api(seg[1], p, files));
            } else if (seg[0].equals("uploads") && seg.length == 2 && uploads.containsKey(seg[1])) {
                send(ex, 200, uploadTypes.get(seg[1]), uploads.get(seg[1]));
            } else if (seg[0].equals("video") && seg.length == 3 && seg[2].equals("config") && find(arr("vimeo"), "id", seg[1]) != null) {
                sendJson(ex, 200, vimeoConfig(find(arr("vimeo"), "id", seg[1])));
            } else if (seg[0].equals("apie") && seg.length == 3 && seg[2].equals("admission.pdf") && find(apie("packages"), "id", seg[1]) != null) {
                JsonObject pkg = find(apie("packages"), "id", seg[1]);
                List<String> lines = new ArrayList<>();
                lines.add("Admission: " + s(pkg, "apieTitle"));
                for (String l : s(pkg, "patientDetails").split("\n")) {
                    lines.add(l);
                }
                send(ex, 200, "application/pdf", pdf(lines.toArray(new String[0])));
            } else {
                sendJson(ex, 404, reply(false, "Not found: " + path));
            }
        } catch (RuntimeException e) {
            sendJson(ex, 500, reply(false, "Server error: " + e));
        }
    }

    private static void parseForm(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body into text fields (p) and file parts (files). */
    private static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, Upload> files) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String head = part.substring(0, h);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String name = headerValue(head, "[; ]name=\"([^\"]*)\"");
            String filename = headerValue(head, "filename=\"([^\"]*)\"");
            if (filename == null) {
                p.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else {
                String ct = headerValue(head, "(?i)content-type:\\s*([^\\r\\n;]+)");
                files.put(name, new Upload(filename, bytes, ct == null ? "application/octet-stream" : ct));
            }
        }
    }

    private static String headerValue(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject o) throws IOException {
        send(ex, code, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    // ---- the API ----

    private JsonObject api(String name, Map<String, String> p, Map<String, Upload> files) {
        JsonObject user = find(arr("users"), "id", p.getOrDefault("user_id", ""));
        switch (name) {
            case "register": return register(p);
            case "login": return login(p);
            case "forgotpassword": {
                JsonObject u = find(arr("users"), "email", p.getOrDefault("email", "").trim().toLowerCase(Locale.US));
                return u == null ? reply(false, "This email address is not registered")
                        : reply(true, "A link to reset your password has been sent to " + s(u, "email"));
            }
            case "getskilldemo": return list("Skill demo videos", filter(arr("skills"), false));
            case "gettips": return list("Tips", filter(arr("tips"), false));
            case "game_list": return list("Games", arr("games"));
            case "getsupportreply": {
                JsonObject ticket = find(arr("support"), "id", p.getOrDefault("support_id", ""));
                return ticket == null ? reply(false, "Support request not found")
                        : list("Replies", ticket.getAsJsonArray("replies"));
            }
            case "submitreply": {
                JsonObject ticket = find(arr("support"), "id", p.getOrDefault("support_id", ""));
                if (ticket == null || p.getOrDefault("message", "").trim().isEmpty()) {
                    return reply(false, ticket == null ? "Support request not found" : "Please enter a message");
                }
                ticket.getAsJsonArray("replies").add(message("0", p.get("message").trim()));
                return reply(true, "Reply sent");
            }
            case "get_company_code": return companyCode(p.getOrDefault("company_code", "").trim());
            case "get_refer_button": return list("Referral options", arr("refer_buttons"));
            case "getleaderboard": return leaderboard();
            default:
                break;
        }
        if (user == null && !name.equals("getStations") && !name.equals("user_api_submission")) {
            return reply(false, "User not found");
        }
        switch (name) {
            case "updatepassword": return changePassword(user, p);
            case "updateuser": return updateProfile(user, p);
            case "updateuserimage": {
                Upload image = files.get("image");
                if (image == null) {
                    return reply(false, "Please choose an image");
                }
                user.addProperty("profile", storeUpload("user" + s(user, "id"), image));
                JsonObject r = reply(true, "Profile picture updated");
                r.addProperty("profile", s(user, "profile"));
                return r;
            }
            case "get_premiumuser": {
                JsonObject r = reply(true, b(user, "is_premium") ? "Premium member" : "Not a premium member");
                r.addProperty("is_premium", b(user, "is_premium"));
                return r;
            }
            case "get_premium_skilldemo":
                return b(user, "is_premium") ? list("Premium skill demo videos", filter(arr("skills"), true))
                        : reply(false, "This content is for premium members");
            case "get_premium_tips":
                return b(user, "is_premium") ? list("Premium tips", filter(arr("tips"), true))
                        : reply(false, "This content is for premium members");
            case "getquiz": return quizList(user);
            case "getquestion": case "submitquestion": case "backquestion": case "endmocktest":
            case "getresult": case "quizpayment": case "resetquiz":
                return quiz(name, user, p);
            case "submitsupport": return submitSupport(user, p);
            case "getsupport": {
                JsonArray result = new JsonArray();
                JsonArray all = arr("support");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject t = all.get(i).getAsJsonObject();
                    if (s(t, "user_id").equals(s(user, "id"))) {
                        result.add(pick(t, "id", "subject", "message", "created_date"));
                    }
                }
                return list("Support requests", result);
            }
            case "getapipakage": return apiePackages(user);
            case "user_api_submission": return apieSubmission(p, files);
            case "getStations": return stations(p);
            case "get_introduce_yourself": return introductions(user);
            case "submit_introduce_yourself": return submitIntroduction(user, p, files);
            case "get_in_person_courses_live": {
                JsonObject r = list("Courses", state.getAsJsonObject("courses").getAsJsonArray("list"));
                r.addProperty("center_location", s(state.getAsJsonObject("courses"), "center_location"));
                return r;
            }
            case "submit_in_person_course": return submitCourse(user, p);
            case "in_person_course_payment": {
                JsonObject order = find(arr("orders"), "order_id", p.getOrDefault("order_id", ""));
                if (order == null || !s(order, "user_id").equals(s(user, "id"))) {
                    return reply(false, "Order not found");
                }
                order.addProperty("paid", true);
                return reply(true, "Payment received for order " + s(order, "order_id") + ": £" + s(order, "final_total"));
            }
            case "submit_refer_friend": {
                if (p.getOrDefault("name", "").trim().isEmpty() || p.getOrDefault("phone", "").trim().isEmpty()) {
                    return reply(false, "Please enter the name and phone number");
                }
                arr("referrals").add(pick(toJson(p), "user_id", "name", "phone", "email", "button_name"));
                return reply(true, "Thank you for referring " + p.get("name").trim() + " (" + p.getOrDefault("button_name", "") + ")");
            }
            default:
                return reply(false, "Unknown service: " + name);
        }
    }

    private JsonObject register(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim().toLowerCase(Locale.US);
        if (email.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
            return reply(false, "Email and password are required");
        }
        if (find(arr("users"), "email", email) != null) {
            return reply(false, "This email address is already registered");
        }
        JsonObject u = pick(toJson(p), "account_name", "password", "country_code", "phone", "qualification", "fcm_token");
        u.addProperty("id", String.valueOf(nextId++));
        u.addProperty("email", email);
        u.addProperty("country_name", p.getOrDefault("country_id", ""));
        u.addProperty("profile", "");
        u.addProperty("is_premium", false);
        arr("users").add(u);
        JsonObject r = reply(true, "Registration successful");
        r.add("result", pick(u, PROFILE_KEYS));
        return r;
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject u = find(arr("users"), "email", p.getOrDefault("email", "").trim().toLowerCase(Locale.US));
        if (u == null) {
            return reply(false, "This email address is not registered");
        }
        if (!s(u, "password").equals(p.getOrDefault("password", ""))) {
            return reply(false, "Incorrect password");
        }
        u.addProperty("fcm_token", p.getOrDefault("fcm_token", ""));
        JsonObject r = reply(true, "Login successful");
        r.add("result", pick(u, PROFILE_KEYS));
        return r;
    }

    private JsonObject changePassword(JsonObject user, Map<String, String> p) {
        if (!s(user, "password").equals(p.getOrDefault("old_password", ""))) {
            return reply(false, "Current password is incorrect");
        }
        if (p.getOrDefault("password", "").isEmpty()) {
            return reply(false, "Please enter a new password");
        }
        user.addProperty("password", p.get("password"));
        return reply(true, "Password changed successfully");
    }

    /** type "update_mobile" changes only the country code and phone; otherwise the whole profile. */
    private JsonObject updateProfile(JsonObject user, Map<String, String> p) {
        user.addProperty("country_code", p.getOrDefault("country_code", ""));
        user.addProperty("phone", p.getOrDefault("phone", ""));
        if (!"update_mobile".equals(p.get("type"))) {
            user.addProperty("account_name", p.getOrDefault("account_name", ""));
            user.addProperty("qualification", p.getOrDefault("qualification", ""));
            user.addProperty("country_name", p.getOrDefault("country_id", ""));
        }
        JsonObject r = reply(true, "update_mobile".equals(p.get("type")) ? "Mobile number updated" : "Profile updated successfully");
        for (Map.Entry<String, JsonElement> e : pick(user, PROFILE_KEYS).entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        return r;
    }

    private JsonObject submitSupport(JsonObject user, Map<String, String> p) {
        if (p.getOrDefault("subject", "").trim().isEmpty() || p.getOrDefault("message", "").trim().isEmpty()) {
            return reply(false, "Please enter a subject and a message");
        }
        JsonObject first = message("0", p.get("message").trim());
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(nextId++));
        t.addProperty("user_id", s(user, "id"));
        t.addProperty("subject", p.get("subject").trim());
        t.addProperty("message", s(first, "message"));
        t.addProperty("created_date", s(first, "created_date"));
        t.add("replies", new JsonArray());
        t.getAsJsonArray("replies").add(first);
        arr("support").add(t);
        return reply(true, "Your request has been sent to the nurse educator");
    }

    // ---- mock exams ----

    private JsonObject quizList(JsonObject user) {
        JsonArray result = new JsonArray();
        for (JsonElement e : arr("quizzes")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject a = attempt(user, q);
            JsonObject r = pick(q, "id", "title", "price", "time", "product_id");
            r.addProperty("payment", b(a, "paid"));
            r.addProperty("end_mock_test", b(a, "finished"));
            result.add(r);
        }
        return list("Mock exams", result);
    }

    private JsonObject quiz(String name, JsonObject user, Map<String, String> p) {
        if (name.equals("backquestion")) {
            for (JsonElement e : arr("attempts")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject ans = find(a.getAsJsonArray("answers"), "id", p.getOrDefault("last_ans_id", ""));
                if (ans != null && s(a, "user_id").equals(s(user, "id"))) {
                    JsonObject q = find(arr("quizzes"), "id", s(a, "quiz_id"));
                    return question(q, a, indexOf(q, s(ans, "question_id")), false);
                }
            }
            return reply(false, "No previous answer");
        }
        // getquestion is sent the quiz's product id, the other calls its id
        String id = p.getOrDefault("quiz_id", "");
        JsonObject q = find(arr("quizzes"), "id", id);
        if (q == null) {
            q = find(arr("quizzes"), "product_id", id);
        }
        if (q == null) {
            return reply(false, "Mock exam not found");
        }
        JsonObject a = attempt(user, q);
        JsonArray questions = q.getAsJsonArray("questions");
        JsonArray answers = a.getAsJsonArray("answers");
        boolean free = s(q, "price").isEmpty() || Double.parseDouble(s(q, "price")) == 0;
        switch (name) {
            case "quizpayment":
                a.addProperty("paid", true);
                return reply(true, "Payment successful: " + s(q, "title") + " is unlocked");
            case "resetquiz":
                a.add("answers", new JsonArray());
                a.addProperty("finished", false);
                a.addProperty("time_taken", "");
                return reply(true, s(q, "title") + " has been reset");
            case "getresult": {
                int right = 0;
                JsonArray result = new JsonArray();
                for (JsonElement e : questions) {
                    JsonObject qu = e.getAsJsonObject();
                    JsonObject ans = find(answers, "question_id", s(qu, "id"));
                    String selected = ans == null ? "" : s(ans, "answer");
                    JsonObject r = pick(qu, "question", "ans1", "ans2", "ans3", "ans4");
                    r.addProperty("ans", s(qu, "currect"));
                    r.addProperty("selected_ans", selected);
                    r.addProperty("stringvalue", selected.equals(s(qu, "currect")) ? "currect" : "wrong");
                    right += selected.equals(s(qu, "currect")) ? 1 : 0;
                    result.add(r);
                }
                JsonObject r = list("Result", result);
                r.addProperty("title", s(q, "title"));
                r.addProperty("total_questions", String.valueOf(questions.size()));
                r.addProperty("total_currect", String.valueOf(right));
                return r;
            }
            default:
                break;
        }
        if (!free && !b(a, "paid")) {
            return reply(false, "Please purchase " + s(q, "title") + " first");
        }
        if (name.equals("endmocktest")) {
            long remaining = p.getOrDefault("time", "").matches("\\d+") ? Long.parseLong(p.get("time")) : 0;
            a.addProperty("time_taken", String.valueOf(Math.max(0, Long.parseLong(s(q, "time")) - remaining)));
            a.addProperty("finished", true);
            return reply(true, s(q, "title") + " submitted");
        }
        if (b(a, "finished")) {
            return reply(false, s(q, "title") + " is already finished");
        }
        if (name.equals("getquestion")) {
            for (int i = 0; i < questions.size(); i++) {
                if (find(answers, "question_id", s(questions.get(i).getAsJsonObject(), "id")) == null) {
                    return question(q, a, i, false);
                }
            }
            return question(q, a, questions.size() - 1, true);
        }
        // submitquestion: store (or change) the answer, then give the next question; after the
        // last one, the same question again with is_last so the app ends the exam
        int i = indexOf(q, p.getOrDefault("question_id", ""));
        if (i < 0) {
            return reply(false, "Question not found");
        }
        JsonObject ans = find(answers, "question_id", p.get("question_id"));
        if (ans == null) {
            ans = new JsonObject();
            ans.addProperty("id", String.valueOf(nextId++));
            ans.addProperty("question_id", p.get("question_id"));
            answers.add(ans);
        }
        ans.addProperty("answer", p.getOrDefault("answer", ""));
        return i + 1 < questions.size() ? question(q, a, i + 1, false) : question(q, a, i, true);
    }

    private JsonObject question(JsonObject quiz, JsonObject attempt, int i, boolean last) {
        JsonArray questions = quiz.getAsJsonArray("questions");
        JsonArray answers = attempt.getAsJsonArray("answers");
        JsonObject q = questions.get(i).getAsJsonObject();
        JsonObject ans = find(answers, "question_id", s(q, "id"));
        JsonObject prev = i == 0 ? null : find(answers, "question_id", s(questions.get(i - 1).getAsJsonObject(), "id"));
        JsonObject r = pick(q, "question", "ans1", "ans2", "ans3", "ans4", "currect");
        r.addProperty("status", true);
        r.addProperty("quiz_id", s(quiz, "id"));
        r.addProperty("quiz_title", s(quiz, "title"));
        r.addProperty("question_id", s(q, "id"));
        r.addProperty("selected_ans", ans == null ? "" : s(ans, "answer"));
        r.addProperty("last_ans_id", prev == null ? "" : s(prev, "id"));
        r.addProperty("s_no", String.valueOf(i + 1));
        r.addProperty("total_count", String.valueOf(questions.size()));
        r.addProperty("is_last", last);
        return r;
    }

    private static int indexOf(JsonObject quiz, String questionId) {
        JsonArray questions = quiz.getAsJsonArray("questions");
        for (int i = 0; i < questions.size(); i++) {
            if (s(questions.get(i).getAsJsonObject(), "id").equals(questionId)) {
                return i;
            }
        }
        return -1;
    }

    private JsonObject attempt(JsonObject user, JsonObject quiz) {
        for (JsonElement e : arr("attempts")) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "user_id").equals(s(user, "id")) && s(a, "quiz_id").equals(s(quiz, "id"))) {
                return a;
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("user_id", s(user, "id"));
        a.addProperty("quiz_id", s(quiz, "id"));
        a.addProperty("paid", false);
        a.addProperty("finished", false);
        a.addProperty("time_taken", "");
        a.add("answers", new JsonArray());
        arr("attempts").add(a);
        return a;
    }

    /** Finished exams, most right answers first, then the quickest. */
    private JsonObject leaderboard() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : arr("attempts")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject q = find(arr("quizzes"), "id", s(a, "quiz_id"));
            JsonObject u = find(arr("users"), "id", s(a, "user_id"));
            if (!b(a, "finished") || q == null || u == null) {
                continue;
            }
            int right = 0;
            for (JsonElement qe : q.getAsJsonArray("questions")) {
                JsonObject ans = find(a.getAsJsonArray("answers"), "question_id", s(qe.getAsJsonObject(), "id"));
                right += ans != null && s(ans, "answer").equals(s(qe.getAsJsonObject(), "currect")) ? 1 : 0;
            }
            JsonObject r = new JsonObject();
            r.addProperty("name", s(u, "account_name"));
            r.addProperty("title", s(q, "title"));
            r.addProperty("total_question", String.valueOf(q.getAsJsonArray("questions").size()));
            r.addProperty("currect_ans", String.valueOf(right));
            r.addProperty("time", s(a, "time_taken").isEmpty() ? "0" : s(a, "time_taken"));
            rows.add(r);
        }
        rows.sort((x, y) -> x.get("currect_ans").getAsInt() != y.get("currect_ans").getAsInt()
                ? y.get("currect_ans").getAsInt() - x.get("currect_ans").getAsInt()
                : x.get("time").getAsInt() - y.get("time").getAsInt());
        JsonArray result = new JsonArray();
        rows.forEach(result::add);
        return list("Leaderboard", result);
    }

    // ---- stations, APIE, courses, introductions ----

    private JsonObject stations(Map<String, String> p) {
        if (find(arr("users"), "email", p.getOrDefault("email", "").trim().toLowerCase(Locale.US)) == null) {
            return reply(false, "User not found");
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : arr("stations")) {
            if (s(e.getAsJsonObject(), "app_type").equals(p.getOrDefault("app_type", ""))) {
                result.add(pick(e.getAsJsonObject(), "name", "station_data"));
            }
        }
        return list("Stations", result);
    }

    private JsonObject vimeoConfig(JsonObject video) {
        JsonArray progressive = new JsonArray();
        for (JsonElement q : video.getAsJsonArray("qualities")) {
            JsonObject f = new JsonObject();
            f.addProperty("quality", q.getAsString());
            f.addProperty("url", url() + "/video/" + s(video, "id") + "/" + q.getAsString() + ".mp4");
            progressive.add(f);
        }
        JsonObject config = new JsonObject();
        config.add("video", pick(video, "title"));
        config.add("request", new JsonObject());
        config.getAsJsonObject("request").add("files", new JsonObject());
        config.getAsJsonObject("request").getAsJsonObject("files").add("progressive", progressive);
        return config;
    }

    private JsonObject apiePackages(JsonObject user) {
        JsonArray result = new JsonArray();
        for (JsonElement e : apie("packages")) {
            JsonObject pkg = e.getAsJsonObject().deepCopy();
            JsonObject fb = feedback(s(user, "id"), s(pkg, "id"));
            pkg.addProperty("feedbackStatus", fb == null ? "" : s(fb, "status"));
            pkg.addProperty("feedback", fb == null ? "" : s(fb, "feedback"));
            result.add(pkg);
        }
        JsonObject r = list("APIE packages", result);
        r.addProperty("primium_discount", b(user, "is_premium") ? s(state.getAsJsonObject("apie"), "premium_discount") : "0");
        r.addProperty("tutorial_video", s(state.getAsJsonObject("apie"), "tutorial_video"));
        return r;
    }

    private JsonObject feedback(String userId, String packageId) {
        for (JsonElement e : arr("apie_feedback")) {
            JsonObject f = e.getAsJsonObject();
            if (s(f, "user_id").equals(userId) && s(f, "package_id").equals(packageId)) {
                return f;
            }
        }
        return null;
    }

    /** Stores the submission's files (parts named after the info keys), marks feedback pending and names the file parts received. */
    private JsonObject apieSubmission(Map<String, String> p, Map<String, Upload> files) {
        JsonObject user = find(arr("users"), "id", p.getOrDefault("userId", ""));
        JsonObject pkg = find(apie("packages"), "id", p.getOrDefault("apiePackageId", ""));
        if (user == null || pkg == null) {
            JsonObject r = reply(false, user == null ? "User not found" : "APIE package not found");
            r.add("info", new JsonArray());
            return r;
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"userId", "apiePackageId", "apiePackageType"}) {
            info.addProperty(key, p.getOrDefault(key, ""));
        }
        info.addProperty("submission_id", String.valueOf(nextId++));
        List<String> received = new ArrayList<>();
        for (String key : SUBMISSION_FILES) {
            Upload f = files.get(key);
            info.addProperty(key, f == null ? "" : storeUpload("apie" + s(info, "submission_id"), f));
            if (f != null) {
                received.add(key);
            }
        }
        arr("apie_submissions").add(info);
        JsonObject fb = feedback(s(user, "id"), s(pkg, "id"));
        if (fb == null) {
            fb = new JsonObject();
            fb.addProperty("user_id", s(user, "id"));
            fb.addProperty("package_id", s(pkg, "id"));
            arr("apie_feedback").add(fb);
        }
        fb.addProperty("status", "pending");
        fb.addProperty("feedback", "");
        JsonObject r = reply(true, "Your " + s(pkg, "apieTitle") + " submission has been received ("
                + (received.isEmpty() ? "no files" : String.join(", ", received)) + "); feedback is pending");
        r.add("info", new JsonArray());
        r.getAsJsonArray("info").add(info);
        return r;
    }

    private JsonObject companyCode(String code) {
        for (JsonElement e : arr("company_codes")) {
            if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(code) && !code.isEmpty()) {
                JsonObject r = reply(true, "Company code applied");
                r.addProperty("company_price", s(e.getAsJsonObject(), "price"));
                r.addProperty("company_type", s(e.getAsJsonObject(), "type"));
                return r;
            }
        }
        return reply(false, "Invalid company code");
    }

    /** Checks the booking against the course, the extras' rates and the company code, then makes the order. */
    private JsonObject submitCourse(JsonObject user, Map<String, String> p) {
        JsonObject courses = state.getAsJsonObject("courses");
        JsonObject course = find(courses.getAsJsonArray("list"), "id", p.getOrDefault("in_person_courses_id", ""));
        if (course == null) {
            return reply(false, "Please select a course");
        }
        double price = number(p.get("price"));
        boolean dateFound = false;
        for (JsonElement d : course.getAsJsonArray("course_date")) {
            dateFound |= Math.abs(number(s(d.getAsJsonObject(), "price")) - price) < 0.001;
        }
        if (!dateFound) {
            return reply(false, "The course fee does not match a date of " + s(course, "name"));
        }
        JsonObject rates = courses.getAsJsonObject("extras");
        double total = price + number(p.get("accomodation_qty")) * number(s(rates, "accomodation"))
                + number(p.get("private_accomodation_qty")) * number(s(rates, "private_accomodation"))
                + number(p.get("meals_qty")) * number(s(rates, "meals"));
        String code = p.getOrDefault("company_code", "").trim();
        if (!code.isEmpty()) {
            JsonObject c = companyCode(code);
            if (!b(c, "status")) {
                return c;
            }
            double off = number(s(c, "company_price"));
            total -= s(c, "company_type").equals("1") ? off : total * off / 100;
        }
        if (Math.abs(total - number(p.get("final_total"))) > 0.011) {
            return reply(false, String.format(Locale.US, "The total does not match: £%.2f expected", total));
        }
        JsonObject order = toJson(p);
        order.addProperty("order_id", String.valueOf(nextId++));
        order.addProperty("final_total", String.format(Locale.US, "%.2f", total));
        order.addProperty("paid", false);
        arr("orders").add(order);
        JsonObject r = reply(true, "Order placed");
        r.addProperty("order_id", s(order, "order_id"));
        return r;
    }

    private JsonObject introductions(JsonObject user) {
        JsonArray result = new JsonArray();
        for (JsonElement e : arr("introduce")) {
            JsonObject r = pick(e.getAsJsonObject(), "id", "question_title", "time");
            JsonObject up = introduceUpload(s(user, "id"), s(r, "id"));
            r.addProperty("video_file", up == null ? "" : s(up, "video_file"));
            result.add(r);
        }
        return list("Introduce yourself", result);
    }

    private JsonObject introduceUpload(String userId, String introduceId) {
        for (JsonElement e : arr("introduce_uploads")) {
            JsonObject up = e.getAsJsonObject();
            if (s(up, "user_id").equals(userId) && s(up, "introduce_id").equals(introduceId)) {
                return up;
            }
        }
        return null;
    }

    private JsonObject submitIntroduction(JsonObject user, Map<String, String> p, Map<String, Upload> files) {
        String id = p.getOrDefault("introduce_yourself_id", "");
        if (find(arr("introduce"), "id", id) == null || files.get("video_file") == null) {
            return reply(false, files.get("video_file") == null ? "Please record a video" : "Question not found");
        }
        JsonObject up = introduceUpload(s(user, "id"), id);
        if (up == null) {
            up = new JsonObject();
            up.addProperty("user_id", s(user, "id"));
            up.addProperty("introduce_id", id);
            arr("introduce_uploads").add(up);
        }
        up.addProperty("video_file", storeUpload("intro" + s(user, "id"), files.get("video_file")));
        return reply(true, "Video uploaded successfully");
    }

    // ---- helpers ----

    private String storeUpload(String prefix, Upload f) {
        String name = prefix + "-" + (nextId++) + "-" + f.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        store(name, f.data, f.type);
        return url() + "/uploads/" + name;
    }

    private void store(String name, byte[] data, String type) {
        uploads.put(name, data);
        uploadTypes.put(name, type);
    }

    private JsonArray arr(String key) {
        return state.getAsJsonArray(key);
    }

    private JsonArray apie(String key) {
        return state.getAsJsonObject("apie").getAsJsonArray(key);
    }

    private static JsonArray filter(JsonArray items, boolean premium) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (b(e.getAsJsonObject(), "premium") == premium) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject reply(boolean status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject list(String message, JsonArray result) {
        JsonObject r = reply(true, message);
        r.add("result", result);
        return r;
    }

    private static JsonObject message(String from, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("status", from);
        m.addProperty("message", text);
        m.addProperty("created_date", new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(new Date()));
        return m;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                r.add(k, o.get(k).deepCopy());
            }
        }
        return r;
    }

    private static JsonObject toJson(Map<String, String> p) {
        JsonObject o = new JsonObject();
        p.forEach(o::addProperty);
        return o;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (!value.isEmpty() && s(e.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean b(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static double number(String text) {
        return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
    }

    /** A one-page PDF showing the lines (ASCII) in Helvetica. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 790 Td");
        for (String l : lines) {
            text.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) {
            out.append(String.format(Locale.US, "%010d 00000 n \n", o));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A 96x96 PNG of one colour ("rrggbb"). */
    private static byte[] png(String rgb) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int colour = Integer.parseInt(rgb, 16);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
