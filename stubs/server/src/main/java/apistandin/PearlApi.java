// Stand-in for the app's backend: the v1/v2 endpoints under the default base URL. Every call
// carries the UserName and HashPassword (SHA-1 of the password) headers and answers in the
// RubyApiResponse envelope {Data, DetailedError, FriendlyError, Success}.
package apistandin;

import apistandin.ApiStandIn.Reply;
import apistandin.ApiStandIn.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import static apistandin.Store.*;

final class PearlApi {
    private final Store s;

    PearlApi(Store s) { this.s = s; }

    Reply handle(Req r) {
        JsonObject u = s.user(r.header("UserName"), r.header("HashPassword"));
        if (r.is("POST", "v2/authentication/ValidateUser"))
            return u == null ? Reply.fail(200, "The user name or password is incorrect.", null) : Reply.ok(profile(u));
        if (u == null) return Reply.status(401, "The user name or password is incorrect.");
        String user = str(u, "Username");
        if (!r.method.equals("POST")) return null;
        switch (r.path.toLowerCase()) {
            case "v2/profile/getuserprofile": return Reply.ok(profile(u));
            case "v1/status/getstatuslist": return statusList(user, r.obj());
            case "v1/status/setstatus": return setStatus(u, r.obj());
            case "v1/status/updatestatustemplate": return setStatus(u, r.obj());
            case "v1/status/removeorclearstatuses": return removeOrClear(user, r.obj());
            case "v1/status/removesavedstatus": {
                JsonObject t = first(s.list("statuses"), st -> owns(st, user) && bool(st, "IsTemplate") && Objects.equals(num(st, "Id"), num(r.obj(), "SavedStatusID")));
                return t != null && remove(s.list("statuses"), t) ? Reply.ok(null) : Reply.fail(200, "No such saved status.", null);
            }
            case "v1/status/getmemolist": return Reply.ok(s.list("memos"));
            case "v1/status/getcurrentdefaultinstruction": {
                JsonObject res = new JsonObject();
                res.add("CompanyInstructions", array(all(s.list("instructions"), i -> companyIds(u).contains(num(i, "_companyId").intValue()))));
                return Reply.ok(res);
            }
            case "v1/savedcaller/getsavedcallerlist": return savedCallers(user, r.obj());
            case "v1/savedcaller/createsavedcaller": return saveCaller(user, r.obj(), true);
            case "v1/savedcaller/updatesavedcaller": return saveCaller(user, r.obj(), false);
            case "v1/savedcaller/deletesavedcaller": {
                JsonObject c = first(s.list("savedCallers"), x -> owns(x, user) && Objects.equals(num(x, "ID"), num(r.obj(), "ID")));
                return c != null && remove(s.list("savedCallers"), c) ? Reply.ok(null) : Reply.fail(200, "No such saved caller.", null);
            }
            case "v1/numberblocking/getblockednumbers": return Reply.ok(array(all(s.list("blockedNumbers"), b -> owns(b, user))));
            case "v1/numberblocking/addblockednumber": return block(u, r.obj());
            case "v1/numberblocking/removeblockednumber": {
                JsonObject b = first(s.list("blockedNumbers"), x -> owns(x, user) && Objects.equals(num(x, "BlockedNumbersID"), num(r.obj(), "BlockedNumbersID")));
                return b != null && remove(s.list("blockedNumbers"), b) ? Reply.ok(null) : Reply.fail(200, "No such blocked number.", null);
            }
            case "v1/profile/getcompanyinfo":
                return Reply.ok(array(all(s.list("companyInfo"), c -> companyIds(u).contains(num(c, "CompanyID").intValue()))));
            case "v1/profile/getadministrablevoicemailboxes":
                return Reply.ok(array(can(u, "HasVmBox") ? boxes(u) : List.of()));
            case "v1/profile/getvoicemailgreetingbytes": {
                JsonObject g = greeting(u, num(r.obj(), "VmGreetingID"));
                if (g == null) return Reply.status(404, "No such greeting.");
                byte[] b = g.has("_wav") ? Base64.getDecoder().decode(str(g, "_wav")) : wav(2, 440 + 20 * num(g, "VmBoxGreetingID").intValue() % 400);
                return Reply.bytes("audio/wav", b, "greeting-" + str(g, "VmBoxGreetingID") + ".wav");
            }
            case "v1/greeting/updatevmgreeting": {
                JsonObject g = greeting(u, num(r.obj(), "VmGreetingID"));
                if (g == null || !can(u, "CanRecordVmGreeting")) return Reply.fail(200, "You cannot record this greeting.", null);
                byte[] wav = Base64.getDecoder().decode(str(r.obj(), "WavContentBase64"));
                if (wav.length < 12 || !new String(wav, 0, 4).equals("RIFF")) return Reply.fail(200, "The greeting is not a WAV recording.", null);
                g.addProperty("_wav", Base64.getEncoder().encodeToString(wav));
                g.addProperty("ModifyTime", date(Instant.now()));
                return Reply.ok(g);
            }
            case "v2/activity/getvoicemailbytes": {
                JsonObject a = first(s.list("activities"), x -> companyIds(u).contains(num(x, "companyID").intValue()) && Objects.equals(num(x, "vmMessageID"), num(r.obj(), "VmMessageID")));
                if (a == null) return Reply.status(404, "No such voicemail.");
                byte[] b = a.has("_wav") ? Base64.getDecoder().decode(str(a, "_wav")) : wav(seconds(str(a, "callDuration")), 330);
                return Reply.bytes("audio/wav", b, str(a, "vmMessageID") + ".wav");
            }
            case "v1/activity/setpushnotification": {
                JsonObject body = r.obj();
                if (str(body, "DeviceToken").isEmpty()) return Reply.fail(200, "A device token is required.", null);
                body.addProperty("_user", user);
                s.map("pushSettings").add(str(body, "DeviceToken"), body);
                return Reply.ok(out(body));
            }
            case "v1/mobileinfo/updatelogin":
            case "v1/mobileinfo/updatelogout": {
                String token = str(r.obj(), "DeviceToken");
                JsonObject devices = s.map("loggedInDevices");
                if (r.path.toLowerCase().endsWith("login")) devices.addProperty(token, user); else devices.remove(token);
                return Reply.ok(null);
            }
            case "v1/email/send": {
                JsonObject mail = r.obj();
                mail.addProperty("_user", user);
                mail.addProperty("SentTime", date(Instant.now()));
                s.list("sentEmails").add(mail);
                return Reply.ok(null);
            }
            default: return null;
        }
    }

