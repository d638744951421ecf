// Stand-in for the app's backend: the cookie REST endpoints under the customer base URL.
// Authentication issues the cookie (Set-Cookie) for a user name and password hash; every other
// call carries it in the Cookie header with an X-RUBY-Application-Action header naming the action.
package apistandin;

import apistandin.ApiStandIn.Reply;
import apistandin.ApiStandIn.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import static apistandin.Store.*;

final class PortalApi {
    private static final Duration SESSION = Duration.ofHours(12);
    private final Store s;

    PortalApi(Store s) { this.s = s; }

    Reply handle(Req r) {
        if (r.is("POST", "Authentication")) {
            JsonObject body = r.obj();
            JsonObject u = s.user(str(body, "Username"), str(body, "PasswordHash"));
            if (!"Authenticate".equals(r.header("X-RUBY-Application-Action")) || u == null) return Reply.status(401, "The user name or password is incorrect.");
            Instant expires = Instant.now().plus(SESSION);
            JsonObject res = new JsonObject();
            res.addProperty("ExpireTime", date(expires));
            Reply reply = Reply.json(res);
            reply.headers.put("Set-Cookie", "RubyAuth=" + s.startSession(u, expires) + "; Path=/; HttpOnly");
            return reply;
        }
        // the invoice file is fetched by a plain connection that sends the password headers too
        boolean file = r.is("GET", "Invoice/GetInvoiceFile");
        JsonObject session = s.sessionUser(r.header("Cookie"));
        JsonObject u = session == null && file ? s.user(r.header("UserName"), r.header("HashPassword")) : session;
        if (!file && r.header("X-RUBY-Application-Action") == null) return Reply.status(400, "The application action header is missing.");
        if (u == null) return Reply.status(401, "Your session has expired.");
        String[] p = r.path.split("/");
        if (r.is("GET", "Account/GetCompanies")) {
            JsonObject res = new JsonObject();
            res.add("companies", array(companies(u)));
            return Reply.json(res);
        }
        if (r.is("PUT", "Account/UpdateCompany")) return updateCompany(u, r.obj());
        if (r.is("GET", "EmployeeDirectory/GetEmployeeDirectory")) {
            String guid = r.q("CompanyGuid");
            if (companies(u).stream().noneMatch(c -> str(c, "companyGuid").equals(guid))) return Reply.status(404, "No such company.");
            JsonObject res = new JsonObject();
            res.add("EmployeeContacts", array(all(s.list("employees"), e -> str(e, "_companyGuid").equals(guid))));
            return Reply.json(res);
        }
        if (r.method.equals("GET") && p.length == 3 && r.path.toLowerCase().startsWith("activity/getactivity/")) {
            JsonObject a = activity(s, u, p[2]);
            return a == null ? Reply.status(404, "No such activity.") : Reply.json(activities(List.of(a), 1));
        }
        if (r.is("GET", "Activity/GetAllActivities")) return allActivities(u, r);
        if (r.is("GET", "Activity/GetUsageTotals")) {
            int calls = 0, seconds = 0;
            Map<String, JsonObject> byCompany = new java.util.TreeMap<>();
            for (JsonObject a : visible(u, parse(r.q("OnOrAfterTime")), parse(r.q("BeforeTime")))) {
                if (!bool(a, "isBilled")) continue;
                int rounded = (int) Math.ceil(PearlApi.seconds(str(a, "callDuration")) / 60) * 60;
                calls++;
                seconds += rounded;
                JsonObject c = byCompany.computeIfAbsent(str(a, "companyName"), n -> new JsonObject());
                c.addProperty("companyName", str(a, "companyName"));
                c.addProperty("totalCalls", c.has("totalCalls") ? c.get("totalCalls").getAsInt() + 1 : 1);
                c.addProperty("totalRoundedSeconds", (c.has("totalRoundedSeconds") ? c.get("totalRoundedSeconds").getAsInt() : 0) + rounded);
            }
            JsonObject res = new JsonObject();
            res.addProperty("totalCalls", calls);
            res.addProperty("totalRoundedSeconds", seconds);
            res.add("callTotalsByCompany", array(new ArrayList<>(byCompany.values())));
            return Reply.json(res);
        }
        if (r.is("GET", "Activity/GetUnreadCallCount")) return unreadCount(u, r);
        if (r.is("GET", "IncomingCallHandling")) return Reply.json(array(routes(u)));
        if (r.method.equals("PUT") && p.length == 2 && p[0].equalsIgnoreCase("IncomingCallHandling")) {
            JsonObject route = routes(u).stream().filter(x -> digits(str(x, "did")).equals(digits(p[1]))).findFirst().orElse(null);
            if (route == null) return Reply.status(404, "No such route.");
            JsonObject body = r.obj();
            if (str(body, "Status").isBlank()) return Reply.status(400, "A status is required.");
            JsonElement fwd = get(body, "ForwardingNumber");
            if (fwd != null && digits(fwd.getAsString()).length() < 10) return Reply.status(400, "The forwarding number is not a phone number.");
            route.addProperty("status", str(body, "Status"));
            if (fwd != null) route.addProperty("forwardingNumber", digits(fwd.getAsString()));
            return Reply.json(route);
        }
        JsonObject account = first(s.list("accounts"), a -> str(a, "crmId").equals(str(u, "SalesforceAccountID")));
        boolean mine = account != null && (r.q("CrmId") == null || str(account, "crmId").equals(r.q("CrmId")));
        if (r.is("GET", "Plan/GetBillingCycle")) return mine ? Reply.json(billingCycle(account)) : Reply.status(404, "No such account.");
        if (r.is("GET", "Plan/GetPlans")) return mine ? Reply.json(plan(account)) : Reply.status(404, "No such account.");
        if (r.is("GET", "Invoice/GetInvoices")) {
            if (!mine || !can(u, "CanSeeInvoices")) return Reply.status(404, "No such account.");
            long max = r.q("MaxRecords") == null ? Long.MAX_VALUE : Long.parseLong(r.q("MaxRecords"));
            return Reply.json(array(all(account.getAsJsonArray("invoices"), i -> true).stream()
                    .sorted(Comparator.comparing((JsonObject i) -> time(i, "InvoiceDate")).reversed()).limit(max).toList()));
        }
        if (r.is("GET", "Invoice/GetInvoiceFile")) {
            JsonObject inv = account == null || !can(u, "CanSeeInvoices") ? null : first(account.getAsJsonArray("invoices"), i -> str(i, "ZuoraInvoiceID").equals(r.q("ZuoraId")));
            if (inv == null) return Reply.status(404, "No such invoice.");
            List<String> lines = new ArrayList<>(List.of("Invoice " + str(inv, "ZuoraInvoiceID"), "Account " + str(account, "crmId"), "Date " + str(inv, "InvoiceDate").substring(0, 10), ""));
            for (JsonElement l : inv.getAsJsonArray("_lines")) lines.add(str(l.getAsJsonObject(), "name") + "  $" + String.format("%.2f", l.getAsJsonObject().get("amount").getAsDouble()));
            double total = 0;
            for (JsonElement l : inv.getAsJsonArray("_lines")) total += l.getAsJsonObject().get("amount").getAsDouble();
            lines.add("Total  $" + String.format("%.2f", total));
            return Reply.bytes("application/pdf", pdf(lines), str(inv, "ZuoraInvoiceID") + ".pdf");
        }
        return null;
    }

