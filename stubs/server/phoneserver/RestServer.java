// Stand-in for the company phone server: its web side, the REST API under /rest and the server information, over HTTPS on localhost.
package phoneserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import de.bravaria.integration.uci.java.v30.messages.events.UciFmcPhoneEvents;
import de.bravaria.integration.uci.java.v30.types.FmcPhone;
import de.bravaria.integration.uci.java.v30.types.FmcPhoneSchedule;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType;
import de.bravaria.integration.uci.v30.client.utils.EncryptionUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

/**
 * The REST calls of the app's Retrofit services. A login takes a nonce (GET /rest/login) and
 * answers it with a secret made of login, nonce and password in the form the app's UserManager
 * builds; the token it gets back goes in the authToken header of every other call (401 without).
 * Dates of conferences travel in the form the app's plain Gson reads and writes them.
 */
final class RestServer {

    /** A refused request: the HTTP status and why. */
    static final class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A request as the handlers see it. */
    static final class Request {
        Matcher path;
        Map<String, String> query = new HashMap<>();
        JsonElement body;
        Store.User user;
        String lang;
        /** What is done once the store is let go: telling the UCI side of changes. */
        final List<Runnable> after = new ArrayList<>();

        int id(int group) {
            return Integer.parseInt(path.group(group));
        }

