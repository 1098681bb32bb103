/*
 * Stand-in for the app's backend (the real one can't be had), written for this project from the HTTP contract the
 * app's ApiInterface implies. It keeps accounts, tokens, tickets, uploaded files, ratings and seeded content in
 * memory and serves them on 127.0.0.1 through okhttp's MockWebServer. It also offers the officials' side (comments,
 * status changes) and accessors for the start and the tests as plain Java methods. No Android classes are needed.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StandInServer {
    public static final int STATUS_NEW = 1, STATUS_IN_PROCESS = 2, STATUS_COMPLETED = 3, STATUS_CLOSED = 4, STATUS_REOPENED = 5;
    private static final String[] STATUS_NAMES = {"", "new", "in process", "completed", "closed", "reopened"};

    public static class User {
        public String id, name, email, password, telephone, indosno, doctypevalue, verifyToken;
        public int doctype;
        /** Paths of the uploaded files, relative to the uploads folder; null when none was sent. */
        public String photo, frontend, backend, cv;
        public boolean verified;
        public int resentMails;
    }

    public static class Document {
        public final String type, path;
        Document(String type, String path) { this.type = type; this.path = path; }
    }

    public static class Comment {
        public final String comment, createdAt;
        Comment(String comment, String createdAt) { this.comment = comment; this.createdAt = createdAt; }
    }

    /** A ticket feedback (with ticketId) or an app rating (ticketId null). */
    public static class Rating {
        public User user;
        public String ticketId, review, suggestions;
        public float votes;
    }

    public static class Ticket {
        public int id, categoryId, categoryMasterId, statusId = STATUS_NEW;
        public String number, message, address, latitudes, longitudes, rsplMtiId, rsplMtiNumber, rsplMtiCompanyName,
                name, phone, mode, createdAt;
        public User owner;
        public final List<Document> documents = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
        public final List<Rating> feedback = new ArrayList<>();
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern NAME = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");

    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Ticket> tickets = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<Integer, Object[]> categories = new TreeMap<>(); // id -> {title, parent id}
    private final List<Rating> appRatings = new ArrayList<>();
    private final List<Map<String, Object>> faqs = new ArrayList<>();
    private final List<Map<String, Object>> articles = new ArrayList<>();
    private boolean verifyOnRegistration = true;

    public StandInServer() {
        String[] titles = {"RPSL", "MTI", null, null, "Non-RPSL", "Non-MTI", "Others"};
        for (int i = 0; i < titles.length; i++) {
            if (titles[i] != null) categories.put(i + 1, new Object[]{titles[i], 0});
        }
        String[] rspl = {"Non-payment of wages", "Non-payment of compensation", "Excess fee charged", "Fake job offer",
                "Contract not honoured", "Documents withheld", "Repatriation not arranged", "Other RPSL issue"};
        for (int i = 0; i < rspl.length; i++) categories.put(10 + i, new Object[]{rspl[i], 1});
        String[] other = {"INDOS number issue", "CDC issue", "Certificate of competency", "Seafarer identity document",
                "Other matters"};
        for (int i = 0; i < other.length; i++) categories.put(20 + i, new Object[]{other[i], 7});
        faq(1, "How do I file a complaint?", "Open the dashboard, pick the kind of complaint, describe it and submit. You can add up to five photos and a voice note.");
        faq(1, "How do I follow my complaint?", "Open Track Complaint. Each complaint shows its status; open it to read the officials' comments.");
        faq(2, "What is an RPSL?", "A recruitment and placement service licensed to place seafarers on ships.");
        faq(2, "The agency I want to complain about is not listed", "Use the complaint against a non-approved agent and give its name, address and phone number.");
        faq(3, "I did not receive the verification mail", "Sign in with your e-mail and password and choose Resend.");
        faq(3, "How do I change my password?", "Open Change Password from the menu and give the old and the new password.");
        article(1, "Revised wage guidelines for ratings", "<p>The revised minimum wage guidelines apply to all contracts signed from next month.</p>", 1, 0xFF1E88E5);
        article(2, "Medical fitness certificates go online", "<p>Seafarers can now check the status of their medical fitness certificate online.</p>", 2, 0xFF43A047);
        article(3, "Seafarers' grievance camp at the port", "<p>Officials will hear grievances in person at the port office on Saturday.</p>", 3, 0xFFFB8C00);
        article(4, "Beware of fake job offers", "<p>Never pay a fee to an agency that is not licensed. Check the licence in the app.</p>", 1, 0xFFE53935);
    }

    // ---- lifecycle ----

    public void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return handle(request);
                } catch (IOException | RuntimeException e) {
                    return json(500, map("message", String.valueOf(e)));
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** Stops serving; an answer still in flight when a run ends (a picture being fetched) does not fail it. */
    public void shutdown() throws IOException {
        try {
            server.shutdown();
        } catch (IOException e) {
            System.err.println("stand-in server: " + e.getMessage());
        }
    }

    // ---- seeding, officials and accessors ----

    /** New registrations are verified at once when true (the default); otherwise login answers 401 until verify/{token}. */
    public synchronized void setVerifyOnRegistration(boolean verified) {
        verifyOnRegistration = verified;
    }

    /** Adds a verified account. */
    public synchronized User addUser(String name, String email, String password, String telephone) {
        User u = newUser(name, email, password, telephone);
        u.verified = true;
        return u;
    }

    /** A fresh access token for the user, as api/login would give. */
    public synchronized String issueToken(User user) {
        String token = randomHex(20);
        tokens.put(token, user);
        return token;
    }

    public synchronized User findUser(String email) {
        for (User u : users) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    public synchronized int resentMails(String email) {
        User u = findUser(email);
        return u == null ? 0 : u.resentMails;
    }

    public synchronized List<Ticket> tickets() {
        return new ArrayList<>(tickets);
    }

    public synchronized Ticket ticket(int id) {
        for (Ticket t : tickets) if (t.id == id) return t;
        return null;
    }

    public synchronized String categoryTitle(int id) {
        Object[] c = categories.get(id);
        return c == null ? null : (String) c[0];
    }

    public synchronized List<Rating> appRatings() {
        return new ArrayList<>(appRatings);
    }

    /** Bytes of an uploaded file by its path relative to the uploads folder (a document's path), or null. */
    public synchronized byte[] uploaded(String path) {
        return uploads.get(path);
    }

    /** An official's comment on the ticket. */
    public synchronized void addComment(int ticketId, String comment) {
        ticket(ticketId).comments.add(new Comment(comment, now()));
    }

    /** An official moves the ticket to a status (STATUS_*). */
    public synchronized void setStatus(int ticketId, int statusId) {
        if (statusId < 1 || statusId >= STATUS_NAMES.length) throw new IllegalArgumentException("status " + statusId);
        ticket(ticketId).statusId = statusId;
    }

    // ---- HTTP ----

    private synchronized MockResponse handle(RecordedRequest rq) throws IOException {
        String full = rq.getPath() == null ? "/" : rq.getPath();
        int q = full.indexOf('?');
        String path = (q < 0 ? full : full.substring(0, q)).replaceFirst("^/+", "");
        String query = q < 0 ? "" : full.substring(q + 1);
        String method = rq.getMethod();
        byte[] body = rq.getBody().readByteArray();
        if (method.equals("GET") && path.startsWith("uploads/")) {
            byte[] data = uploads.get(path.substring("uploads/".length()));
            if (data == null) return text(404, "text/plain", "Not found");
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", contentType(path))
                    .setBody(new Buffer().write(data));
        }
        if (method.equals("GET") && path.startsWith("json/")) return masterData(path.substring(5));
        if (method.equals("GET") && path.startsWith("userdata/")) return resendMail(path.substring(9));
        if (method.equals("GET") && path.startsWith("verify/")) return verify(path.substring(7));
        if (method.equals("GET") && path.equals("password/reset")) return passwordResetPage(query);
        if (!path.startsWith("api/")) return text(404, "text/plain", "Not found");
        if (method.equals("POST") && path.equals("api/login")) return login(body);
        if (method.equals("POST") && path.equals("api/register")) return register(rq, body);
        User user = null;
        String auth = rq.getHeader("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) user = tokens.get(auth.substring(7).trim());
        if (user == null) return json(401, map("message", "Unauthenticated."));
        switch (method + " " + path) {
            case "GET api/login": return userDetails(user);
            case "POST api/updateuser": return updateUser(user, rq, body);
            case "POST api/resetpassword": return changePassword(user, body);
            case "POST api/tickets": return createTicket(user, body);
            case "POST api/tickets/uploaddata": return uploadData(user, rq, body);
            case "GET api/tickets": return ticketList(user, false);
            case "GET api/ticketsold": return ticketList(user, true);
            case "POST api/ticketfeedback": return ticketFeedback(user, body);
            case "POST api/appfeedback": return appFeedback(user, body);
            case "GET api/faq": return faqList();
            case "GET api/article": return articleList();
            default:
                if (method.equals("GET") && path.startsWith("api/ticketshow/")) {
                    return ticketShow(user, URLDecoder.decode(path.substring(15), "UTF-8"));
                }
                return json(404, map("message", "Not found"));
        }
    }

    // ---- accounts ----

    private MockResponse login(byte[] body) {
        JsonObject in = jsonBody(body);
        String email = str(in, "email");
        User u = email == null ? null : findUser(email);
        if (u == null || !u.password.equals(str(in, "password"))) {
            return json(400, map("message", "These credentials do not match our records."));
        }
        if (!u.verified) return json(401, map("status", "success", "mail", baseUrl() + "verify/" + u.verifyToken));
        return json(200, map("id", u.id, "name", u.name, "email", u.email, "telephone", u.telephone,
                "access_token", issueToken(u), "pic", url(u.photo)));
    }

    private MockResponse resendMail(String token) {
        for (User u : users) {
            if (u.verifyToken.equals(token)) {
                u.resentMails++;
                return text(200, "text/plain", "Verification mail sent again to " + u.email);
            }
        }
        return text(404, "text/plain", "Unknown verification token");
    }

    private MockResponse verify(String token) {
        for (User u : users) {
            if (u.verifyToken.equals(token)) {
                u.verified = true;
                return html("Account verified", "The account " + u.email + " is verified. You can sign in now.");
            }
        }
        return text(404, "text/plain", "Unknown verification token");
    }

    private MockResponse passwordResetPage(String query) throws IOException {
        String email = null;
        for (String kv : query.split("&")) {
            if (kv.startsWith("email=")) email = URLDecoder.decode(kv.substring(6), "UTF-8").trim();
        }
        if (email == null || email.isEmpty()) {
            return html("Reset password", "Give the e-mail address of your account and we will mail you a link to reset"
                    + " the password.</p><form method=\"get\" action=\"reset\"><input type=\"email\" name=\"email\">"
                    + "<button type=\"submit\">Send reset link</button></form><p>");
        }
        return html("Reset password", findUser(email) != null
                ? "A password reset link has been sent to " + escape(email) + "."
                : "We can't find a user with the e-mail address " + escape(email) + ".");
    }

    private MockResponse register(RecordedRequest rq, byte[] body) throws IOException {
        Map<String, String> f = new HashMap<>();
        List<Object[]> files = multipart(rq, body, f);
        Map<String, Object> errors = new LinkedHashMap<>();
        for (String key : new String[]{"name", "email", "password", "telephone"}) {
            if (blank(f.get(key))) errors.put(key, list("The " + key + " field is required."));
        }
        String email = f.get("email"), telephone = f.get("telephone"), indos = f.get("indosno");
        if (!blank(email) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.put("email", list("The email must be a valid email address."));
        } else if (!blank(email) && findUser(email.trim()) != null) {
            errors.put("email", list("The email has already been taken."));
        }
        if (!blank(f.get("password")) && !f.get("password").equals(f.get("password_confirmation"))) {
            errors.put("password", list("The password confirmation does not match."));
        }
        for (User u : users) {
            if (!blank(telephone) && telephone.trim().equals(u.telephone)) {
                errors.put("telephone", list("The telephone has already been taken."));
            }
            if (!blank(indos) && indos.trim().equalsIgnoreCase(u.indosno)) {
                errors.put("indosno", list("The indosno has already been taken."));
            }
        }
        if (!errors.isEmpty()) return json(400, errors);
        User u = newUser(f.get("name").trim(), email.trim(), f.get("password"), telephone.trim());
        u.verified = verifyOnRegistration;
        u.indosno = blank(indos) ? null : indos.trim().toUpperCase(Locale.ROOT);
        u.doctype = toInt(f.get("doctype"));
        u.doctypevalue = f.get("doctypevalue");
        storeUserFiles(u, files);
        return json(201, map("status", "success", "message", "A verification mail has been sent to " + u.email));
    }

    private MockResponse userDetails(User u) {
        Map<String, Object> info = map("doctype", u.doctype, "doctype_value", u.doctypevalue, "indosNo", u.indosno,
                "indosNo_check", u.indosno == null ? "0" : "1", "doc_front_image", url(u.frontend),
                "doc_back_image", url(u.backend), "photo", url(u.photo), "cv", url(u.cv));
        Map<String, Object> data = map("id", u.id, "name", u.name, "email", u.email, "telephone", u.telephone,
                "pic", url(u.photo));
        return json(200, map("userdata", map("original", map("userdata", data, "userdatainfo", info))));
    }

    private MockResponse updateUser(User u, RecordedRequest rq, byte[] body) throws IOException {
        Map<String, String> f = new HashMap<>();
        List<Object[]> files = multipart(rq, body, f);
        if (!blank(f.get("name"))) u.name = f.get("name").trim();
        if (!blank(f.get("telephone"))) u.telephone = f.get("telephone").trim();
        if (!blank(f.get("doctype"))) u.doctype = toInt(f.get("doctype"));
        if (!blank(f.get("doctypevalue"))) u.doctypevalue = f.get("doctypevalue").trim();
        storeUserFiles(u, files);
        return json(201, map("status", "success", "message", "Account updated"));
    }

    private MockResponse changePassword(User u, byte[] body) {
        JsonObject in = jsonBody(body);
        String old = str(in, "old_password"), pw = str(in, "new_password");
        if (!u.password.equals(old)) return json(200, map("status", "fail", "msg", "Old password is wrong"));
        if (blank(pw) || !pw.equals(str(in, "confirm_password"))) {
            return json(200, map("status", "fail", "msg", "The new passwords do not match"));
        }
        u.password = pw;
        return json(200, map("status", "success", "msg", "Password changed"));
    }

    private User newUser(String name, String email, String password, String telephone) {
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.name = name;
        u.email = email;
        u.password = password;
        u.telephone = telephone;
        u.verifyToken = randomHex(16);
        users.add(u);
        return u;
    }

    private void storeUserFiles(User u, List<Object[]> files) {
        for (Object[] file : files) {
            String part = (String) file[2];
            String path = "users/" + u.id + "/" + part + "-" + randomHex(4) + "." + extension((String) file[0], "jpg");
            switch (part) {
                case "photo": u.photo = path; break;
                case "frontend": u.frontend = path; break;
                case "backend": u.backend = path; break;
                case "cv": u.cv = path; break;
                default: continue;
            }
            uploads.put(path, (byte[]) file[1]);
        }
    }

    // ---- master data ----

    private MockResponse masterData(String file) throws IOException {
        String source = file.equals("rpsldatafile.json") ? "rpsldata.tsv" : file.equals("mtidatafile.json") ? "mtidata.tsv" : null;
        InputStream in = source == null ? null : StandInServer.class.getResourceAsStream(source);
        if (in == null) return text(404, "text/plain", "Not found");
        String nameKey = source.startsWith("rpsl") ? "placement_service" : "institute";
        List<Object> items = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] cols = line.split("\t");
                if (line.startsWith("#") || cols.length < 3) continue;
                items.add(map("id", cols[0].trim(), "licence_number", cols[1].trim(), nameKey, cols[2].trim()));
            }
        }
        return json(200, items);
    }

    // ---- tickets ----

    private MockResponse createTicket(User u, byte[] body) {
        JsonObject in = jsonBody(body);
        Integer category = toInteger(str(in, "category_id")), master = toInteger(str(in, "category_master_id"));
        Map<String, Object> errors = new LinkedHashMap<>();
        if (category == null) errors.put("category_id", "The category id field is required.");
        if (master == null || !categories.containsKey(master)) errors.put("category_master_id", "The category master id is invalid.");
        if (blank(str(in, "message"))) errors.put("message", "The message field is required.");
        if (!errors.isEmpty()) return json(400, errors);
        if (!categories.containsKey(category)) categories.put(category, new Object[]{"Category " + category, master});
        Ticket t = new Ticket();
        t.id = tickets.size() + 1;
        t.number = String.format(Locale.ROOT, "TKT%06d", t.id);
        t.owner = u;
        t.categoryId = category;
        t.categoryMasterId = master;
        t.message = str(in, "message");
        t.address = str(in, "address");
        t.latitudes = str(in, "latitudes");
        t.longitudes = str(in, "longitudes");
        t.rsplMtiId = str(in, "rspl_mti_id");
        t.rsplMtiNumber = str(in, "rspl_mti_number");
        t.rsplMtiCompanyName = str(in, "rspl_mti_company_name");
        t.name = str(in, "name");
        t.phone = str(in, "phone_number");
        t.mode = str(in, "mode");
        t.createdAt = now();
        tickets.add(t);
        return json(201, map("ticket_id", String.valueOf(t.id),
                "message", "Complaint registered. Ticket No. " + t.number));
    }

    private MockResponse uploadData(User u, RecordedRequest rq, byte[] body) throws IOException {
        Map<String, String> f = new HashMap<>();
        List<Object[]> files = multipart(rq, body, f);
        Ticket t = ownTicket(u, f.get("ticketid"));
        if (t == null) return json(404, map("status", "fail", "message", "Unknown ticket"));
        for (Object[] file : files) {
            String name = ((String) file[0]).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
            String path = "tickets/" + t.id + "/" + name;
            for (int n = 2; uploads.containsKey(path); n++) path = "tickets/" + t.id + "/" + n + "-" + name;
            uploads.put(path, (byte[]) file[1]);
            t.documents.add(new Document(extension(name, "bin"), path));
        }
        return json(201, map("status", "success"));
    }

    private MockResponse ticketList(User u, boolean old) {
        List<Object> data = new ArrayList<>();
        for (Ticket t : tickets) {
            boolean closed = t.statusId == STATUS_COMPLETED || t.statusId == STATUS_CLOSED;
            if (t.owner == u && closed == old) data.add(ticketJson(t));
        }
        List<Object> cats = new ArrayList<>();
        for (int id : categories.keySet()) cats.add(category(id));
        return json(200, map("tickets", map("current_page", 1, "total", data.size(), "data", data), "categories", cats));
    }

    private MockResponse ticketShow(User u, String id) {
        Ticket t = ownTicket(u, id);
        if (t == null) return json(404, map("message", "Ticket not found"));
        List<Object> comments = new ArrayList<>();
        for (Comment c : t.comments) comments.add(map("comment", c.comment, "created_at", c.createdAt));
        List<Object> docs = new ArrayList<>();
        for (Document d : t.documents) docs.add(map("type", d.type, "path", d.path));
        String master = categoryTitle(t.categoryMasterId);
        Map<String, Object> placement = map("licence_number", t.rsplMtiNumber, "placement_service", t.rsplMtiCompanyName);
        Map<String, Object> other = map("name", t.name, "phone_number", t.phone);
        return json(201, map("ticket", ticketJson(t), "status", map("id", t.statusId, "name", STATUS_NAMES[t.statusId]),
                "category", category(t.categoryId), "comments", comments, "document", docs,
                "urlimage", baseUrl() + "uploads/", "urlaudio", baseUrl() + "uploads/",
                "rsplPlacement", "RPSL".equalsIgnoreCase(master) ? placement : null,
                "mtiPlacement", "MTI".equalsIgnoreCase(master) ? placement : null,
                "nonrspldata", t.categoryMasterId == 5 ? other : null,
                "nonmtidata", t.categoryMasterId == 6 ? other : null));
    }

    private MockResponse ticketFeedback(User u, byte[] body) {
        JsonObject in = jsonBody(body);
        Ticket t = ownTicket(u, str(in, "ticket_id"));
        if (t == null) return json(404, map("status", "fail", "message", "Ticket not found"));
        if (t.statusId != STATUS_COMPLETED) return json(400, map("status", "fail", "message", "Ticket is not completed"));
        t.feedback.add(rating(u, in, String.valueOf(t.id)));
        return json(201, map("status", "success", "message", "Thank you for your feedback"));
    }

    private MockResponse appFeedback(User u, byte[] body) {
        appRatings.add(rating(u, jsonBody(body), null));
        return json(201, map("status", "success", "message", "Thank you for rating the app"));
    }

    private Ticket ownTicket(User u, String id) {
        if (id == null) return null;
        for (Ticket t : tickets) {
            if (t.owner == u && (id.trim().equals(String.valueOf(t.id)) || id.trim().equalsIgnoreCase(t.number))) return t;
        }
        return null;
    }

    private Map<String, Object> ticketJson(Ticket t) {
        List<Object> feedback = new ArrayList<>();
        for (Rating r : t.feedback) {
            feedback.add(map("ticket_id", r.ticketId, "votes", r.votes, "review", r.review, "suggestions", r.suggestions));
        }
        return map("id", String.valueOf(t.id), "ticket_id", t.number, "category_id", t.categoryId,
                "category_master_id", t.categoryMasterId, "status_id", t.statusId, "message", t.message,
                "address", t.address, "latitudes", t.latitudes, "longitudes", t.longitudes, "created_at", t.createdAt,
                "categorymaster", category(t.categoryMasterId), "feedback", feedback);
    }

    private Map<String, Object> category(int id) {
        Object[] c = categories.get(id);
        return map("id", id, "title", c[0], "parent_id", c[1]);
    }

    private Rating rating(User u, JsonObject in, String ticketId) {
        Rating r = new Rating();
        r.user = u;
        r.ticketId = ticketId;
        r.votes = in.has("votes") && in.get("votes").isJsonPrimitive() ? in.get("votes").getAsFloat() : 0f;
        r.review = str(in, "review");
        r.suggestions = str(in, "suggestions");
        return r;
    }

    // ---- content ----

    private void faq(int category, String title, String description) {
        faqs.add(map("title", title, "description", description, "category", category));
    }

    private void article(int id, String heading, String html, int category, int argb) {
        String file = "a" + id + ".png";
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 180; y++) for (int x = 0; x < 320; x++) img.setRGB(x, y, argb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        uploads.put("articles/" + file, out.toByteArray());
        String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - id * 86_400_000L));
        articles.add(map("id", id, "heading", heading, "description", html, "created_at", created,
                "file_path", file, "category_id", category));
    }

    private MockResponse faqList() {
        return json(200, map("faq", map("current_page", 1, "data", faqs), "categories",
                list(map("id", 1, "title", "General"), map("id", 2, "title", "Complaints"), map("id", 3, "title", "Account"))));
    }

    private MockResponse articleList() {
        return json(200, map("url", baseUrl() + "uploads/articles/", "newcategory",
                list(map("id", 1, "title", "Circulars"), map("id", 2, "title", "Notices"), map("id", 3, "title", "Events")),
                "article", map("current_page", 1, "data", articles)));
    }

    // ---- helpers ----

    /** Text parts (no filename) go to fields; file parts to files as {filename, bytes, part name}. */
    private static List<Object[]> multipart(RecordedRequest rq, byte[] body, Map<String, String> fields)
            throws IOException {
        List<Object[]> files = new ArrayList<>();
        String type = rq.getHeader("Content-Type");
        if (type == null || !type.startsWith("multipart/")) return files;
        MultipartReader reader = new MultipartReader(ResponseBody.create(body, MediaType.get(type)));
        for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
            String disposition = part.headers().get("Content-Disposition");
            Matcher name = NAME.matcher(disposition == null ? "" : disposition);
            Matcher file = FILENAME.matcher(disposition == null ? "" : disposition);
            byte[] data = part.body().readByteArray();
            if (!name.find()) continue;
            if (file.find()) files.add(new Object[]{file.group(1), data, name.group(1)});
            else fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
        }
        return files;
    }

    private String url(String path) {
        return path == null ? null : baseUrl() + "uploads/" + path;
    }

    private static JsonObject jsonBody(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Integer toInteger(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int toInt(String s) {
        Integer i = toInteger(s);
        return i == null ? 0 : i;
    }

    private static String extension(String name, String fallback) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? fallback : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String contentType(String path) {
        switch (extension(path, "")) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "mp3": return "audio/mpeg";
            case "wav": return "audio/wav";
            case "m4a": case "mp4": return "audio/mp4";
            case "pdf": return "application/pdf";
            case "doc": return "application/msword";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            default: return "application/octet-stream";
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static MockResponse json(int code, Object body) {
        return text(code, "application/json; charset=utf-8", GSON.toJson(body));
    }

    private static MockResponse html(String title, String paragraph) {
        return text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + paragraph + "</p></body></html>");
    }

    private static MockResponse text(int code, String type, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", type).setBody(body);
    }
}
