package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local API stand-in: all server state, in memory. The dispatcher runs every handler while holding
 * this object's lock, and the public methods take the same lock, so tests may read it from their
 * own thread. Areas keep their own rows in named tables (table("tasks")).
 */
public final class Store {

    public static final class User {
        public final int id;
        public String email;
        public String password;
        public String name;
        public String userType = "1";
        public boolean active = true;
        /** Profile fields as the app reads them (UserProfileV2); PATCH {userId} merges into it. */
        public final JsonObject profile = new JsonObject();
        /** Notification settings (NotificationsSettings.notifications). */
        public final JsonObject notifications = new JsonObject();
        public boolean canReceiveMassiveWallMessages = true;
        public boolean canReceiveMessagesFromPublicCommunity = true;
        /** Linked accounts: {id, email, name}. */
        public final List<JsonObject> linkedAccounts = new ArrayList<>();

        User(int id) {
            this.id = id;
        }
    }

    public static final class Device {
        public final String token;
        public final long registeredAt = System.currentTimeMillis();
        public String version;
        public String customUserId;
        public Integer boundUserId;
        public int appSessions;
        public long lastHeartbeat;

        Device(String token) {
            this.token = token;
        }
    }

    /** Rows of one kind with ids assigned from 1 upwards; its methods take the store's lock. */
    public static final class Table {
        private final Object lock;
        private final Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        private int nextId = 1;

        Table(Object lock) {
            this.lock = lock;
        }

        /** Stores a copy of row under a new id written into idField; returns the stored row. */
        public JsonObject insert(JsonObject row, String idField) {
            synchronized (lock) {
                JsonObject copy = row.deepCopy();
                int id = nextId++;
                copy.addProperty(idField, id);
                rows.put(id, copy);
                return copy;
            }
        }

        public JsonObject get(int id) {
            synchronized (lock) {
                return rows.get(id);
            }
        }

        /** get(id), refused with 404 when absent. */
        public JsonObject find(int id, String what) {
            JsonObject row = get(id);
            if (row == null) throw new ApiError(404, what + " " + id + " not found");
            return row;
        }

        public List<JsonObject> all() {
            synchronized (lock) {
                return new ArrayList<>(rows.values());
            }
        }

        public boolean delete(int id) {
            synchronized (lock) {
                return rows.remove(id) != null;
            }
        }

        public int size() {
            synchronized (lock) {
                return rows.size();
            }
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<JsonObject> appSessions = new ArrayList<>();
    private final List<JsonElement> trackings = new ArrayList<>();
    private final Map<String, JsonObject> experiments = new LinkedHashMap<>();
    private final Map<String, List<String>> variants = new LinkedHashMap<>();
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private int nextUserId = 1001;

    // Users and sessions

    public synchronized User addUser(String email, String password, String name) {
        User u = new User(nextUserId++);
        u.email = email;
        u.password = password;
        u.name = name;
        u.profile.addProperty("id", u.id);
        u.profile.addProperty("username", name);
        u.profile.addProperty("fullName", name);
        users.put(u.id, u);
        return u;
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    public synchronized User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.active && u.email != null && u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /**
     * Opens a session for u and returns its cookies as the app reads them (AuthResponse.Cookie):
     * the session id, UC and the access token each identify the session on later calls.
     */
    public synchronized JsonObject openSession(User u) {
        JsonObject c = Json.obj(
            "phpSessionId", token(), "uc", token(), "tkwwAccessToken", token(),
            "tkwwRefreshToken", token(), "userId", String.valueOf(u.id), "userType", u.userType);
        for (String key : new String[] {"phpSessionId", "uc", "tkwwAccessToken"}) {
            sessions.put(c.get(key).getAsString(), u.id);
        }
        return c;
    }

    public synchronized void closeSessions(User u) {
        sessions.values().removeIf(id -> id == u.id);
    }

    /** The user of the first session cookie (PHPSESSID, UC, tkww-access-token) that is open. */
    public synchronized User sessionUser(Map<String, String> cookies) {
        for (String name : new String[] {"PHPSESSID", "UC", "tkww-access-token"}) {
            Integer id = sessions.get(cookies.get(name));
            if (id != null && users.get(id) != null && users.get(id).active) return users.get(id);
        }
        return null;
    }

    // Devices, app sessions and internal trackings

    public synchronized Device device(String token) {
        return devices.get(token);
    }

    public synchronized Device deviceOrNew(String token) {
        return devices.computeIfAbsent(token, Device::new);
    }

    public synchronized List<Device> devices() {
        return new ArrayList<>(devices.values());
    }

    synchronized void addAppSession(JsonObject session) {
        appSessions.add(session);
    }

    public synchronized List<JsonObject> appSessions() {
        return new ArrayList<>(appSessions);
    }

    synchronized void addTracking(JsonElement tracking) {
        trackings.add(tracking);
    }

    public synchronized List<JsonElement> trackings() {
        return new ArrayList<>(trackings);
    }

    // Experiments

    /** Sets the variants an experiment buckets into (default "Control" and "Variant"). */
    public synchronized void setVariants(String experimentId, String... names) {
        variants.put(experimentId, List.of(names));
    }

    public synchronized List<String> variants(String experimentId) {
        return variants.getOrDefault(experimentId, List.of("Control", "Variant"));
    }

    public synchronized JsonObject experiment(String experimentId, String bucketingId) {
        return experiments.get(experimentId + "/" + bucketingId);
    }

    synchronized void putExperiment(String experimentId, String bucketingId, JsonObject assignment) {
        experiments.put(experimentId + "/" + bucketingId, assignment);
    }

    // Tables and the request log

    public synchronized Table table(String name) {
        return tables.computeIfAbsent(name, n -> new Table(this));
    }

    synchronized void log(String line) {
        requests.add(line);
    }

    /** Every request served, as "METHOD host path -> status". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }
}