    // ---- activities

    /** The activity with this activityID (or numeric id) in one of the user's companies. */
    static JsonObject activity(Store s, JsonObject u, String id) {
        return first(s.list("activities"), a -> companyIds(u).contains(num(a, "companyID").intValue()) && (str(a, "activityID").equals(id) || str(a, "id").equals(id)));
    }

    /** The user's activities in [after, before], within what the permissions let the user see. */
    private List<JsonObject> visible(JsonObject u, Instant after, Instant before) {
        return all(s.list("activities"), a -> companyIds(u).contains(num(a, "companyID").intValue())
                && (can(u, "CanSeeCallsOtherThanUsersOwnCalls") || bool(a, "isContactActivity"))
                && (can(u, "CanSeeAssists") || !str(a, "type").equals("OutboundAssist"))
                && (after == null || !time(a, "activityStartTime").isBefore(after))
                && (before == null || !time(a, "activityStartTime").isAfter(before)));
    }

    private Reply allActivities(JsonObject u, Req r) {
        List<String> types = r.qs("Type"), tags = r.qs("CallTag");
        Instant since = parse(r.q("CallsChangedSinceDate"));
        String search = r.q("SearchText") == null ? null : r.q("SearchText").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : visible(u, parse(r.q("CallsAfterDate")), parse(r.q("CallsBeforeDate")))) {
            String type = str(a, "type");
            if (!types.isEmpty() && !types.contains(type)) continue;
            if (type.equals("TextThread") && !"true".equalsIgnoreCase(r.q("IncludeTextThreads"))) continue;
            if (!matches(r.q("IsArchived"), bool(a, "isArchived")) || !matches(r.q("IsFlagged"), bool(a, "isFlagged")) || !matches(r.q("IsRead"), bool(a, "isRead"))
                    || !matches(r.q("HasMessage"), bool(a, "hasMessage")) || !matches(r.q("HasVoicemail"), bool(a, "hasVoicemail"))
                    || !matches(r.q("HasMessagesOrVoicemails"), bool(a, "hasMessage") || bool(a, "hasVoicemail"))) continue;
            if ("true".equalsIgnoreCase(r.q("RestrictToContact")) && !bool(a, "isContactActivity")) continue;
            if (r.q("CompanyID") != null && !str(a, "companyID").equals(r.q("CompanyID"))) continue;
            if (!tags.isEmpty() && !tags.contains(str(a, "callTag"))) continue;
            Instant changed = a.has("_modified") ? time(a, "_modified") : time(a, "activityStartTime");
            if (since != null && !changed.isAfter(since)) continue;
            if (search != null && !search.isEmpty() && !text(a).contains(search) && (digits(search).isEmpty() || !digits(text(a)).contains(digits(search)))) continue;
            found.add(a);
        }
        found.sort(Comparator.comparing((JsonObject a) -> time(a, "activityStartTime")).reversed());
        int max = r.q("MaxRecords") == null ? found.size() : Integer.parseInt(r.q("MaxRecords"));
        return Reply.json(activities(found.subList(0, Math.min(max, found.size())), found.size()));
    }

    private static boolean matches(String filter, boolean value) {
        return filter == null || filter.isEmpty() || Boolean.parseBoolean(filter) == value;
    }

    /** Every string in the activity (texts included), lower case, for the search. */
    private static String text(JsonElement e) {
        StringBuilder sb = new StringBuilder();
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) sb.append(e.getAsString().toLowerCase()).append('\n');
        else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) sb.append(text(x));
        else if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) if (!en.getKey().startsWith("_")) sb.append(text(en.getValue()));
        return sb.toString();
    }

    private static JsonObject activities(List<JsonObject> list, int count) {
        JsonObject res = new JsonObject();
        res.add("activities", array(list));
        res.addProperty("count", count);
        return res;
    }

    /** Counts of unread, unarchived activities in the range, by kind, as a JSON string in "Data". */
    private Reply unreadCount(JsonObject u, Req r) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"callCount", "callVoicemailCount", "callMessageCount", "voicemailCount", "messageCount", "assistCount", "spoofCount", "forwardCount", "textCount", "chatSessionCount"}) c.addProperty(k, 0);
        for (JsonObject a : visible(u, parse(r.q("CallsAfterDate")), parse(r.q("CallsBeforeDate")))) {
            if (bool(a, "isArchived")) continue;
            String type = str(a, "type");
            if (type.equals("TextThread")) {
                int unread = num(a, "unreadTexts") == null ? 0 : num(a, "unreadTexts").intValue();
                add(c, "textCount", bool(a, "isRead") ? 0 : Math.max(unread, 1));
                continue;
            }
            if (bool(a, "isRead")) continue;
            switch (type) {
                case "InboundCall":
                    add(c, "callCount", 1);
                    if (bool(a, "hasVoicemail")) add(c, "callVoicemailCount", 1);
                    if (bool(a, "hasMessage")) add(c, "callMessageCount", 1);
                    break;
                case "Voicemail": add(c, "voicemailCount", 1); break;
                case "Message": add(c, "messageCount", 1); break;
                case "OutboundAssist": add(c, "assistCount", 1); break;
                case "SpoofedCall": add(c, "spoofCount", 1); break;
                case "ForwardedCall": add(c, "forwardCount", 1); break;
                case "ChatSession": add(c, "chatSessionCount", 1); break;
                default: break;
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("Data", c.toString());
        return Reply.json(res);
    }

    private static void add(JsonObject o, String k, int n) { o.addProperty(k, o.get(k).getAsInt() + n); }

    // ---- companies and routes

    private List<JsonObject> companies(JsonObject u) {
        return all(s.list("prlCompanies"), c -> companyIds(u).contains(num(c, "companyId").intValue()));
    }

    private List<JsonObject> routes(JsonObject u) {
        return can(u, "CanRubyRoute") ? all(s.list("routes"), x -> companyIds(u).contains(num(x, "_companyId").intValue())) : List.of();
    }

    /**
     * Applies an edited company: its own fields when "update" is set, website/number/fax entries by
     * op code (c create, u update, d delete) and each location flagged for update. A stale
     * writeCount is refused. The company info the v1 profile calls return follows the change.
     */
    private Reply updateCompany(JsonObject u, JsonObject body) {
        JsonObject c = companies(u).stream().filter(x -> str(x, "companyGuid").equals(str(body, "companyGuid"))).findFirst().orElse(null);
        if (c == null) return Reply.status(404, "No such company.");
        if (!can(u, "CanEditCompanies")) return Reply.status(403, "You cannot edit this company.");
        if (num(body, "writeCount") != null && !Objects.equals(num(body, "writeCount"), num(c, "writeCount"))) return Reply.status(409, "The company was changed by someone else.");
        if (bool(body, "update") || bool(body, "isUpdate"))
            for (String k : new String[]{"companyName", "description", "email", "noWebsite", "noFax", "timezoneId", "industryId"})
                if (body.has(k)) c.add(k, body.get(k));
        String[][] lists = {{"websites", "website"}, {"publishedNumbers", "publishedNumber"}, {"faxNumbers", "faxNumber"}};
        for (String[] l : lists) {
            JsonArray stored = c.getAsJsonArray(l[0]);
            if (body.get(l[0]) == null || !body.get(l[0]).isJsonArray()) continue;
            for (JsonElement e : body.getAsJsonArray(l[0])) {
                JsonObject item = e.getAsJsonObject();
                JsonObject old = first(stored, x -> str(x, "guid").equals(str(item, "guid")));
                switch (str(item, "opCode")) {
                    case "c":
                        JsonObject n = new JsonObject();
                        n.addProperty(l[1], str(item, l[1]));
                        n.addProperty("guid", UUID.randomUUID().toString());
                        stored.add(n);
                        break;
                    case "u":
                        if (old == null) return Reply.status(404, "No such " + l[1] + ".");
                        old.addProperty(l[1], str(item, l[1]));
                        break;
                    case "d":
                        if (old != null) stored.remove(old);
                        break;
                    default: break;
                }
            }
        }
        if (body.get("locations") != null && body.get("locations").isJsonArray()) for (JsonElement e : body.getAsJsonArray("locations")) {
            JsonObject loc = e.getAsJsonObject();
            if (!bool(loc, "update") && !bool(loc, "isUpdate")) continue;
            JsonObject old = first(c.getAsJsonArray("locations"), x -> str(x, "locationGuid").equals(str(loc, "locationGuid")));
            if (old == null) return Reply.status(404, "No such location.");
            for (Map.Entry<String, JsonElement> en : loc.entrySet())
                if (!en.getKey().equals("update") && !en.getKey().equals("isUpdate") && !en.getKey().equals("message")) old.add(en.getKey(), en.getValue());
        }
        c.addProperty("writeCount", (num(c, "writeCount") == null ? 0 : num(c, "writeCount")) + 1);
        syncCompanyInfo(c);
        return Reply.empty(200);
    }

    private void syncCompanyInfo(JsonObject c) {
        JsonObject info = first(s.list("companyInfo"), i -> Objects.equals(num(i, "CompanyID"), num(c, "companyId")));
        if (info == null) return;
        info.addProperty("CompanyName", str(c, "companyName"));
        info.addProperty("AboutThisCompany", str(c, "description"));
        JsonArray w = c.getAsJsonArray("websites"), f = c.getAsJsonArray("faxNumbers");
        info.addProperty("Website", bool(c, "noWebsite") || w.size() == 0 ? null : str(w.get(0).getAsJsonObject(), "website"));
        info.addProperty("FaxNumber", bool(c, "noFax") || f.size() == 0 ? null : str(f.get(0).getAsJsonObject(), "faxNumber"));
        JsonObject loc = first(c.getAsJsonArray("locations"), l -> bool(l, "isPrimary"));
        if (loc != null) {
            info.addProperty("Address1", str(loc, "addressLine1"));
            info.addProperty("Address2", str(loc, "addressLine2"));
            info.addProperty("City", str(loc, "city"));
            info.addProperty("State", str(loc, "state"));
            info.addProperty("Zip", str(loc, "zip"));
            info.addProperty("BusinessHours", str(loc, "hours"));
        }
    }

    // ---- billing

    /** The cycles around today for the account's billing day of the month. */
    private static JsonObject billingCycle(JsonObject account) {
        int day = account.get("billingCycleDay").getAsInt();
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        LocalDate current = today.withDayOfMonth(Math.min(day, today.lengthOfMonth()));
        if (current.isAfter(today)) current = current.minusMonths(1);
        JsonObject res = new JsonObject();
        res.addProperty("previousBillingCycleDate", local(current.minusMonths(1).atStartOfDay().toInstant(ZoneOffset.UTC)));
        res.addProperty("currentBillingCycleDate", local(current.atStartOfDay().toInstant(ZoneOffset.UTC)));
        res.addProperty("nextBillingCycleDate", local(current.plusMonths(1).atStartOfDay().toInstant(ZoneOffset.UTC)));
        res.addProperty("billingCycleDay", day);
        return res;
    }

    /** The account's recurring fees with each monthly fee and the plan's totals worked out. */
    private static JsonObject plan(JsonObject account) {
        JsonArray fees = new JsonArray();
        double base = 0, all = 0, discounts = 0;
        boolean additional = false;
        for (JsonElement e : account.getAsJsonArray("recurringFees")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            double monthly = f.get("quantity").getAsDouble() * f.get("price").getAsDouble();
            double discount = f.has("discountPercent") ? monthly * f.get("discountPercent").getAsDouble() / 100 : f.has("discountAmount") ? f.get("discountAmount").getAsDouble() : 0;
            f.addProperty("monthlyFee", monthly);
            if (discount > 0) f.addProperty("discountAmount", discount);
            if (bool(f, "isBasePlan")) base += monthly; else additional = true;
            all += monthly;
            discounts += discount;
            fees.add(f);
        }
        JsonObject res = new JsonObject();
        res.add("recurringFees", fees);
        res.addProperty("totalMonthlyFeeBasePlanOnly", base);
        res.addProperty("totalMonthlyFeeAllItems", all);
        res.addProperty("totalMonthlyFeeWithDiscounts", all - discounts);
        res.addProperty("hasDiscounts", discounts > 0);
        res.addProperty("hasAdditionalItems", additional);
        return res;
    }
}
