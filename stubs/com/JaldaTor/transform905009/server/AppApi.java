// Stand-in for the app's /api services, the Cognito attribute update, Keap (Infusionsoft) contacts
// and tags, the in-app notifications, steps and the Fitbit link, and invites: each keeps what it is
// sent in its table of the TableStore and answers from those tables.
package com.JaldaTor.transform905009.server;

import com.JaldaTor.transform905009.server.BackendServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.List;

import static com.JaldaTor.transform905009.server.BackendServer.array;
import static com.JaldaTor.transform905009.server.BackendServer.error;
import static com.JaldaTor.transform905009.server.BackendServer.string;
import static com.JaldaTor.transform905009.server.BackendServer.success;
import static com.JaldaTor.transform905009.server.BackendServer.where;

class AppApi {

    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final TableStore store;
    private final SecureRandom random = new SecureRandom();

    AppApi(TableStore store) {
        this.store = store;
    }

    /** A service that only records what it is sent (weight, workout, macro and water logs). */
    void log(Call call, String table) throws IOException {
        JsonObject row = call.json();
        row.addProperty("logged_at", System.currentTimeMillis());
        store.put(table, row);
        call.json(200, success("Saved"));
    }

    /** {"new_name", "user_name": email, "action": "Update_Attributes"}: the user's name attribute. */
    void userAttributes(Call call) throws IOException {
        JsonObject body = call.json();
        if (!"Update_Attributes".equals(string(body, "action")) || isEmpty(string(body, "user_name"))
                || isEmpty(string(body, "new_name"))) {
            throw new IllegalArgumentException("Needs action Update_Attributes, user_name and new_name");
        }
        JsonObject key = new JsonObject();
        key.addProperty("user_name", string(body, "user_name"));
        JsonObject attributes = new JsonObject();
        attributes.addProperty("name", string(body, "new_name"));
        store.update("user_attributes", key, attributes);
        call.json(200, success("Name updated"));
    }

    void deviceToken(Call call) throws IOException {
        JsonObject body = call.json();
        body.addProperty("updated_at", System.currentTimeMillis());
        store.put("device_tokens", body);
        call.json(200, success("Device token saved"));
    }

    /**
     * A receiver code is one an invite handed out (see sendInvites). app_status installed, signup
     * or paid marks that invite; an unknown code answers code "Invalid Code".
     */
    synchronized void receiverCode(Call call) throws IOException {
        JsonObject body = call.json();
        String code = string(body, "receiver_code");
        JsonObject invite = isEmpty(code) ? null : store.first("invites", where("receiver_code", code.trim().toUpperCase()));
        if (invite == null) {
            JsonObject answer = error("Invalid Code");
            answer.addProperty("code", "Invalid Code");
            call.json(200, answer);
            return;
        }
        String status = string(body, "app_status");
        JsonObject change = new JsonObject();
        if ("installed".equals(status)) {
            change.addProperty("installed", 1);
        } else if ("signup".equals(status)) {
            change.addProperty("installed", 1);
            change.addProperty("signup_user", string(body, "user_id"));
        } else if ("paid".equals(status)) {
            change.addProperty("paid", 1);
            change.addProperty("plan_type", string(body, "plan_type"));
            change.addProperty("paid_amount", string(body, "paid_amount"));
        } else {
            throw new IllegalArgumentException("app_status must be installed, signup or paid");
        }
        JsonObject key = new JsonObject();
        key.addProperty("receiver_code", string(invite, "receiver_code"));
        store.update("invites", key, change);
        body.addProperty("received_at", System.currentTimeMillis());
        store.put("receiver_code_events", body);
        call.json(200, success("Code accepted"));
    }

    /** {user_id, user_name, invite_list:[{receiver_email, receiver_phone}]}: one invite (and code) per contact. */
    synchronized void sendInvites(Call call) throws IOException {
        JsonObject body = call.json();
        String userId = string(body, "user_id");
        if (isEmpty(userId)) {
            throw new IllegalArgumentException("Needs user_id");
        }
        int added = 0;
        for (JsonElement element : array(body, "invite_list")) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject contact = element.getAsJsonObject();
            String email = string(contact, "receiver_email");
            String phone = string(contact, "receiver_phone");
            if (store.first("invites", where("user_id", userId, "receiver_email", email, "receiver_phone", phone)) != null) {
                continue;
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("receiver_code", newCode());
            invite.addProperty("user_id", userId);
            invite.addProperty("user_name", string(body, "user_name"));
            invite.addProperty("receiver_email", email != null ? email : "");
            invite.addProperty("receiver_phone", phone != null ? phone : "");
            invite.addProperty("invited_at", System.currentTimeMillis());
            store.put("invites", invite);
            added++;
        }
        call.json(200, success(added + " invites sent"));
    }