        String query(String name, String otherwise) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? otherwise : v;
        }
    }

    /** A response that is no JSON. */
    static final class Bytes {
        final String type;
        final byte[] data;

        Bytes(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    interface Handler {
        Object handle(Request r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(pattern);
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final Store store;
    private final UciServer uci;
    private final List<Route> routes = new ArrayList<>();
    private final Set<String> nonces = ConcurrentHashMap.newKeySet();
    private final Map<String, Store.User> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpsServer https;

    RestServer(Store store, UciServer uci) {
        this.store = store;
        this.uci = uci;
        // the web side's start page, which the app's login asks for to check the address
        route("GET", "/", false, r -> new Bytes("text/html; charset=utf-8", "<html><body>Phone server</body></html>".getBytes(StandardCharsets.UTF_8)));
        route("GET", "/ucp-free/info/serverinformations/?", false, r -> serverInformation());
        route("GET", "/rest/login", false, r -> nonce());
        route("POST", "/rest/login", false, this::login);
        route("GET", "/rest/users/me", true, r -> user(r.user));
        route("PUT", "/rest/users/(\\d+)", true, this::updateUser);
        route("GET", "/rest/users/(\\d+)/avatar", true, r -> avatar(own(r)));
        route("DELETE", "/rest/users/(\\d+)/avatar", true, this::removeAvatar);
        route("GET", "/rest/permissions/users/(\\d+)", true, r -> permissions(own(r)));
        route("GET", "/rest/users/(\\d+)/phoneconfig/phones", true, r -> phones(own(r)));
        route("GET", "/rest/users/(\\d+)/phoneconfig/phones/(\\d+)/numbers", true, r -> assignments(own(r), phone(own(r), r.id(2))));
        route("PUT", "/rest/users/(\\d+)/phoneconfig/phones/(\\d+)/numbers", true, this::updateAssignments);
        route("GET", "/rest/users/(\\d+)/phonenumberconfig", true, r -> numberConfig(own(r)));
        route("GET", "/rest/users/(\\d+)/phonenumberconfig/phonenumbers", true, r -> numberIds(own(r)));
        route("GET", "/rest/phonenumbers/(\\d+)", true, r -> number(r.id(1)));
        route("GET", "/rest/contacts", true, this::contacts);
        route("POST", "/rest/contacts", true, this::createContact);
        route("GET", "/rest/contacts/scheme", true, r -> scheme(r.query("lang", "en")));
        route("GET", "/rest/contacts/tags", true, this::tags);
        route("GET", "/rest/contacts/([^/]+)", true, r -> contact(r.path.group(1), r.lang));
        route("GET", "/rest/conferenceConfiguration", true, r -> conferenceDefaults(r.query("localeId", "en")));
        route("GET", "/rest/users/(\\d+)/managedConferences", true, this::conferences);
        route("POST", "/rest/users/(\\d+)/managedConferences", true, this::createConference);
        route("GET", "/rest/users/(\\d+)/managedConferences/(\\d+)", true, r -> conference(conferenceOf(own(r), r.id(2))));
        route("PUT", "/rest/users/(\\d+)/managedConferences/(\\d+)", true, this::updateConference);
        route("DELETE", "/rest/users/(\\d+)/managedConferences/(\\d+)", true, this::deleteConference);
        route("PUT", "/rest/users/(\\d+)/managedConferences/(\\d+)/start", true, this::startConference);
        route("GET", "/rest/functionkeysets/([^/]+)/edit/([^/]+)", true, this::editFunctionKey);
        route("GET", "/rest/groups", true, r -> store.seed.groups);
        route("GET", "/rest/fmcPhones", true, r -> r.user.fmcPhones);
        route("POST", "/rest/fmcPhones", true, this::createFmcPhone);
        route("PUT", "/rest/fmcPhones/(\\d+)", true, this::updateFmcPhone);
        route("DELETE", "/rest/fmcPhones/(\\d+)", true, this::deleteFmcPhone);
    }

    private void route(String method, String pattern, boolean auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    /**
     * Listens on the loopback address; port 0 takes a free one. HTTPS, as a real phone server's
     * web port, with the JVM's default key store (the certificate stubs/prosody/setup.sh makes).
     */
    int start(int port) throws Exception {
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "phoneserver-http");
            t.setDaemon(true);
            return t;
        }));
        https.createContext("/", this::exchange);
        https.start();
        return https.getAddress().getPort();
    }

    void stop() {
        if (https != null) {
            https.stop(0);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object result = dispatch(ex);
            if (result instanceof Bytes) {
                type = ((Bytes) result).type;
                out = ((Bytes) result).data;
            } else if (result == null) {
                status = 204;
                out = new byte[0];
            } else {
                out = Store.GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            out = error(e.getMessage());
        } catch (Exception e) {
            status = 500;
            out = error(e.toString());
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, status == 204 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return Store.GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private Object dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath();
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches() || !route.method.equals(ex.getRequestMethod())) {
                continue;
            }
            Request r = new Request();
            r.path = m;
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        r.query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            r.body = body.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            String language = ex.getRequestHeaders().getFirst("Accept-Language");
            r.lang = language == null || language.length() < 2 ? "en" : language.substring(0, 2);
            if (route.auth) {
                String token = ex.getRequestHeaders().getFirst("authToken");
                r.user = token == null ? null : tokens.get(token);
                if (r.user == null) {
                    throw new HttpError(401, "not logged in");
                }
            }
            Object result;
            synchronized (store) {
                result = route.handler.handle(r);
            }
            for (Runnable action : r.after) {
                action.run();
            }
            return result;
        }
        throw new HttpError(404, "no such resource: " + ex.getRequestMethod() + " " + path);
    }

    // ---- server information and login -------------------------------------------------------------

    private JsonElement serverInformation() {
        JsonObject o = new JsonObject();
        o.addProperty("activeDirectory", store.server.activeDirectory);
        return o;
    }

    private String loginType() {
        return store.server.activeDirectory ? "ActiveDirectory" : "Internal";
    }

    private JsonElement nonce() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String nonce = hex(b);
        nonces.add(nonce);
        JsonObject o = new JsonObject();
        o.addProperty("nonce", nonce);
        o.addProperty("loginType", loginType());
        return o;
    }

    /**
     * The nonce counts once. The secret is Base64(login+nonce+password) for a directory login;
     * otherwise login:sha512(login+nonce+sha512(password)) when the app speaks HTTPS, or
     * sha1(login+nonce+password) when it speaks HTTP.
     */
    private JsonElement login(Request r) throws Exception {
        JsonObject body = r.body.getAsJsonObject();
        String nonce = text(body, "nonce");
        String secret = text(body, "secret");
        if (!nonces.remove(nonce)) {
            throw new HttpError(400, "unknown or used nonce");
        }
        for (Store.User u : store.users) {
            String expectedPlain = sha1(u.login + nonce + u.password);
            String expectedHashed = u.login + ":" + EncryptionUtils.encryptFromString(u.login + nonce + EncryptionUtils.encryptFromString(u.password));
            String expectedDirectory = Base64.getEncoder().encodeToString((u.login + nonce + u.password).getBytes(StandardCharsets.UTF_8));
            boolean ok = store.server.activeDirectory ? secret.equals(expectedDirectory) : secret.equals(expectedPlain) || secret.equals(expectedHashed);
            if (ok) {
                byte[] b = new byte[24];
                random.nextBytes(b);
                String token = hex(b);
                tokens.put(token, u);
                JsonObject o = new JsonObject();
                o.addProperty("token", token);
                return o;
            }
        }
        throw new HttpError(400, "wrong login or password");
    }

    // ---- user ----------------------------------------------------------------------------------------

    /** The user of the path, which must be the caller. */
    private static Store.User own(Request r) throws HttpError {
        if (r.id(1) != r.user.id) {
            throw new HttpError(403, "not your user");
        }
        return r.user;
    }

    private static JsonElement user(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("login", u.login);
        o.addProperty("firstName", u.firstName);
        o.addProperty("familyName", u.familyName);
        o.addProperty("email", u.email);
        o.addProperty("language", u.language);
        return o;
    }

    /** Takes name, e-mail and language; a new password also becomes the password of the user's XMPP accounts. */
    private Object updateUser(Request r) throws Exception {
        Store.User u = own(r);
        JsonObject b = r.body.getAsJsonObject();
        u.firstName = text(b, "firstName", u.firstName);
        u.familyName = text(b, "familyName", u.familyName);
        u.email = text(b, "email", u.email);
        u.language = text(b, "language", u.language);
        String password = text(b, "password", "");
        if (!password.isEmpty() && !password.equals(u.password)) {
            String old = u.password;
            r.after.add(() -> uci.changePassword(u, old, password));
            u.password = password;
            u.passwordChangeRequired = false;
        }
        return null;
    }

    private static Object avatar(Store.User u) throws HttpError {
        if (u.avatar == null || u.avatar.getData() == null || u.avatar.getData().length == 0) {
            throw new HttpError(404, "no avatar");
        }
        return new Bytes(u.avatar.getMimeType().isEmpty() ? "image/jpeg" : u.avatar.getMimeType(), u.avatar.getData());
    }

    private Object removeAvatar(Request r) throws HttpError {
        Store.User u = own(r);
        u.avatar = null;
        r.after.add(() -> uci.requests.userStateChanged(u));
        return null;
    }

    /** The permission entries (id, permission, description) of the user's permissions. */
    private JsonElement permissions(Store.User u) {
        JsonArray list = new JsonArray();
        for (JsonElement p : store.seed.permissionCatalog) {
            if (u.permissions.contains(p.getAsJsonObject().get("permission").getAsString())) {
                list.add(p);
            }
        }
        return list;
    }

    private static JsonElement phones(Store.User u) {
        JsonArray list = new JsonArray();
        for (Store.Phone p : u.phones) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.id);
            o.addProperty("phoneId", p.phoneId);
            o.addProperty("active", p.active);
            o.addProperty("phoneName", p.phoneName);
            o.addProperty("bravariaType", p.bravariaType);
            list.add(o);
        }
        return list;
    }

    private static Store.Phone phone(Store.User u, int phoneId) throws HttpError {
        for (Store.Phone p : u.phones) {
            if (p.phoneId == phoneId) {
                return p;
            }
        }
        throw new HttpError(404, "no phone " + phoneId);
    }

    private static JsonElement assignments(Store.User u, Store.Phone p) {
        JsonArray list = new JsonArray();
        for (Store.Assignment a : p.numbers) {
            JsonObject o = new JsonObject();
            o.addProperty("phoneNumberId", a.phoneNumberId);
            o.addProperty("active", a.active);
            for (Store.Number n : u.phoneNumbers) {
                if (n.id == a.phoneNumberId) {
                    o.addProperty("phoneNumber", n.number);
                }
            }
            list.add(o);
        }
        return list;
    }

    /** Switches the numbers given on or off on the phone; answers with the phone's numbers. */
    private JsonElement updateAssignments(Request r) throws HttpError {
        Store.User u = own(r);
        Store.Phone p = phone(u, r.id(2));
        for (JsonElement e : r.body.getAsJsonArray()) {
            JsonObject given = e.getAsJsonObject();
            for (Store.Assignment a : p.numbers) {
                if (a.phoneNumberId == given.get("phoneNumberId").getAsInt() && given.has("active") && !given.get("active").isJsonNull()) {
                    a.active = given.get("active").getAsBoolean();
                }
            }
        }
        return assignments(u, p);
    }

    /** The first external and internal number are the primary ones; all can signal. */
    private static JsonElement numberConfig(Store.User u) {
        JsonObject o = new JsonObject();
        int external = -1;
        int internal = -1;
        JsonArray all = new JsonArray();
        for (Store.Number n : u.phoneNumbers) {
            if (external < 0 && "EXTERNAL".equals(n.type)) {
                external = n.id;
            }
            if (internal < 0 && "INTERNAL".equals(n.type)) {
                internal = n.id;
            }
            all.add(Store.GSON.toJsonTree(n));
        }
        o.addProperty("primaryExternalNumberId", external);
        o.addProperty("primaryInternalNumberId", internal);
        o.add("possibleSignalnumbers", all);
        o.addProperty("isError", false);
        return o;
    }

    private static JsonElement numberIds(Store.User u) {
        JsonArray list = new JsonArray();
        for (Store.Number n : u.phoneNumbers) {
            JsonObject o = new JsonObject();
            o.addProperty("phoneNumberId", n.id);
            list.add(o);
        }
        return list;
    }

    private JsonElement number(int id) throws HttpError {
        for (Store.User u : store.users) {
            for (Store.Number n : u.phoneNumbers) {
                if (n.id == id) {
                    return Store.GSON.toJsonTree(n);
                }
            }
        }
        throw new HttpError(404, "no phone number " + id);
    }

    // ---- contacts ----------------------------------------------------------------------------------------

    /**
     * The scheme with each attribute's name in the language asked for (else English) beside its
     * label key (i18nDisplayName), which the app looks up first.
     */
    private JsonObject scheme(String lang) {
        JsonObject scheme = store.seed.contactsScheme.deepCopy();
        List<JsonObject> blocks = new ArrayList<>();
        blocks.add(scheme.getAsJsonObject("summaryBlock"));
        blocks.add(scheme.getAsJsonObject("phoneNumbersBlock"));
        for (JsonElement b : scheme.getAsJsonArray("detailBlocks")) {
            blocks.add(b.getAsJsonObject());
        }
        for (JsonObject block : blocks) {
            for (JsonElement a : block.getAsJsonArray("attributes")) {
                JsonObject attribute = a.getAsJsonObject();
                JsonObject i18n = attribute.getAsJsonObject("i18n");
                attribute.remove("i18n");
                if (i18n != null) {
                    attribute.add("name", i18n.has(lang) ? i18n.get(lang) : i18n.get("en"));
                }
            }
        }
        return scheme;
    }

    /** The folder (tag alias) that holds the users. */
    private static final String USERS_FOLDER = "de.vertico.bravaria.addressbook.folder.users";

    /** The directory: the contacts held, and every user (internal number and e-mail) in the users folder. */
    private List<JsonObject> directory() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement c : store.seed.contacts) {
            all.add(c.getAsJsonObject());
        }
        for (Store.User u : store.users) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "user-" + u.id);
            c.addProperty("jabberId", store.jabberId(u));
            c.addProperty("editable", false);
            JsonArray tags = new JsonArray();
            for (JsonElement t : store.seed.tags) {
                if (USERS_FOLDER.equals(text(t.getAsJsonObject(), "alias", ""))) {
                    tags.add(t.getAsJsonObject().get("id"));
                }
            }
            c.add("tags", tags);
            JsonObject values = new JsonObject();
            values.addProperty("firstname", u.firstName);
            values.addProperty("lastname", u.familyName);
            values.addProperty("email", u.email);
            values.addProperty("telephonenumber", u.internalNumber());
            c.add("values", values);
            all.add(c);
        }
        return all;
    }

    /** The key of an attribute's value in a contact: the last part of its label key, e.g. firstname. */
    private static String key(JsonElement attribute) {
        String label = text(attribute.getAsJsonObject(), "i18nDisplayName", "");
        return label.substring(label.lastIndexOf('.') + 1);
    }

    private static String value(JsonObject contact, String attribute) {
        JsonObject values = contact.getAsJsonObject("values");
        return values.has(attribute) && !values.get(attribute).isJsonNull() ? values.get(attribute).getAsString() : "";
    }

    private JsonObject summary(JsonObject contact, JsonObject scheme) {
        JsonObject o = new JsonObject();
        o.add("id", contact.get("id"));
        JsonArray summaryValues = new JsonArray();
        for (JsonElement a : scheme.getAsJsonObject("summaryBlock").getAsJsonArray("attributes")) {
            summaryValues.add(value(contact, key(a)));
        }
        o.add("summaryValues", summaryValues);
        JsonArray numbers = new JsonArray();
        for (JsonElement a : scheme.getAsJsonObject("phoneNumbersBlock").getAsJsonArray("attributes")) {
            numbers.add(value(contact, key(a)));
        }
        o.add("phoneNumberValues", numbers);
        JsonObject additional = new JsonObject();
        Store.User u = contact.has("jabberId") ? store.userByJabberId(contact.get("jabberId").getAsString()) : null;
        if (u != null) {
            additional.addProperty("INTERNAL_NUMBER", u.internalNumber());
            for (Store.Number n : u.phoneNumbers) {
                if ("EXTERNAL".equals(n.type) && !additional.has("EXTERNAL_NUMBER")) {
                    additional.addProperty("EXTERNAL_NUMBER", "0" + n.localPrefix + n.number);
                }
            }
        }
        o.add("additionalValues", additional);
        return o;
    }

    /**
     * Contacts with every search word in one of their values and, if tags are given, one of
     * those tags; sorted by the sort attribute (else family and first name); pages count from 0.
     */
    private JsonElement contacts(Request r) {
        JsonObject scheme = scheme(r.lang);
        String[] words = r.query("searchTerms", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        Set<String> tags = new HashSet<>();
        for (String t : r.query("tags", "").split(",")) {
            if (!t.isEmpty()) {
                tags.add(t);
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : directory()) {
            String all = c.getAsJsonObject("values").toString().toLowerCase(Locale.ROOT);
            boolean hit = true;
            for (String w : words) {
                hit &= w.isEmpty() || all.contains(w);
            }
            if (!tags.isEmpty()) {
                boolean tagged = false;
                for (JsonElement t : c.getAsJsonArray("tags")) {
                    tagged |= tags.contains(t.getAsString());
                }
                hit &= tagged;
            }
            if (hit) {
                found.add(c);
            }
        }
        String sort = r.query("sort", "");
        Comparator<JsonObject> order = sort.isEmpty()
                ? Comparator.comparing((JsonObject c) -> value(c, "lastname").toLowerCase(Locale.ROOT)).thenComparing(c -> value(c, "firstname").toLowerCase(Locale.ROOT))
                : Comparator.comparing((JsonObject c) -> value(c, sort).toLowerCase(Locale.ROOT));
        found.sort("DESC".equalsIgnoreCase(r.query("sortDirection", "ASC")) ? order.reversed() : order);
        int size = Integer.parseInt(r.query("pagesize", "10"));
        int from = Math.min(Integer.parseInt(r.query("page", "0")) * size, found.size());
        JsonArray page = new JsonArray();
        for (JsonObject c : found.subList(from, Math.min(from + size, found.size()))) {
            page.add(summary(c, scheme));
        }
        JsonObject o = new JsonObject();
        o.add("contacts", page);
        o.add("summaryBlockSchema", scheme.get("summaryBlock"));
        return o;
    }

    private JsonObject tag(String id) {
        for (JsonElement t : store.seed.tags) {
            if (t.getAsJsonObject().get("id").getAsString().equals(id)) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    /** The contact with its values in the scheme's detail blocks. */
    private JsonElement contact(String id, String lang) throws HttpError {
        for (JsonObject c : directory()) {
            if (c.get("id").getAsString().equals(id)) {
                JsonObject o = new JsonObject();
                o.add("id", c.get("id"));
                o.add("jabberId", c.get("jabberId"));
                o.add("editable", c.get("editable"));
                JsonArray tags = new JsonArray();
                for (JsonElement t : c.getAsJsonArray("tags")) {
                    JsonObject tag = tag(t.getAsString());
                    if (tag != null) {
                        tags.add(tag);
                    }
                }
                o.add("tags", tags);
                JsonArray blocks = scheme(lang).getAsJsonArray("detailBlocks");
                for (JsonElement b : blocks) {
                    for (JsonElement a : b.getAsJsonObject().getAsJsonArray("attributes")) {
                        JsonObject attribute = a.getAsJsonObject();
                        attribute.addProperty("value", value(c, key(attribute)));
                    }
                }
                o.add("blocks", blocks);
                return o;
            }
        }
        throw new HttpError(404, "no contact " + id);
    }

    /** Keeps the values of the posted blocks and the ids of its tags, under the id the app chose. */
    private Object createContact(Request r) throws HttpError {
        JsonObject posted = r.body.getAsJsonObject();
        String id = text(posted, "id", "");
        if (id.isEmpty()) {
            id = "ct-" + hex(new byte[] { (byte) random.nextInt(), (byte) random.nextInt(), (byte) random.nextInt() });
        }
        for (JsonObject c : directory()) {
            if (c.get("id").getAsString().equals(id)) {
                throw new HttpError(409, "contact " + id + " exists");
            }
        }
        JsonObject values = new JsonObject();
        if (posted.has("blocks") && posted.get("blocks").isJsonArray()) {
            for (JsonElement b : posted.getAsJsonArray("blocks")) {
                JsonElement attributes = b.getAsJsonObject().get("attributes");
                for (JsonElement a : attributes == null || attributes.isJsonNull() ? new JsonArray() : attributes.getAsJsonArray()) {
                    String value = text(a.getAsJsonObject(), "value", "");
                    if (!value.isEmpty()) {
                        values.addProperty(key(a), value);
                    }
                }
            }
        }
        if (values.size() == 0) {
            throw new HttpError(400, "the contact has no values");
        }
        JsonArray tags = new JsonArray();
        if (posted.has("tags") && posted.get("tags").isJsonArray()) {
            for (JsonElement t : posted.getAsJsonArray("tags")) {
                tags.add(text(t.getAsJsonObject(), "id", ""));
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("jabberId", "");
        c.addProperty("editable", true);
        c.add("tags", tags);
        c.add("values", values);
        store.seed.contacts.add(c);
        return null;
    }

    /** Pages of tags count from 1. */
    private JsonElement tags(Request r) {
        int size = Integer.parseInt(r.query("pagesize", "100"));
        int from = Math.max(Integer.parseInt(r.query("page", "1")) - 1, 0) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + size, store.seed.tags.size()); i++) {
            page.add(store.seed.tags.get(i));
        }
        return page;
    }

    // ---- conferences -----------------------------------------------------------------------------------

    private JsonElement conferenceDefaults(String lang) {
        JsonObject d = store.seed.conferenceDefaults;
        return d.has(lang) ? d.get(lang) : d.get("en");
    }

    private static JsonObject conferenceOf(Store.User u, int id) throws HttpError {
        for (JsonElement c : u.conferences) {
            if (c.getAsJsonObject().get("conferenceId").getAsInt() == id) {
                return c.getAsJsonObject();
            }
        }
        throw new HttpError(404, "no conference " + id);
    }

    /** The start, or for a repeating conference its next start from now. */
    private static LocalDateTime nextStart(JsonObject c) {
        LocalDateTime t = LocalDateTime.parse(c.get("startTime").getAsString());
        String occurrence = c.get("occurrence").getAsString();
        LocalDateTime now = LocalDateTime.now();
        while (t.isBefore(now) && !"ONCE".equals(occurrence)) {
            t = "EVERYDAY".equals(occurrence) ? t.plusDays(1) : "EVERYWEEK".equals(occurrence) ? t.plusWeeks(1) : t.plusMonths(1);
        }
        return t;
    }

    private static JsonObject summary(JsonObject c) {
        LocalDateTime start = nextStart(c);
        boolean active = c.get("active").getAsBoolean();
        JsonObject o = new JsonObject();
        o.add("conferenceId", c.get("conferenceId"));
        o.add("name", c.get("name"));
        o.add("startTime", appDateTime(start));
        o.addProperty("isActive", active);
        o.addProperty("isTerminated", !active && "ONCE".equals(c.get("occurrence").getAsString()) && start.isBefore(LocalDateTime.now()));
        o.addProperty("isReadonly", false);
        return o;
    }

    private static JsonElement conference(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("conferenceId", c.get("conferenceId"));
        o.add("name", c.get("name"));
        o.add("startTime", appDateTime(LocalDateTime.parse(c.get("startTime").getAsString())));
        o.add("occurrence", c.get("occurrence"));
        o.add("participants", c.get("participants"));
        o.add("eMailBody", c.get("eMailBody"));
        return o;
    }

    /** Sorted by start, name or id as asked; pages count from 0. */
    private JsonElement conferences(Request r) throws HttpError {
        Store.User u = own(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : u.conferences) {
            list.add(summary(c.getAsJsonObject()));
        }
        String sort = r.query("sort", "startTime");
        Comparator<JsonObject> order = "name".equals(sort) ? Comparator.comparing(c -> c.get("name").getAsString().toLowerCase(Locale.ROOT))
                : "conferenceId".equals(sort) ? Comparator.comparingInt(c -> c.get("conferenceId").getAsInt())
                : Comparator.comparing(c -> fromAppDateTime(c.getAsJsonObject("startTime")));
        list.sort("DESC".equalsIgnoreCase(r.query("sortdirection", "ASC")) ? order.reversed() : order);
        int size = Integer.parseInt(r.query("pagesize", "20"));
        int from = Math.min(Integer.parseInt(r.query("page", "0")) * size, list.size());
        JsonArray page = new JsonArray();
        for (JsonObject c : list.subList(from, Math.min(from + size, list.size()))) {
            page.add(c);
        }
        return page;
    }

    /** Takes name, start, repetition, participants and mail text of the posted conference. */
    private void takeConference(JsonObject held, JsonObject posted) throws HttpError {
        String name = text(posted, "name", "");
        if (name.isEmpty() || !posted.has("startTime") || !posted.get("startTime").isJsonObject()) {
            throw new HttpError(400, "a conference needs a name and a start");
        }
        held.addProperty("name", name);
        held.addProperty("startTime", fromAppDateTime(posted.getAsJsonObject("startTime")).toString());
        held.addProperty("occurrence", text(posted, "occurrence", "ONCE"));
        held.addProperty("eMailBody", text(posted, "eMailBody", ""));
        JsonArray participants = new JsonArray();
        int next = 1;
        if (posted.has("participants") && posted.get("participants").isJsonArray()) {
            for (JsonElement p : posted.getAsJsonArray("participants")) {
                next = Math.max(next, p.getAsJsonObject().has("participantId") ? p.getAsJsonObject().get("participantId").getAsInt() + 1 : next);
            }
            for (JsonElement p : posted.getAsJsonArray("participants")) {
                JsonObject participant = p.getAsJsonObject().deepCopy();
                if (!participant.has("participantId") || participant.get("participantId").getAsInt() == 0) {
                    participant.addProperty("participantId", next++);
                }
                participants.add(participant);
            }
        }
        held.add("participants", participants);
    }

    private Object createConference(Request r) throws HttpError {
        Store.User u = own(r);
        int id = 0;
        for (Store.User other : store.users) {
            for (JsonElement c : other.conferences) {
                id = Math.max(id, c.getAsJsonObject().get("conferenceId").getAsInt());
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("conferenceId", id + 1);
        c.addProperty("active", false);
        takeConference(c, r.body.getAsJsonObject());
        u.conferences.add(c);
        return null;
    }

    private Object updateConference(Request r) throws HttpError {
        takeConference(conferenceOf(own(r), r.id(2)), r.body.getAsJsonObject());
        return null;
    }

    private Object deleteConference(Request r) throws HttpError {
        Store.User u = own(r);
        u.conferences.remove(conferenceOf(u, r.id(2)));
        return null;
    }

    private Object startConference(Request r) throws HttpError {
        conferenceOf(own(r), r.id(2)).addProperty("active", true);
        return null;
    }

    /** The app's plain Gson writes a LocalDateTime as its fields: date (year, month, day) and time. */
    static JsonObject appDateTime(LocalDateTime t) {
        JsonObject date = new JsonObject();
        date.addProperty("year", t.getYear());
        date.addProperty("month", t.getMonthValue());
        date.addProperty("day", t.getDayOfMonth());
        JsonObject time = new JsonObject();
        time.addProperty("hour", t.getHour());
        time.addProperty("minute", t.getMinute());
        time.addProperty("second", t.getSecond());
        time.addProperty("nano", t.getNano());
        JsonObject o = new JsonObject();
        o.add("date", date);
        o.add("time", time);
        return o;
    }

    static LocalDateTime fromAppDateTime(JsonObject o) {
        JsonObject date = o.getAsJsonObject("date");
        JsonObject time = o.getAsJsonObject("time");
        return LocalDateTime.of(date.get("year").getAsInt(), date.get("month").getAsInt(), date.get("day").getAsInt(),
                time.get("hour").getAsInt(), time.get("minute").getAsInt(), time.get("second").getAsInt(), time.get("nano").getAsInt());
    }

    // ---- function keys, iFMC phones ----------------------------------------------------------------------

    /**
     * The user's own key set is set "0"; a key's id there is its UCI id without the first
     * character. Quick-dial keys carry their name and number.
     */
    private JsonElement editFunctionKey(Request r) throws HttpError {
        if (!"0".equals(r.path.group(1))) {
            throw new HttpError(404, "no function key set " + r.path.group(1));
        }
        for (FunctionKey k : r.user.functionKeys) {
            if (k.getId().substring(1).equals(r.path.group(2))) {
                JsonObject o = new JsonObject();
                if (k.getType() == FunctionKeyType.QUICK_DIAL) {
                    JsonObject quickDial = new JsonObject();
                    quickDial.addProperty("name", k.getName());
                    quickDial.addProperty("number", k.getPhoneNumber());
                    o.add("editFunctionKeyQuickDial", quickDial);
                }
                return o;
            }
        }
        throw new HttpError(404, "no function key " + r.path.group(2));
    }

    private static JsonObject fmcPhone(Store.User u, int id) throws HttpError {
        for (JsonElement p : u.fmcPhones) {
            if (p.getAsJsonObject().get("id").getAsInt() == id) {
                return p.getAsJsonObject();
            }
        }
        throw new HttpError(404, "no iFMC phone " + id);
    }

    /** Takes number, delay, confirmation, on/off and schedules of the posted phone. */
    private static void takeFmcPhone(JsonObject held, JsonObject posted) throws HttpError {
        String number = text(posted, "number", "");
        if (number.isEmpty()) {
            throw new HttpError(400, "an iFMC phone needs a number");
        }
        held.addProperty("number", number);
        held.addProperty("delay", posted.has("delay") ? posted.get("delay").getAsInt() : 0);
        held.addProperty("confirm", !posted.has("confirm") || posted.get("confirm").getAsBoolean());
        held.addProperty("active", !posted.has("active") || posted.get("active").getAsBoolean());
        held.add("fmcSchedule", posted.has("fmcSchedule") ? posted.get("fmcSchedule") : new JsonArray());
    }

    /** A new phone gets the next id and a telephone id of its own. */
    private Object createFmcPhone(Request r) throws HttpError {
        int id = 0;
        for (Store.User u : store.users) {
            for (JsonElement p : u.fmcPhones) {
                id = Math.max(id, p.getAsJsonObject().get("id").getAsInt());
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", id + 1);
        p.addProperty("telephoneId", String.valueOf(9000 + id + 1));
        takeFmcPhone(p, r.body.getAsJsonObject());
        r.user.fmcPhones.add(p);
        fmcPhonesChanged(r.user);
        return null;
    }

    private Object updateFmcPhone(Request r) throws HttpError {
        takeFmcPhone(fmcPhone(r.user, r.id(1)), r.body.getAsJsonObject());
        fmcPhonesChanged(r.user);
        return null;
    }

    private Object deleteFmcPhone(Request r) throws HttpError {
        r.user.fmcPhones.remove(fmcPhone(r.user, r.id(1)));
        fmcPhonesChanged(r.user);
        return null;
    }

    /** Tells the user's app connections over UCI. */
    private void fmcPhonesChanged(Store.User u) {
        List<FmcPhone> list = new ArrayList<>();
        for (JsonElement e : u.fmcPhones) {
            JsonObject p = e.getAsJsonObject();
            FmcPhone f = new FmcPhone();
            f.setFmcId(p.get("id").getAsInt());
            String telephoneId = p.get("telephoneId").getAsString();
            f.setTelephoneId(telephoneId.matches("\\d+") ? Integer.parseInt(telephoneId) : 0);
            f.setNumber(p.get("number").getAsString());
            f.setDelay(p.get("delay").getAsInt());
            f.setActive(p.get("active").getAsBoolean());
            f.setConfirm(p.get("confirm").getAsBoolean());
            List<FmcPhoneSchedule> schedules = new ArrayList<>();
            for (JsonElement s : p.getAsJsonArray("fmcSchedule")) {
                schedules.add(Store.GSON.fromJson(s, FmcPhoneSchedule.class));
            }
            f.setSchedules(schedules);
            list.add(f);
        }
        uci.send(u, UciFmcPhoneEvents.class, e -> e.fmcPhonesChangedEvent(list));
    }

    // ---- helpers ---------------------------------------------------------------------------------------------

    private static String text(JsonObject o, String name) throws HttpError {
        if (!o.has(name) || o.get(name).isJsonNull()) {
            throw new HttpError(400, name + " missing");
        }
        return o.get(name).getAsString();
    }

    private static String text(JsonObject o, String name, String otherwise) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : otherwise;
    }

    private static String sha1(String s) throws Exception {
        return hex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
