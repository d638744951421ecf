// Stand-in for the app's backend: the in-memory state, loaded from a seed JSON file, and the
// helpers the handlers share (JSON access, dates, credentials, generated file bytes).
package apistandin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keys beginning with "_" are the server's own (owner, stored bytes, change time) and never leave
 * it. Every collection lives in the seed's top-level object and is changed in place.
 */
final class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Date fields the app reads as Date: parsed by "yyyy-MM-dd'T'HH:mm:ss.SSSZ" and by Gson's ISO fallback. */
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx").withZone(ZoneOffset.UTC);
    /** Date fields the app keeps as strings (invoices, billing cycles). */
    static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter LENIENT = new DateTimeFormatterBuilder().append(DateTimeFormatter.ISO_LOCAL_DATE)
            .optionalStart().appendLiteral('T').append(DateTimeFormatter.ISO_LOCAL_TIME).optionalEnd()
            .optionalStart().appendOffset("+HH:MM", "Z").optionalEnd().optionalStart().appendOffset("+HHMM", "Z").optionalEnd().toFormatter();
    private static final Pattern RELATIVE = Pattern.compile("@(L?)([+-]\\d+)([mhdM])");

    final JsonObject db;
    /** cookie token -> user name and expiry */
    final Map<String, Object[]> sessions = new HashMap<>();
    private long nextId;

    Store(Reader seed) {
        db = new JsonParser().parse(seed).getAsJsonObject();
        resolveRelativeDates(db);
        nextId = db.has("nextId") ? db.get("nextId").getAsLong() : 1000;
    }

    long newId() { return nextId++; }

    JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    JsonObject map(String name) {
        if (!db.has(name)) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    // ---- users and credentials

    /** The user whose name and SHA-1 password hash match, or null. */
    JsonObject user(String userName, String hashPassword) {
        if (userName == null || hashPassword == null) return null;
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (userName.equalsIgnoreCase(str(u, "Username")) && hashPassword.equalsIgnoreCase(str(u, "HashPassword"))) return u;
        }
        return null;
    }

    JsonObject userNamed(String userName) {
        return first(list("users"), u -> str(u, "Username").equalsIgnoreCase(userName));
    }

    String startSession(JsonObject user, Instant expires) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Object[]{str(user, "Username"), expires});
        return token;
    }

    /** The user of a Cookie header ("RubyAuth=token[; ...]") whose session has not expired, or null. */
    JsonObject sessionUser(String cookieHeader) {
        if (cookieHeader == null) return null;
        for (String part : cookieHeader.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("RubyAuth")) {
                Object[] s = sessions.get(kv[1]);
                if (s != null && Instant.now().isBefore((Instant) s[1])) return userNamed((String) s[0]);
            }
        }
        return null;
    }

    static JsonObject permissions(JsonObject user) {
        return user.has("Permissions") ? user.getAsJsonObject("Permissions") : new JsonObject();
    }

    static boolean can(JsonObject user, String permission) {
        return bool(permissions(user), permission);
    }

    /** Ids of the companies the user's permissions name. */
    static List<Integer> companyIds(JsonObject user) {
        List<Integer> ids = new ArrayList<>();
        JsonElement cs = get(permissions(user), "Companies");
        if (cs != null) for (JsonElement c : cs.getAsJsonArray()) ids.add(c.getAsJsonObject().get("Id").getAsInt());
        return ids;
    }

    // ---- JSON access (keys matched regardless of case, as the clients spell them differently)

    static JsonElement get(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement v = o.get(key);
        if (v == null) for (Map.Entry<String, JsonElement> e : o.entrySet()) if (e.getKey().equalsIgnoreCase(key)) v = e.getValue();
        return v == null || v.isJsonNull() ? null : v;
    }

    static String str(JsonObject o, String key) {
        JsonElement v = get(o, key);
        return v == null ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement v = get(o, key);
        return v != null && v.isJsonPrimitive() && (v.getAsJsonPrimitive().isBoolean() ? v.getAsBoolean() : "true".equalsIgnoreCase(v.getAsString()) || "1".equals(v.getAsString()));
    }

    static Long num(JsonObject o, String key) {
        JsonElement v = get(o, key);
        try {
            return v == null ? null : (long) Double.parseDouble(v.getAsString());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The first value present under any of the names. */
    static JsonElement any(JsonObject o, String... keys) {
        for (String k : keys) if (get(o, k) != null) return get(o, k);
        return null;
    }

    static JsonObject first(JsonArray a, Predicate<JsonObject> p) {
        for (JsonElement e : a) if (p.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    static List<JsonObject> all(JsonArray a, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    static boolean remove(JsonArray a, JsonObject o) {
        return a.remove(o);
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** A deep copy without the server's own "_" keys. */
    static JsonElement out(JsonElement e) {
        if (e == null || e.isJsonNull() || e.isJsonPrimitive()) return e;
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(out(x));
            return a;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) if (!en.getKey().startsWith("_")) o.add(en.getKey(), out(en.getValue()));
        return o;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    // ---- dates

    static String date(Instant t) { return DATE.format(t); }

    static String local(Instant t) { return LOCAL.format(t); }

    /** Reads the date forms the clients send (ISO with or without offset or millis, a plain day). */
    static Instant parse(String s) {
        if (s == null || s.isEmpty()) return null;
        try {
            TemporalAccessor t = LENIENT.parseBest(s.trim(), OffsetDateTime::from, LocalDateTime::from, LocalDate::from);
            if (t instanceof OffsetDateTime) return ((OffsetDateTime) t).toInstant();
            if (t instanceof LocalDateTime) return ((LocalDateTime) t).toInstant(ZoneOffset.UTC);
            return ((LocalDate) t).atStartOfDay().toInstant(ZoneOffset.UTC);
        } catch (RuntimeException e) {
            try {
                return new java.text.SimpleDateFormat("MMM d, yyyy h:mm:ss a", java.util.Locale.US).parse(s).toInstant();
            } catch (java.text.ParseException e2) {
                return null;
            }
        }
    }

    static Instant time(JsonObject o, String key) { return parse(str(o, key)); }

    /** Seed strings like "@-2h", "@+1d", "@L-1M" become dates relative to the start of the server. */
    private static void resolveRelativeDates(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement r = relative(a.get(i));
                if (r != null) a.set(i, r); else resolveRelativeDates(a.get(i));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement r = relative(en.getValue());
                if (r != null) en.setValue(r); else resolveRelativeDates(en.getValue());
            }
        }
    }

    private static JsonElement relative(JsonElement v) {
        if (!v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) return null;
        Matcher m = RELATIVE.matcher(v.getAsString());
        if (!m.matches()) return null;
        long n = Long.parseLong(m.group(2));
        Instant now = Instant.now().truncatedTo(ChronoUnit.MINUTES);
        Instant t = m.group(3).equals("M") ? now.atOffset(ZoneOffset.UTC).plusMonths(n).toInstant()
                : now.plus(n, m.group(3).equals("m") ? ChronoUnit.MINUTES : m.group(3).equals("h") ? ChronoUnit.HOURS : ChronoUnit.DAYS);
        return new JsonPrimitive(m.group(1).isEmpty() ? date(t) : local(t));
    }

    // ---- generated file bytes

    /** A mono 8 kHz 8-bit WAV of a tone, as long as the recording it stands for (capped at 3 s). */
    static byte[] wav(double seconds, int hz) {
        int n = (int) (8000 * Math.max(0.2, Math.min(seconds, 3)));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        writeAscii(b, "RIFF"); le(b, 36 + n, 4); writeAscii(b, "WAVEfmt "); le(b, 16, 4); le(b, 1, 2); le(b, 1, 2);
        le(b, 8000, 4); le(b, 8000, 4); le(b, 1, 2); le(b, 8, 2); writeAscii(b, "data"); le(b, n, 4);
        for (int i = 0; i < n; i++) b.write((int) (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000.0)));
        return b.toByteArray();
    }

    /** A one-page PDF whose text is the given lines. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 72 720 Td 16 TL");
        for (String l : lines) text.append(" (").append(l.replaceAll("[()\\\\]", "")).append(") '");
        text.append(" ET");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void writeAscii(ByteArrayOutputStream b, String s) { b.writeBytes(s.getBytes(StandardCharsets.US_ASCII)); }

    private static void le(ByteArrayOutputStream b, int v, int bytes) {
        for (int i = 0; i < bytes; i++) b.write((v >> (8 * i)) & 0xff);
    }
}