    /** The inviter's counts: invited, installed, signed up, and credits (one per paid invite). */
    void invitedData(Call call) throws IOException {
        String userId = string(call.json(), "user_id");
        if (isEmpty(userId)) {
            throw new IllegalArgumentException("Needs user_id");
        }
        List<JsonObject> invites = store.query("invites", where("user_id", userId));
        int installed = 0;
        int signedUp = 0;
        int paid = 0;
        String userName = "";
        for (JsonObject invite : invites) {
            installed += "1".equals(string(invite, "installed")) ? 1 : 0;
            signedUp += isEmpty(string(invite, "signup_user")) ? 0 : 1;
            paid += "1".equals(string(invite, "paid")) ? 1 : 0;
            userName = string(invite, "user_name") != null ? string(invite, "user_name") : userName;
        }
        JsonObject value = new JsonObject();
        value.addProperty("user_id", userId);
        value.addProperty("user_name", userName);
        value.addProperty("invited", invites.size());
        value.addProperty("installed", installed);
        value.addProperty("signup_user", signedUp);
        value.addProperty("credits", paid);
        JsonObject answer = success("ok");
        answer.add("value", value);
        call.json(200, answer);
    }

    private String newCode() {
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                code.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
            }
            if (store.first("invites", where("receiver_code", code.toString())) == null) {
                return code.toString();
            }
        }
    }

    /** The keys of this server's storage, base64 as the app decodes them. */
    void awsInfo(Call call, ObjectStore objects) throws IOException {
        Base64.Encoder base64 = Base64.getEncoder();
        JsonObject answer = success("ok");
        answer.addProperty("acc_Key", base64.encodeToString(objects.accessKey.getBytes(StandardCharsets.UTF_8)));
        answer.addProperty("sec_Key", base64.encodeToString(objects.secretKey.getBytes(StandardCharsets.UTF_8)));
        answer.addProperty("bkt_Name", base64.encodeToString(ObjectStore.BUCKET.getBytes(StandardCharsets.UTF_8)));
        call.json(200, answer);
    }

    // ---------------------------------------------------------------- Keap and Infusionsoft

    /** PUT /crm/rest/contacts: creates the contact, or with duplicate_option Email updates the one with that email. */
    synchronized void keapContact(Call call) throws IOException {
        JsonObject body = call.json();
        String email = firstEmail(body);
        if (isEmpty(email)) {
            throw new IllegalArgumentException("email_addresses needs an email");
        }
        JsonObject contact = null;
        if ("Email".equalsIgnoreCase(string(body, "duplicate_option"))) {
            for (JsonObject row : store.query("keap_contacts", where())) {
                if (email.equalsIgnoreCase(firstEmail(row))) {
                    contact = row;
                }
            }
        }
        int id;
        if (contact == null) {
            id = store.query("keap_contacts", where()).size() + 1;
            contact = new JsonObject();
            contact.add("tag_ids", new JsonArray());
        } else {
            id = contact.get("id").getAsInt();
        }
        for (String name : body.keySet()) {
            contact.add(name, body.get(name).deepCopy());
        }
        contact.addProperty("id", id);
        store.put("keap_contacts", contact);
        call.json(200, contact);
    }

    /** POST /crm/rest/contacts/{id}/tags {"tagIds":[..]}: applies the tags to the contact. */
    synchronized void keapTags(Call call, String id) throws IOException {
        JsonObject contact = store.first("keap_contacts", where("id", id));
        if (contact == null) {
            call.json(404, error("Contact " + id + " not found"));
            return;
        }
        JsonArray tags = array(contact, "tag_ids");
        JsonObject answer = new JsonObject();
        for (JsonElement tag : array(call.json(), "tagIds")) {
            if (!tags.contains(tag)) {
                tags.add(tag);
            }
            answer.addProperty(tag.getAsString(), "SUCCESS");
        }
        contact.add("tag_ids", tags);
        store.put("keap_contacts", contact);
        call.json(200, answer);
    }

    /**
     * infusionsoft_api_tags: records the user (a corporate user's row also joins corporate_users);
     * infusionsoft_api_verification: tells whether a Keap contact has that email.
     */
    void infusionUser(Call call, String kind) throws IOException {
        JsonObject body = call.json();
        String email = string(body, "email");
        if (isEmpty(email)) {
            throw new IllegalArgumentException("Needs email");
        }
        JsonObject key = new JsonObject();
        key.addProperty("email", email);
        if (kind.equals("tags")) {
            store.update("infusion_users", key, body);
            if (!isEmpty(string(body, "udid")) && !isEmpty(string(body, "corporate_id"))) {
                store.put("corporate_users", body);
            }
            call.json(200, success("Tags updated"));
            return;
        }
        boolean known = false;
        for (JsonObject contact : store.query("keap_contacts", where())) {
            known |= email.equalsIgnoreCase(firstEmail(contact));
        }
        JsonObject change = body.deepCopy();
        change.addProperty("verified", known ? 1 : 0);
        store.update("infusion_users", key, change);
        call.json(200, known ? success("Contact verified") : error("No contact with that email"));
    }

    private static String firstEmail(JsonObject contact) {
        for (JsonElement address : array(contact, "email_addresses")) {
            if (address.isJsonObject() && string(address.getAsJsonObject(), "email") != null) {
                return string(address.getAsJsonObject(), "email");
            }
        }
        return null;
    }

    /**
     * {tableudid, email, subscription_id}: "true" when the payments row of that udid has that email
     * and transaction and has not expired; plain text, as the app reads it.
     */
    void checkDirectPayment(Call call) throws IOException {
        JsonObject body = call.json();
        JsonObject payment = isEmpty(string(body, "tableudid")) ? null
                : store.first("user_payments", where("udid", string(body, "tableudid")));
        boolean valid = payment != null
                && string(body, "email") != null && string(body, "email").equalsIgnoreCase(string(payment, "user_email"))
                && string(body, "subscription_id") != null && string(body, "subscription_id").equals(string(payment, "transaction_id"))
                && !expired(payment);
        call.reply(200, "text/plain; charset=utf-8", String.valueOf(valid).getBytes(StandardCharsets.UTF_8));
    }

    private static boolean expired(JsonObject payment) {
        String expireTime = string(payment, "expire_time");
        if (expireTime != null) {
            try {
                return Long.parseLong(expireTime) < System.currentTimeMillis();
            } catch (NumberFormatException e) {
                return true;
            }
        }
        String expiresDate = string(payment, "expires_date");
        try {
            return expiresDate != null && LocalDate.parse(expiresDate.substring(0, Math.min(10, expiresDate.length()))).isBefore(LocalDate.now());
        } catch (DateTimeParseException e) {
            return true;
        }
    }

    /** {action, event_type, user_id}: the live session videos of that event type. */
    void liveSessions(Call call) throws IOException {
        JsonObject body = call.json();
        List<JsonObject> videos = store.query("live_sessions", where("event_type", string(body, "event_type")));
        JsonObject answer = success(videos.size() + " videos");
        answer.add("items", TableStore.toArray(videos));
        call.json(200, answer);
    }

    /** GET ?userId=: the user's planner rows of every nutrition session. */
    void userMeals(Call call) throws IOException {
        String userId = call.param("userId");
        if (isEmpty(userId)) {
            throw new IllegalArgumentException("Needs userId");
        }
        List<JsonObject> meals = store.query("nutrition_day_meal_planner", where("user_id", userId));
        JsonObject answer = success(meals.size() + " meals");
        answer.add("items", TableStore.toArray(meals));
        call.json(200, answer);
    }

    // ---------------------------------------------------------------- steps and Fitbit

    /** {"user_steps":[{user_id, created_date, steps_count, steps_goal, ...}]}: one row per user and day. */
    void saveSteps(Call call) throws IOException {
        int saved = 0;
        for (JsonElement element : array(call.json(), "user_steps")) {
            JsonObject day = element.getAsJsonObject();
            store.put("user_steps", day);
            saved++;
        }
        call.json(200, success(saved + " days saved"));
    }

    /** {user_id, fromDate, userCurrentDate}: the stored days in that range. */
    void stepsInRange(Call call) throws IOException {
        JsonObject body = call.json();
        LocalDate from = date(string(body, "fromDate"));
        LocalDate to = date(string(body, "userCurrentDate"));
        JsonArray data = new JsonArray();
        for (JsonObject day : store.query("user_steps", where("user_id", string(body, "user_id")))) {
            LocalDate date = date(string(day, "created_date"));
            if (!date.isBefore(from) && !date.isAfter(to)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("created_date", date.toString());
                entry.addProperty("steps_count", string(day, "steps_count"));
                entry.add("steps_goal", day.get("steps_goal"));
                data.add(entry);
            }
        }
        JsonObject answer = success(data.size() + " days");
        answer.add("data", data);
        call.json(200, answer);
    }

    /** The page that links the user's Fitbit account to this server. */
    void fitbitUrl(Call call, String userId) throws IOException {
        JsonObject answer = success("ok");
        answer.addProperty("fitbitAuthorizationUrl", call.base() + "/fitbit/authorize/" + userId);
        call.json(200, answer);
    }

    void fitbitAuthorize(Call call, String userId) throws IOException {
        // Linking happens as soon as this page is fetched with a plain GET, with no sign-in,
        // consent or redirect, unlike Fitbit's OAuth authorization, where the user logs in and
        // approves access and the browser is then redirected back with an authorization code.
        JsonObject link = new JsonObject();
        link.addProperty("user_id", userId);
        link.addProperty("linked_at", System.currentTimeMillis());
        store.put("fitbit_links", link);
        call.reply(200, "text/html; charset=utf-8",
                "<html><body><p>Fitbit is now linked. You can go back to the app.</p></body></html>".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Status 1 and {"activities-steps":[{dateTime, value}]}, one entry per day of the range, from
     * the user's stored steps; status 0 while the user has not linked Fitbit.
     */
    void fitbitSteps(Call call, String userId, String fromText, String toText) throws IOException {
        JsonObject answer = new JsonObject();
        if (store.first("fitbit_links", where("user_id", userId)) == null) {
            answer.addProperty("status", 0);
            answer.addProperty("message", "Fitbit is not linked");
            call.json(200, answer);
            return;
        }
        LocalDate from = date(fromText);
        LocalDate to = date(toText);
        JsonArray days = new JsonArray();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            JsonObject stored = store.first("user_steps", where("user_id", userId, "created_date", day.toString()));
            JsonObject entry = new JsonObject();
            entry.addProperty("dateTime", day.toString());
            entry.addProperty("value", stored != null && string(stored, "steps_count") != null
                    ? (long) Double.parseDouble(string(stored, "steps_count")) : 0L);
            days.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("activities-steps", days);
        answer.addProperty("status", 1);
        answer.add("data", data);
        call.json(200, answer);
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.substring(0, Math.min(10, text.length())));
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Not a yyyy-MM-dd date: " + text);
        }
    }

    // ---------------------------------------------------------------- in-app notifications

    /**
     * List mode {action: get_admin_app_notification_wegile, user_id, company_id}: the notifications
     * for everyone ("0") and for that company, and the sort keys the user deleted. Detail mode
     * {action: get_notifications_details, company_id: <notification udid>, sort_keyval}: that one.
     */
    void notifications(Call call) throws IOException {
        JsonObject body = call.json();
        JsonArray data = new JsonArray();
        JsonObject answer = success("ok");
        if ("get_notifications_details".equals(string(body, "action"))) {
            for (JsonObject row : store.query("app_notifications", where("udid", string(body, "company_id")))) {
                if (string(body, "sort_keyval") == null || string(body, "sort_keyval").equals(string(row, "sort_keyval"))) {
                    data.add(row);
                }
            }
        } else {
            String company = isEmpty(string(body, "company_id")) ? "0" : string(body, "company_id");
            for (JsonObject row : store.query("app_notifications", where())) {
                String rowCompany = isEmpty(string(row, "company_id")) ? "0" : string(row, "company_id");
                if (rowCompany.equals("0") || rowCompany.equals(company)) {
                    data.add(row);
                }
            }
            StringBuilder deleted = new StringBuilder();
            for (JsonObject deletion : store.query("notification_deletions", where("user_id", string(body, "user_id")))) {
                deleted.append(deleted.length() > 0 ? "," : "").append(string(deletion, "noti_id"));
            }
            answer.addProperty("deleted_ids", deleted.toString());
        }
        answer.add("data", data);
        call.json(200, answer);
    }

    /** {user_id, noti_id}: the user no longer sees that notification. */
    void deleteNotification(Call call) throws IOException {
        JsonObject body = call.json();
        if (isEmpty(string(body, "user_id")) || isEmpty(string(body, "noti_id"))) {
            throw new IllegalArgumentException("Needs user_id and noti_id");
        }
        store.put("notification_deletions", body);
        call.json(200, success("Notification deleted"));
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