    private JsonObject profile(JsonObject u) {
        JsonObject p = out(u).getAsJsonObject();
        p.remove("HashPassword");
        return p;
    }

    static boolean owns(JsonObject o, String user) { return str(o, "_user").equalsIgnoreCase(user); }

    // ---- statuses

    private Reply statusList(String user, JsonObject req) {
        Instant now = Instant.now();
        boolean scheduled = !req.has("IncludeScheduled") || bool(req, "IncludeScheduled");
        long max = num(req, "MaxCount") == null ? 100 : num(req, "MaxCount");
        JsonObject res = new JsonObject();
        res.add("Current", array(all(s.list("statuses"), st -> owns(st, user) && !bool(st, "IsTemplate") && !ended(st, now)
                && (scheduled || !after(time(st, "StartTime"), now))).stream()
                .sorted(Comparator.comparing(st -> time(st, "StartTime"), Comparator.nullsFirst(Comparator.naturalOrder()))).limit(max).toList()));
        res.add("Templates", array(bool(req, "IncludeTemplates") ? all(s.list("statuses"), st -> owns(st, user) && bool(st, "IsTemplate")) : List.of()));
        res.add("Conflicts", new JsonArray());
        return Reply.ok(res);
    }

    private static boolean after(Instant a, Instant b) { return a != null && a.isAfter(b); }

    private static boolean ended(JsonObject st, Instant now) {
        Instant stop = time(st, "StopTime");
        return stop != null && !stop.isAfter(now);
    }

