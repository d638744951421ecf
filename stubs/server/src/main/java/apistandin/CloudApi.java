// Stand-in for the app's backend: the endpoints under the cloud base URL (caller-id spoofing
// status, verification and trunk numbers, cards on file, read/flag/archive states, texts), all
// with the UserName and HashPassword headers; and the inbound SMS a verification needs.
package apistandin;

import apistandin.ApiStandIn.Reply;
import apistandin.ApiStandIn.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.Map;
import java.util.Objects;

import static apistandin.Store.*;

final class CloudApi {
    private final Store s;
    private final SecureRandom random = new SecureRandom();

    CloudApi(Store s) { this.s = s; }

    Reply handle(Req r) {
        JsonObject u = s.user(r.header("UserName"), r.header("HashPassword"));
        if (u == null) return Reply.status(401, "The user name or password is incorrect.");
        String[] p = r.path.split("/");
        if (p.length == 2 && p[0].equalsIgnoreCase("SpoofingStatus")) {
            JsonObject d = device(u, p[1]);
            if (r.method.equals("POST")) {
                String code = String.format("%06d", random.nextInt(1_000_000));
                d.addProperty("_code", code);
                d.addProperty("isDeviceVerified", false);
                JsonObject res = new JsonObject();
                res.addProperty("textToNumber", str(s.db, "verificationNumber"));
                res.addProperty("textMessage", "Verify my phone: " + code);
                return Reply.json(res);
            }
            if (r.method.equals("PUT")) {
                JsonElement active = any(r.obj(), "isSpoofingActive", "SpoofingActive", "IsActive", "Active", "Enabled");
                if (!bool(d, "isDeviceVerified")) return Reply.status(409, "This phone is not verified for caller id.");
                if (active == null) return Reply.status(400, "The new caller-id state is missing.");
                d.addProperty("isSpoofingActive", active.getAsBoolean());
            }
            return r.method.equals("GET") || r.method.equals("PUT") ? Reply.json(status(u, d)) : null;
        }
        if (p.length == 2 && p[0].equalsIgnoreCase("Spoof") && r.method.equals("POST")) return spoof(u, device(u, p[1]), r.obj());
        if (r.is("GET", "CreditCard/GetAllCards")) return account(u) == null ? Reply.status(404, "No account.") : Reply.json(account(u).get("cards"));
        if (r.is("DELETE", "CreditCard")) {
            JsonObject a = account(u);
            if (a == null || !str(a, "crmId").equals(r.q("CrmId")) || !str(u, "TokenCustomerID").equals(r.q("StripeCustomerToken"))) return Reply.status(403, "Not your account.");
            JsonObject m = payment(a, r.q("StripeCardToken"));
            if (m == null) return Reply.status(404, "No such card.");
            a.getAsJsonObject("cards").getAsJsonArray(m.has("AccountID") ? "Banks" : "Cards").remove(m);
            return Reply.empty(200);
        }
        if (r.is("PUT", "CreditCard/UpdateCardOnFile")) {
            JsonObject a = account(u), body = r.obj();
            JsonElement id = any(body, "StripeCardToken", "CardID", "CardId", "AccountID", "PaymentID");
            if (a == null || get(body, "CrmId") != null && !str(a, "crmId").equals(str(body, "CrmId"))) return Reply.status(403, "Not your account.");
            JsonObject m = id == null ? null : payment(a, id.getAsString());
            if (m == null) return Reply.status(404, "No such card.");
            for (String list : new String[]{"Cards", "Banks"})
                for (JsonElement e : a.getAsJsonObject("cards").getAsJsonArray(list)) e.getAsJsonObject().addProperty("IsPaymentOnFile", e == m);
            return Reply.empty(200);
        }
        if (r.method.equals("PUT") && p.length == 2 && p[0].equalsIgnoreCase("Activity") && p[1].toLowerCase().matches("setcall(flagged|archived|read)state"))
            return callState(u, p[1].toLowerCase().replace("setcall", "").replace("state", ""), r.obj());
        if (r.is("POST", "Activity/SendText")) return sendText(u, r.obj());
        return null;
    }