    /** SetStatus and UpdateStatusTemplate: a template is saved as it is; a status is refused while it overlaps others. */
    private Reply setStatus(JsonObject u, JsonObject req) {
        String user = str(u, "Username");
        boolean template = bool(req, "SaveAsTemplate") || num(req, "TemplateId") != null;
        Long replaces = template ? num(req, "TemplateId") : num(req, "StatusIDToReplace");
        JsonObject old = replaces == null ? null : first(s.list("statuses"), st -> owns(st, user) && Objects.equals(num(st, "Id"), replaces));
        Instant now = Instant.now();
        Instant start = time(req, "StartDateTime") != null ? time(req, "StartDateTime") : old != null && !template && time(old, "StartTime") != null ? time(old, "StartTime") : now;
        Instant stop = time(req, "StopDateTime");
        if (stop != null && !stop.isAfter(start)) return Reply.fail(200, "The status must stop after it starts.", null);
        if (!template) {
            List<JsonObject> clashes = all(s.list("statuses"), st -> owns(st, user) && !bool(st, "IsTemplate") && st != old && !ended(st, now)
                    && (time(st, "StopTime") == null || time(st, "StopTime").isAfter(start))
                    && (stop == null || time(st, "StartTime") == null || time(st, "StartTime").isBefore(stop)));
            if (!clashes.isEmpty()) {
                JsonObject data = new JsonObject();
                data.add("Conflicts", array(clashes));
                data.add("Current", new JsonArray());
                data.add("Templates", new JsonArray());
                return Reply.fail(200, "The status conflicts with " + clashes.size() + " existing status(es).", data);
            }
        }
        JsonObject st = old != null ? old : new JsonObject();
        if (old == null) {
            st.addProperty("Id", s.newId());
            st.addProperty("_user", user);
            s.list("statuses").add(st);
        }
        st.addProperty("Name", str(req, "Name"));
        st.addProperty("IsTakingCalls", bool(req, "IsTakingCalls"));
        st.addProperty("IsTemplate", template);
        Long memo = num(req, "InstructionMemoId"), action = num(req, "InstructionActionId");
        st.addProperty("InstructionMemoID", memo);
        st.addProperty("InstructionActionID", action);
        JsonObject m = first(s.list("memos"), x -> Objects.equals(num(x, "Id"), memo));
        JsonObject a = first(s.list("unavailableActions"), x -> Objects.equals(num(x, "Id"), action));
        st.addProperty("MemoLongDescription", m == null ? null : str(m, "LongDescription"));
        st.addProperty("UnavailableActionDescription", a == null ? null : str(a, "Description"));
        st.addProperty("AdditionalInstructions", get(req, "AdditionalInstructions") == null ? null : str(req, "AdditionalInstructions"));
        st.addProperty("StartTime", template ? null : date(start));
        st.addProperty("StopTime", stop == null ? null : date(stop));
        st.addProperty("StopTimeID", num(req, "StopTimeId"));
        JsonArray reach = new JsonArray();
        if (get(req, "ReachAt") != null) for (JsonElement e : get(req, "ReachAt").getAsJsonArray()) {
            JsonObject ra = new JsonObject();
            ra.addProperty("Name", str(e.getAsJsonObject(), "Name"));
            ra.addProperty("Value", digits(str(e.getAsJsonObject(), "Value")));
            reach.add(ra);
        }
        st.add("ReachAtList", reach);
        JsonArray gray = new JsonArray();
        if (get(req, "GrayList") != null) for (JsonElement e : get(req, "GrayList").getAsJsonArray()) {
            JsonObject caller = first(s.list("savedCallers"), c -> owns(c, user) && (str(c, "FirstName") + " " + str(c, "LastName")).trim().equalsIgnoreCase(e.getAsString().trim()));
            JsonObject g = new JsonObject();
            g.addProperty("Id", caller == null ? s.newId() : num(caller, "ID"));
            g.addProperty("Name", e.getAsString());
            gray.add(g);
        }
        st.add("GrayList", gray);
        return Reply.ok(st);
    }

    /** A status that has started is cleared (stopped now); one still to come is removed. */
    private Reply removeOrClear(String user, JsonObject req) {
        Instant now = Instant.now();
        int done = 0;
        JsonElement ids = get(req, "StatusIDsToRemoveOrClear");
        if (ids != null) for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject st = first(s.list("statuses"), x -> owns(x, user) && !bool(x, "IsTemplate") && Objects.equals(num(x, "Id"), id.getAsLong()));
            if (st == null) continue;
            if (after(time(st, "StartTime"), now)) remove(s.list("statuses"), st);
            else st.addProperty("StopTime", date(now));
            done++;
        }
        JsonObject res = new JsonObject();
        res.addProperty("Count", done);
        return Reply.ok(res);
    }

    // ---- saved callers and blocked numbers

    private Reply savedCallers(String user, JsonObject req) {
        Instant since = time(req, "changedSince");
        String first = str(req, "firstName").toLowerCase(), last = str(req, "lastName").toLowerCase(), phone = digits(str(req, "phoneNumber"));
        long skip = num(req, "skip") == null ? 0 : num(req, "skip");
        long max = num(req, "maxRecords") == null ? 100 : num(req, "maxRecords");
        List<JsonObject> page = all(s.list("savedCallers"), c -> owns(c, user)
                && (since == null || time(c, "_modified") == null || time(c, "_modified").isAfter(since))
                && str(c, "FirstName").toLowerCase().contains(first) && str(c, "LastName").toLowerCase().contains(last)
                && (phone.isEmpty() || get(c, "Phones") != null && get(c, "Phones").toString().replaceAll("[^\\d,]", "").contains(phone)))
                .stream().sorted(Comparator.comparing((JsonObject c) -> str(c, "LastName").toLowerCase()).thenComparing(c -> str(c, "FirstName").toLowerCase()).thenComparing(c -> num(c, "ID")))
                .skip(skip).limit(max).toList();
        return Reply.ok(array(page));
    }

    private Reply saveCaller(String user, JsonObject req, boolean create) {
        JsonObject c = create ? new JsonObject() : first(s.list("savedCallers"), x -> owns(x, user) && Objects.equals(num(x, "ID"), num(req, "ID")));
        if (c == null) return Reply.fail(200, "No such saved caller.", null);
        if (str(req, "FirstName").isBlank() && str(req, "LastName").isBlank() && str(req, "CompanyName").isBlank())
            return Reply.fail(200, "A saved caller needs a name or a company.", null);
        JsonArray phones = new JsonArray();
        if (get(req, "Phones") != null) for (JsonElement p : get(req, "Phones").getAsJsonArray()) if (!digits(p.getAsString()).isEmpty()) phones.add(digits(p.getAsString()));
        if (create) {
            c.addProperty("ID", s.newId());
            c.addProperty("_user", user);
            s.list("savedCallers").add(c);
        }
        for (String k : new String[]{"FirstName", "LastName", "CompanyName"}) c.addProperty(k, get(req, k) == null ? null : str(req, k));
        c.addProperty("IsFamiliar", bool(req, "IsFamiliar"));
        c.add("Phones", phones);
        c.addProperty("_modified", date(Instant.now()));
        return Reply.ok(c);
    }

    private Reply block(JsonObject u, JsonObject req) {
        String number = digits(str(req, "BlockedDigits"));
        if (number.length() < 7) return Reply.fail(200, "Invalid Request Format: The number to block is not a phone number.", null);
        String own = ownNumbers(u);
        if (own.contains("," + number.substring(Math.max(0, number.length() - 10)) + ","))
            return Reply.fail(200, "Invalid Request Format: You cannot block your own number.", null);
        String user = str(u, "Username");
        if (first(s.list("blockedNumbers"), b -> owns(b, user) && digits(str(b, "BlockedDigits")).equals(number)) != null)
            return Reply.fail(200, "This number is already blocked.", null);
        JsonObject b = new JsonObject();
        b.addProperty("BlockedNumbersID", s.newId());
        b.addProperty("BlockedDigits", number);
        b.addProperty("BlockedName", get(req, "BlockedName") == null ? null : str(req, "BlockedName"));
        b.addProperty("BlockedCompany", get(req, "BlockedCompany") == null ? null : str(req, "BlockedCompany"));
        b.addProperty("_user", user);
        s.list("blockedNumbers").add(b);
        return Reply.ok(b);
    }

    /** ",number,number," of the user's companies: main lines, toll-free numbers and caller-id lines (last 10 digits). */
    private String ownNumbers(JsonObject u) {
        StringBuilder sb = new StringBuilder(",");
        for (JsonObject c : all(s.list("companyInfo"), c -> companyIds(u).contains(num(c, "CompanyID").intValue()))) {
            sb.append(last10(str(c, "DidFormatted"))).append(',');
            if (get(c, "TollFreeNumbers") != null) for (JsonElement t : get(c, "TollFreeNumbers").getAsJsonArray()) sb.append(last10(str(t.getAsJsonObject(), "PhoneNumber"))).append(',');
        }
        JsonElement lines = get(permissions(u), "SpoofingLines");
        if (lines != null) for (JsonElement l : lines.getAsJsonArray()) sb.append(last10(str(l.getAsJsonObject(), "NumberToSpoof"))).append(',');
        return sb.toString();
    }

    private static String last10(String s) {
        String d = digits(s);
        return d.substring(Math.max(0, d.length() - 10));
    }

    // ---- voicemail

    private List<JsonObject> boxes(JsonObject u) {
        return all(s.list("voicemailBoxes"), b -> companyIds(u).contains(num(b, "_companyId").intValue()));
    }

    private JsonObject greeting(JsonObject u, Long id) {
        for (JsonObject b : boxes(u))
            for (JsonElement g : b.getAsJsonArray("GreetingList"))
                if (Objects.equals(num(g.getAsJsonObject(), "VmBoxGreetingID"), id)) return g.getAsJsonObject();
        return null;
    }

    /** "m:ss", "h:mm:ss" or plain seconds. */
    static double seconds(String duration) {
        double total = 0;
        try {
            for (String p : duration.trim().split(":")) total = total * 60 + Double.parseDouble(p);
        } catch (NumberFormatException e) {
            return 0;
        }
        return total;
    }
}