    /** The caller-id state of one phone (keyed by the app's device uuid) for this user. */
    private JsonObject device(JsonObject u, String token) {
        JsonObject devices = s.map("spoofDevices");
        JsonObject d = devices.has(token) ? devices.getAsJsonObject(token) : null;
        if (d == null || !str(d, "_user").equalsIgnoreCase(str(u, "Username"))) {
            d = new JsonObject();
            d.addProperty("_user", str(u, "Username"));
            d.addProperty("isDeviceVerified", false);
            d.addProperty("isSpoofingActive", false);
            devices.add(token, d);
        }
        return d;
    }

    private static JsonObject status(JsonObject u, JsonObject d) {
        JsonObject o = out(d).getAsJsonObject();
        o.addProperty("isCanCallSpoof", can(u, "CanCallSpoof"));
        return o;
    }

    /** A trunk number that, when dialled, connects to the number asked for showing the company line as caller id. */
    private Reply spoof(JsonObject u, JsonObject d, JsonObject body) {
        if (!can(u, "CanCallSpoof")) return Reply.fail(403, "You cannot place calls with a company caller id.", null);
        if (!bool(d, "isDeviceVerified") || !bool(d, "isSpoofingActive")) return Reply.fail(403, "Caller id is not verified and active on this phone.", null);
        String to = digits(str(body, key(body, "NumberToCall", "DestinationNumber", "PhoneNumber", "Number", "Digits")));
        Long companyId = num(body, key(body, "CompanyID", "CompanyId"));
        JsonObject line = null;
        JsonElement lines = get(permissions(u), "SpoofingLines");
        if (lines != null) for (JsonElement l : lines.getAsJsonArray())
            if (Objects.equals(num(l.getAsJsonObject(), "CompanyID"), companyId) && bool(l.getAsJsonObject(), "CanCallSpoof")) line = l.getAsJsonObject();
        if (line == null) return Reply.fail(404, "No caller-id line for that company.", null);
        if (to.length() < 7) return Reply.fail(400, "The number to call is not a phone number.", null);
        JsonObject calls = s.map("trunkCalls");
        String trunk = null;
        for (JsonElement t : s.list("trunkNumbers")) {
            JsonObject c = calls.has(t.getAsString()) ? calls.getAsJsonObject(t.getAsString()) : null;
            if (c == null) { trunk = t.getAsString(); break; }
            if (trunk == null || time(c, "Requested").isBefore(time(calls.getAsJsonObject(trunk), "Requested"))) trunk = t.getAsString();
        }
        if (trunk == null) return Reply.fail(503, "No trunk line is free.", null);
        JsonObject call = new JsonObject();
        call.addProperty("Destination", to);
        call.addProperty("CallerId", str(line, "NumberToSpoof"));
        call.addProperty("User", str(u, "Username"));
        call.addProperty("Requested", date(Instant.now()));
        calls.add(trunk, call);
        JsonObject res = new JsonObject();
        res.addProperty("SpoofingTrunkNumber", trunk);
        return Reply.ok(res);
    }

    /** The name among these that the body has, or the first. */
    private static String key(JsonObject o, String... keys) {
        for (String k : keys) if (get(o, k) != null) return k;
        return keys[0];
    }

    /** POST /sms {From, To, Body}: a text to the verification number carrying a pending code verifies that phone. */
    Reply inboundSms(Req r) {
        JsonObject sms = r.obj();
        if (!digits(str(sms, "To")).equals(digits(str(s.db, "verificationNumber")))) return Reply.status(404, "Not a verification number.");
        for (Map.Entry<String, JsonElement> e : s.map("spoofDevices").entrySet()) {
            JsonObject d = e.getValue().getAsJsonObject();
            if (d.has("_code") && str(sms, "Body").contains(str(d, "_code"))) {
                d.remove("_code");
                d.addProperty("isDeviceVerified", true);
                d.addProperty("isSpoofingActive", true);
                return Reply.ok(null);
            }
        }
        return Reply.fail(200, "No verification is waiting for that code.", null);
    }

    private JsonObject account(JsonObject u) {
        return first(s.list("accounts"), a -> str(a, "crmId").equals(str(u, "SalesforceAccountID")));
    }

    private static JsonObject payment(JsonObject a, String id) {
        JsonObject cards = a.getAsJsonObject("cards");
        JsonObject c = first(cards.getAsJsonArray("Cards"), x -> str(x, "CardID").equals(id));
        return c != null ? c : first(cards.getAsJsonArray("Banks"), x -> str(x, "AccountID").equals(id));
    }

    /** Each key of the body holds activity ids; a key naming the "un" side clears the state, the others set it. */
    private Reply callState(JsonObject u, String state, JsonObject body) {
        String field = state.equals("read") ? "isRead" : state.equals("flagged") ? "isFlagged" : "isArchived";
        int changed = 0;
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            boolean value = !e.getKey().toLowerCase().contains("un");
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                JsonObject a = PortalApi.activity(s, u, id.getAsString());
                if (a == null) continue;
                a.addProperty(field, value);
                if (field.equals("isRead") && value && get(a, "unreadTexts") != null) a.addProperty("unreadTexts", 0);
                a.addProperty("_modified", date(Instant.now()));
                changed++;
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("Updated", changed);
        return Reply.ok(res);
    }

    /** Adds the text to the thread between the company line and the other party, starting one if none. */
    private Reply sendText(JsonObject u, JsonObject body) {
        String to = digits(str(body, key(body, "ToNumber", "To", "ThirdPartyNumber", "ToPhoneNumber")));
        String from = digits(str(body, key(body, "FromNumber", "From", "CompanyNumber", "FromPhoneNumber")));
        String text = str(body, key(body, "Body", "Message", "MessageText", "Text"));
        if (!can(u, "HasTexting")) return Reply.fail(200, "Texting is not enabled for you.", null);
        if (to.length() < 7 || text.isBlank()) return Reply.fail(200, "A text needs a number and a message.", null);
        JsonObject line = null;
        JsonElement lines = get(permissions(u), "SpoofingLines");
        if (lines != null) for (JsonElement l : lines.getAsJsonArray())
            if (digits(str(l.getAsJsonObject(), "NumberToSpoof")).endsWith(from.substring(Math.max(0, from.length() - 10))) && bool(l.getAsJsonObject(), "CanText")) line = l.getAsJsonObject();
        if (line == null || from.isEmpty()) return Reply.fail(200, "You cannot text from that number.", null);
        JsonObject fromLine = line;
        String now = date(Instant.now());
        JsonObject thread = first(s.list("activities"), a -> str(a, "type").equals("TextThread") && Objects.equals(num(a, "companyID"), num(fromLine, "CompanyID"))
                && digits(str(a, "companyNumber")).equals(digits(str(fromLine, "NumberToSpoof"))) && digits(str(a, "thirdPartyNumber")).endsWith(to));
        if (thread == null) {
            thread = new JsonObject();
            long id = s.newId();
            thread.addProperty("id", id);
            thread.addProperty("activityID", "T" + id);
            thread.addProperty("type", "TextThread");
            thread.addProperty("companyID", num(line, "CompanyID"));
            thread.addProperty("companyName", str(line, "CompanyName"));
            thread.addProperty("companyNumber", digits(str(line, "NumberToSpoof")));
            thread.addProperty("thirdPartyNumber", to);
            thread.addProperty("isArchived", false);
            thread.addProperty("isFlagged", false);
            thread.addProperty("unreadTexts", 0);
            thread.add("texts", new JsonArray());
            s.list("activities").add(thread);
        }
        JsonObject t = new JsonObject();
        t.addProperty("status", "Delivered");
        t.addProperty("incoming", false);
        t.addProperty("body", text);
        t.addProperty("timeStamp", now);
        thread.getAsJsonArray("texts").add(t);
        thread.addProperty("activityStartTime", now);
        thread.addProperty("isRead", true);
        thread.addProperty("_modified", now);
        return Reply.ok(thread);
    }
}
