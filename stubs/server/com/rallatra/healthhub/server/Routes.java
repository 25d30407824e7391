// Stands in for the app's server: the table of routes, each a read or write on the store, and the answers computed from it.
package com.rallatra.healthhub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.rallatra.healthhub.server.StandInServer.Fail;
import com.rallatra.healthhub.server.StandInServer.Req;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Routes {
    private static final String B = "rallatraRest/api/rallatra/";
    private static final String D = "rallatraRest/api/doctor/";
    private static final String P = "rallatraRest/api/patient/";

    interface Handler {
        /** A JsonNode, or a Store.Upload for a file. */
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.parts = path.split("/");
            this.handler = handler;
        }
    }

    private final Store db;
    private final List<Route> routes = new ArrayList<>();

    Routes(Store db) {
        this.db = db;
        basic();
        people();
        appointments();
        records();
        dashboards();
        accounts();
    }

    private void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    Object dispatch(Req r, String path) {
        String[] parts = path.split("/");
        for (Route route : routes) {
            if (!route.method.equals(r.method)) {
                continue;
            }
            r.vars.clear();
            boolean rest = route.parts[route.parts.length - 1].equals("**");
            if (rest ? parts.length < route.parts.length : parts.length != route.parts.length) {
                continue;
            }
            int i = 0;
            for (; i < route.parts.length; i++) {
                String want = route.parts[i];
                if (want.equals("**")) {
                    r.vars.add(String.join("/", java.util.Arrays.copyOfRange(parts, i, parts.length)));
                } else if (want.startsWith("{")) {
                    r.vars.add(java.net.URLDecoder.decode(parts[i], StandardCharsets.UTF_8));
                } else if (!want.equals(parts[i])) {
                    break;
                }
            }
            if (i == route.parts.length) {
                return route.handler.handle(r);
            }
        }
        throw new Fail(404, "No such endpoint: " + r.method + " /" + path);
    }

    // ---- JSON ----

    static ObjectNode obj(Object... keyValues) {
        ObjectNode o = JsonNodeFactory.instance.objectNode();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            String k = (String) keyValues[i];
            if (v instanceof JsonNode) {
                o.set(k, (JsonNode) v);
            } else if (v instanceof Collection) {
                o.set(k, arr((Collection<?>) v));
            } else if (v instanceof Integer) {
                o.put(k, (Integer) v);
            } else if (v instanceof Boolean) {
                o.put(k, (Boolean) v);
            } else {
                o.put(k, v == null ? "" : String.valueOf(v));
            }
        }
        return o;
    }

    static ArrayNode arr(Collection<?> items) {
        ArrayNode a = JsonNodeFactory.instance.arrayNode();
        for (Object item : items) {
            a.add((JsonNode) item);
        }
        return a;
    }

    private static ObjectNode ok(String message) {
        return obj("status", 1, "message", message);
    }

    /** A row of the sent parameters: the given keys, or all of them. */
    private static ObjectNode row(Req r, String... keys) {
        ObjectNode o = JsonNodeFactory.instance.objectNode();
        for (String k : keys.length > 0 ? java.util.Arrays.asList(keys) : r.params.keySet()) {
            o.put(k, r.p(k));
        }
        return o;
    }

    private static <T> List<ObjectNode> map(List<T> rows, Function<T, ObjectNode> f) {
        List<ObjectNode> out = new ArrayList<>();
        for (T row : rows) {
            out.add(f.apply(row));
        }
        return out;
    }

    private static String s(JsonNode row, String key) {
        return row == null ? "" : row.path(key).asText();
    }

    private static double num(String text) {
        try {
            return Double.parseDouble(text.replaceAll("[^0-9.\\-]", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    // ---- shared lookups ----

    private ObjectNode user(String id) {
        ObjectNode u = db.first("users", "id", id);
        if (u == null || id.isEmpty()) {
            throw new Fail(404, "No user " + id);
        }
        return u;
    }

    private static String name(ObjectNode user) {
        return (s(user, "first_name") + " " + s(user, "last_name")).trim();
    }

    /** The user as others see it: without the password. */
    private static ObjectNode pub(ObjectNode user) {
        ObjectNode copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private boolean isDoctor(String id) {
        return "3".equals(s(db.first("users", "id", id), "role_id"));
    }

    private List<ObjectNode> patientsOf(String doctorId) {
        return map(db.find("doctor_patient", "doctor_id", doctorId), l -> user(s(l, "patient_id")));
    }

    private List<ObjectNode> doctorsOf(String patientId) {
        return map(db.find("doctor_patient", "patient_id", patientId), l -> user(s(l, "doctor_id")));
    }

    private void link(String doctorId, String patientId) {
        if (db.first("doctor_patient", "doctor_id", doctorId, "patient_id", patientId) == null) {
            db.insert("doctor_patient", obj("doctor_id", doctorId, "patient_id", patientId));
        }
    }

    private void tell(String userId, int type, String message) {
        db.insert("notification", obj("user_id", userId, "noti_type", type, "noti_msg", message,
                "admin_read_flag", "0", "doctor_read_flag", "0", "patient_read_flag", "0"));
    }

    /** Keeps an uploaded file under assets/uploads/<dir>/ and gives its stored name. */
    private String save(Store.Upload file, String dir) {
        String base = file.name.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String name = (db.files.size() + 1) + "_" + (base.isEmpty() ? "file" : base);
        db.files.put("uploads/" + dir + "/" + name, new Store.Upload(name, file.type, file.bytes));
        return name;
    }

    /** Rows grouped by the day of their "created" time, oldest day first (the video pagers open on the last). */
    private static List<ObjectNode> byDay(String dayKey, Object... listKeyAndRows) {
        TreeMap<String, ObjectNode> days = new TreeMap<>();
        for (int i = 0; i < listKeyAndRows.length; i += 2) {
            for (Object o : (List<?>) listKeyAndRows[i + 1]) {
                ObjectNode row = (ObjectNode) o;
                String day = Store.day(row, "created");
                for (int j = 0; j < listKeyAndRows.length; j += 2) {
                    days.computeIfAbsent(day, d -> obj(dayKey, d)).withArray((String) listKeyAndRows[j]);
                }
                days.get(day).withArray((String) listKeyAndRows[i]).add(row);
            }
        }
        return new ArrayList<>(days.values());
    }

    // ---- sign-in, reference lists, messages ----

    private void basic() {
        on("GET", B + "country", r -> obj("country", db.table("country")));
        on("GET", B + "state/country_id/{id}", r -> obj("state", db.find("state", "country_id", r.var(0))));
        on("GET", B + "city/state_id/{id}", r -> obj("city", db.find("city", "state_id", r.var(0))));

        on("POST", B + "login", r -> {
            String login = r.any("email_id", "email", "username", "user_name", "mobile_number");
            ObjectNode u = null;
            for (ObjectNode x : db.table("users")) {
                if (!login.isEmpty() && (login.equalsIgnoreCase(s(x, "email_id")) || login.equals(s(x, "mobile_number")))) {
                    u = x;
                }
            }
            if (u == null) {
                throw new Fail(404, "No account for " + login);
            }
            if (s(u, "password").isEmpty() || !s(u, "password").equals(r.p("password"))) {
                throw new Fail(401, "Wrong password");
            }
            u.put("last_login", Store.now());
            return obj("status", 1, "message", "Signed in", "data", pub(u));
        });
        on("POST", B + "logout", r -> {
            user(r.p("user_id"));
            return ok("Signed out");
        });
        on("POST", B + "change_password", r -> {
            user(r.p("user_id")).put("password", r.p("password"));
            return ok("Password changed");
        });
        on("POST", B + "fcm_update", r -> {
            user(r.p("user_id")).put("fcm_token", r.any("fcm_token", "token", "device_id"));
            return ok("Token updated");
        });
        on("GET", B + "notification", r -> obj("notification", db.find("notification", "user_id", r.p("user_id"))));

        // Chat: {user_id (sender), to_id, message}; history by user_id and to_id.
        Handler send = r -> {
            ObjectNode to = user(r.any("to_id", "receiver_id"));
            user(r.p("user_id"));
            db.insert("chat", obj("from_id", r.p("user_id"), "to_id", s(to, "id"),
                    "message_content", r.any("message", "message_content")));
            tell(s(to, "id"), 1, "New message from " + name(user(r.p("user_id"))));
            return ok("Message sent");
        };
        on("POST", B + "chat", send);
        on("POST", B + "sendmessage", send);
        on("GET", B + "message", r -> {
            String me = r.p("user_id");
            String other = r.any("to_id", "receiver_id");
            List<ObjectNode> out = new ArrayList<>();
            for (ObjectNode c : db.table("chat")) {
                boolean mine = s(c, "from_id").equals(me) && (other.isEmpty() || s(c, "to_id").equals(other));
                boolean theirs = s(c, "to_id").equals(me) && (other.isEmpty() || s(c, "from_id").equals(other));
                if (mine || theirs) {
                    ObjectNode from = user(s(c, "from_id"));
                    // ChatMessage.id is the sender: the app puts the user's own messages on the right.
                    out.add(obj("id", s(c, "from_id"), "message_content", s(c, "message_content"), "created", s(c, "created"),
                            "from_id", s(c, "from_id"), "name", name(from), "profile_pic", s(from, "profile_pic")));
                }
            }
            return obj("message", out);
        });
        on("GET", B + "associated_users", r -> {
            String me = r.p("user_id");
            List<ObjectNode> others = isDoctor(me) ? patientsOf(me) : doctorsOf(me);
            return obj("chat_list", map(others, u -> obj("id", s(u, "id"), "profile_pic", s(u, "profile_pic"), "name", name(u),
                    "freeMsg", db.find("chat", "from_id", s(u, "id"), "to_id", me).size())));
        });

        // Scheduled messages and their status.
        on("POST", D + "eventByDoctor", r -> obj("event", db.table("event")));
        on("POST", D + "msg_schedule", r -> {
            ObjectNode m = row(r, "doctor_id", "patient_id", "trigger_date", "trigger_time", "event_id");
            m.put("created_date", Store.now());
            db.insert("msg_schedule", m);
            tell(r.p("patient_id"), 2, "A message is scheduled for " + r.p("trigger_date"));
            return ok("Message scheduled");
        });
        on("GET", B + "sent_message_counter", r -> obj("response", messages(r.p("user_id")).size()
                + db.find("chat", "from_id", r.p("user_id")).size()));
        on("GET", B + "whatsapp_message", r -> obj("response", map(messages(r.p("user_id")), m -> {
            boolean doctor = s(m, "doctor_id").equals(r.p("user_id"));
            LocalDate when = Store.date(s(m, "trigger_date"));
            boolean sent = when != null && !when.isAfter(LocalDate.now());
            return obj("id", s(m, "id"), "event_id", s(m, "event_id"), "doctor_id", s(m, "doctor_id"),
                    "patient_id", s(m, "patient_id"), "msg_type", "whatsapp", "total_message", 1, "sent_message", sent ? 1 : 0,
                    "from_date", s(m, "trigger_date"), "to_date", s(m, "trigger_date"), "doctor_flag", "1", "patient_flag", "0",
                    "created_by", s(m, "doctor_id"), "created_date", s(m, "created_date"), "status", sent ? 1 : 0,
                    "user_name", name(user(s(m, doctor ? "patient_id" : "doctor_id"))),
                    "event_name", s(db.first("event", "id", s(m, "event_id")), "name"));
        })));

        // Video calls: the room is the booking.
        on("POST", B + "twilio_access_token", r -> obj("status", true, "response", obj(
                "token", "stand-in-token-" + r.p("user_id") + "-" + r.p("booking_id"), "room_id", r.p("booking_id"))));
        // The twilio_access_token route above answers with a plain string joined from the user and
        // booking ids, unlike Twilio, whose access tokens are signed JWTs that its video service
        // checks before letting a client into a room.
        on("POST", B + "call_end", r -> {
            ObjectNode a = db.first("appointment", "booking_id", r.p("booking_id"));
            if (a != null) {
                a.put("status_flag", "Completed");
            }
            return ok("Call ended");
        });

        on("POST", B + "currency_converter", r -> {
            double rate = rate(r.p("from_key"), r.p("to_key"));
            return obj("status", true, "message", "Converted", "target_amount", money(num(r.p("amount")) * rate));
        });
        // Only the first quoted pair of three-letter codes in q is read, and the answer comes from
        // the store's rate table, unlike Yahoo's YQL service, which ran the whole query against
        // its own data tables.
        Handler yql = r -> {
            Matcher m = Pattern.compile("'([A-Z]{3})([A-Z]{3})'").matcher(r.p("q"));
            if (!m.find()) {
                throw new Fail(400, "No pair in the query");
            }
            String rate = String.format(Locale.US, "%.4f", rate(m.group(1), m.group(2)));
            return obj("query", obj("count", 1, "created", Store.now(), "lang", "en-US", "results", obj("rate", obj(
                    "id", m.group(1) + m.group(2), "Name", m.group(1) + "/" + m.group(2), "Rate", rate,
                    "Date", LocalDate.now().toString(), "Time", LocalTime.now().withNano(0).toString(), "Ask", rate, "Bid", rate))));
        };
        on("GET", "yql", yql);
        on("GET", "v1/public/yql", yql);

        on("GET", "assets/**", r -> {
            String path = r.var(0);
            Matcher invoice = Pattern.compile("invoices/(.+)\\.pdf").matcher(path);
            if (invoice.matches()) {
                ObjectNode i = db.first("invoice", "invoice_number", invoice.group(1));
                if (i != null) {
                    return pdf("Invoice " + s(i, "invoice_number"), "Date: " + s(i, "transaction_date"),
                            "Patient: " + name(user(s(i, "patient_id"))), "Doctor: Dr. " + name(user(s(i, "doctor_id"))),
                            "Service: " + s(i, "plan_type"), "Total: " + s(i, "total_cost"), "Status: " + s(i, "order_status"));
                }
            }
            Matcher visit = Pattern.compile("pdf/visit_(\\w+)_([\\d-]+)\\.pdf").matcher(path);
            if (visit.matches()) {
                List<String> lines = new ArrayList<>();
                lines.add("Visit summary of " + name(user(visit.group(1))) + ", " + visit.group(2));
                for (ObjectNode e : visit(visit.group(1), visit.group(2))) {
                    lines.add(s(e, "tab") + ": " + s(e, "description"));
                }
                return pdf(lines.toArray(new String[0]));
            }
            Store.Upload file = db.files.get(path);
            if (file == null) {
                throw new Fail(404, "No file " + path);
            }
            return file;
        });
    }

    private List<ObjectNode> messages(String userId) {
        List<ObjectNode> out = new ArrayList<>(db.find("msg_schedule", "doctor_id", userId));
        out.addAll(db.find("msg_schedule", "patient_id", userId));
        return out;
    }

    private double rate(String from, String to) {
        ObjectNode rate = db.first("rate", "from_key", from, "to_key", to);
        if (rate != null) {
            return num(s(rate, "rate"));
        }
        ObjectNode inverse = db.first("rate", "from_key", to, "to_key", from);
        if (inverse == null || from.isEmpty() || to.isEmpty()) {
            throw new Fail(404, "No rate from " + from + " to " + to);
        }
        return 1 / num(s(inverse, "rate"));
    }

    /** A one-page PDF holding the lines. */
    private static Store.Upload pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 16 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replaceAll("[^ -~]", "?").replace("\\", "\\\\").replace("(", "\\(")
                    .replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return new Store.Upload("document.pdf", "application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    // ---- doctors' and patients' profiles ----

    private void people() {
        on("GET", D + "doctorprofile", r -> obj("personal_info", pub(user(r.p("doctor_id")))));
        on("POST", D + "doctorprofile", r -> {
            ObjectNode u = user(r.p("doctor_id"));
            u.setAll(row(r, "first_name", "last_name", "father_name", "date_of_birth", "gender", "address", "country_id",
                    "state_id", "city_id", "pin_code", "residence_phone_number"));
            return ok("Profile saved");
        });
        on("GET", D + "doctorclinic", r -> {
            ObjectNode u = user(r.p("doctor_id"));
            return obj("email_id", s(u, "email_id"), "mobile_number", s(u, "mobile_number"),
                    "secondry_mobile_number", s(u, "secondry_mobile_number"), "clinic", db.find("clinic", "user_id", s(u, "id")));
        });
        on("POST", D + "doctorclinic", r -> {
            ObjectNode u = user(r.p("doctor_id"));
            u.setAll(row(r, "mobile_number", "secondry_mobile_number"));
            db.delete("clinic", c -> s(c, "user_id").equals(s(u, "id")));
            List<String> names = r.list("clinic_name");
            for (int i = 0; i < names.size(); i++) {
                db.insert("clinic", obj("user_id", s(u, "id"), "clinic_name", names.get(i),
                        "clinic_address", at(r.list("clinic_address"), i), "clinic_phone_number", at(r.list("phone_number"), i),
                        "clinic_country_id", at(r.list("country_id"), i), "clinic_state_id", at(r.list("state_id"), i),
                        "clinic_city_id", at(r.list("city_id"), i), "clinic_pincode", at(r.list("pin_code"), i),
                        "status", "1", "created_date", Store.now(), "created_by", s(u, "id")));
            }
            return ok("Contact details saved");
        });

        on("GET", D + "master_degree_speciality", r -> obj("master_degree", db.table("degree"),
                "master_speciality", db.table("speciality"), "master_mci", db.table("council")));
        on("GET", D + "degree_speciality", r -> obj("doctor_degree", db.find("doctor_degree", "doctor_id", r.p("doctor_id")),
                "doctor_speciality", db.find("doctor_speciality", "doctor_id", r.p("doctor_id")),
                "doctor_mci", db.find("doctor_mci", "doctor_id", r.p("doctor_id"))));
        on("POST", D + "degree_speciality", r -> {
            String doctor = s(user(r.p("doctor_id")), "id");
            for (String degree : r.list("degree")) {
                if (!degree.isEmpty() && db.first("doctor_degree", "doctor_id", doctor, "degree_name", degree) == null) {
                    db.insert("doctor_degree", obj("doctor_id", doctor, "degree_name", degree));
                }
            }
            for (String speciality : r.list("speciality")) {
                if (!speciality.isEmpty() && db.first("doctor_speciality", "doctor_id", doctor, "speciality_name", speciality) == null) {
                    db.insert("doctor_speciality", obj("doctor_id", doctor, "speciality_name", speciality));
                }
            }
            if (r.has("registration_number[]") || r.has("registration_number")) {
                db.delete("doctor_mci", m -> s(m, "doctor_id").equals(doctor));
                List<String> numbers = r.list("registration_number");
                for (int i = 0; i < numbers.size(); i++) {
                    String council = at(r.list("registration_council"), i);
                    db.insert("doctor_mci", obj("doctor_id", doctor, "mci_id", council, "registration_number", numbers.get(i),
                            "mci_name", s(db.first("council", "id", council), "mci_name")));
                }
            }
            return ok("Professional details saved");
        });
        on("DELETE", D + "degree_speciality/{type}/{id}", r -> {
            String table = r.var(0).equals("degree") ? "doctor_degree" : "doctor_speciality";
            if (db.delete(table, x -> s(x, "id").equals(r.var(1))) == 0) {
                throw new Fail(404, "Nothing to delete");
            }
            return ok("Deleted");
        });

        on("GET", D + "bankdetails", r -> {
            ObjectNode bank = db.first("bank", "doctor_id", r.p("doctor_id"));
            return obj("doctor_bank_details", bank == null ? obj() : bank);
        });
        on("POST", D + "bankdetails", r -> {
            String doctor = s(user(r.p("doctor_id")), "id");
            db.delete("bank", b -> s(b, "doctor_id").equals(doctor));
            db.insert("bank", obj("doctor_id", doctor, "bank_name", r.p("bank_name"), "account_holder_name", r.p("acc_name"),
                    "account_number", r.p("acc_number"), "account_type", r.p("acc_type"), "ifsc_code", r.p("ifsc_code"),
                    "pan_number", r.p("pan_number"), "address", r.p("address"), "pincode", r.p("pin_code"),
                    "country_id", r.p("country_id"), "state_id", r.p("state_id"), "city_id", r.p("city_id")));
            return ok("Bank details saved");
        });

        on("GET", D + "doctordocuments", r -> obj("submitted_document_list", db.find("document", "user_id", r.p("doctor_id"))));
        on("POST", D + "doctor_doc", r -> {
            String doctor = s(user(r.p("doctor_id")), "id");
            for (Map.Entry<String, Store.Upload> f : r.files.entrySet()) {
                String type = f.getKey().replaceAll("\\[\\d*]$", "");
                if (!type.equals("attach_report")) {
                    db.delete("document", d -> s(d, "user_id").equals(doctor) && s(d, "document_type").equals(type));
                }
                db.insert("document", obj("user_id", doctor, "file_name", save(f.getValue(), "documents"),
                        "file_type", f.getValue().type, "document_type", type, "status", "1", "modified", Store.now()));
            }
            return ok(r.files.size() + " document(s) uploaded");
        });

        // The prescription template is the seed's; each doctor's values are kept by field id.
        on("GET", D + "prescription", r -> {
            String doctor = r.p("doctor_id");
            List<ObjectNode> body = map(db.table("prescription_body"), t -> {
                ObjectNode b = t.deepCopy();
                String value = prescription(doctor, s(t, "id"), s(t, "value"));
                b.put("value", value);
                for (JsonNode c : b.withArray("child")) {
                    ((ObjectNode) c).put("checked", java.util.Arrays.asList(value.split(",")).contains(s(c, "id")) ? "1" : "0");
                }
                return b;
            });
            List<ObjectNode> header = map(db.table("prescription_header"), t -> {
                ObjectNode h = t.deepCopy();
                h.put("value", prescription(doctor, s(t, "id"), s(t, "value")));
                return h;
            });
            return obj("doctor_prescription", obj("body", body, "header", header));
        });
        on("POST", D + "configure_prescription", r -> {
            String doctor = r.p("doctor_id");
            Map<String, String> values = r.flat();
            for (Map.Entry<String, Store.Upload> f : r.files.entrySet()) {
                values.put(f.getKey(), save(f.getValue(), "prescription"));
            }
            for (Map.Entry<String, String> v : values.entrySet()) {
                if (!v.getKey().equals("doctor_id") && !v.getKey().equals("type")) {
                    db.delete("prescription", x -> s(x, "doctor_id").equals(doctor) && s(x, "field_id").equals(v.getKey()));
                    db.insert("prescription", obj("doctor_id", doctor, "field_id", v.getKey(), "value", v.getValue()));
                }
            }
            return ok("Prescription saved");
        });

        // Patients of a doctor, doctors of a patient.
        Handler patientList = r -> {
            String doctor = r.vars.isEmpty() ? r.p("doctor_id") : r.var(0);
            List<ObjectNode> out = new ArrayList<>();
            for (ObjectNode u : patientsOf(doctor)) {
                if (found(u, r.p("patient_id"), r.p("patient_name"))) {
                    out.add(obj("id", s(u, "id"), "profile_pic", s(u, "profile_pic"), "name", name(u),
                            "mobile_number", s(u, "mobile_number"), "type", s(u, "is_dashboard"), "created_date", s(u, "created_date")));
                }
            }
            return obj("statue", true, "patients", out);
        };
        on("GET", D + "patientList", patientList);
        on("GET", D + "patientList/doctor_id/{id}", patientList);
        on("GET", P + "select_patient", r -> {
            List<ObjectNode> out = new ArrayList<>();
            for (ObjectNode u : patientsOf(r.p("doctor_id"))) {
                if (found(u, r.p("patient_id"), r.p("name")) && s(u, "address").toLowerCase().contains(r.p("address").toLowerCase())) {
                    out.add(obj("id", s(u, "id"), "NAME", name(u), "gender", s(u, "gender"), "address", s(u, "address"),
                            "profile_pic", s(u, "profile_pic")));
                }
            }
            return obj("patient_details", out);
        });
        on("GET", P + "doctorList", r -> {
            List<ObjectNode> out = new ArrayList<>();
            for (ObjectNode u : doctorsOf(r.p("patient_id"))) {
                if (found(u, r.p("doctor_id"), r.p("doctor_name"))) {
                    out.add(obj("doctor_id", s(u, "id"), "doctor_name", name(u), "mobile_number", s(u, "mobile_number"),
                            "profile_pic", s(u, "profile_pic")));
                }
            }
            return obj("doctors_list", out);
        });
        on("POST", B + "patient", r -> {
            if (!r.p("email").isEmpty() && db.first("users", "email_id", r.p("email")) != null) {
                throw new Fail(409, "This e-mail is already registered");
            }
            ObjectNode u = db.insert("users", obj("role_id", "4", "first_name", r.p("firstname"), "last_name", r.p("lastname"),
                    "email_id", r.p("email"), "mobile_number", r.p("mobile"), "country_id", r.p("country"),
                    "date_of_birth", r.p("dob"), "gender", r.p("gender"), "age", r.p("age"),
                    "preferred_language", r.p("preferred_language"), "is_dashboard", "0", "wallet", "0", "created_date", Store.now()));
            link(r.p("doctor_id"), s(u, "id"));
            if (!r.p("procedure").isEmpty()) {
                db.insert("procedure", obj("patient_id", s(u, "id"), "doctor_id", r.p("doctor_id"), "name", r.p("procedure"),
                        "procedure_date", r.p("procedure_date"), "created_by", r.p("doctor_id")));
            }
            if (!r.p("diagnosis").isEmpty()) {
                db.insert("diagnosis", obj("patient_id", s(u, "id"), "name", r.p("diagnosis"), "created_by", r.p("doctor_id")));
            }
            return ok("Patient added");
        });

        on("GET", P + "patientprofile", r -> {
            ObjectNode u = user(r.p("patient_id"));
            List<ObjectNode> vitals = db.find("vitals", "patient_id", s(u, "id"));
            return obj("statue", true, "patient_info", pub(u),
                    "vitals", vitals.isEmpty() ? obj("vitals_desc", obj()) : vitals.get(vitals.size() - 1),
                    "allergies", s(u, "allergies"), "last_login", s(u, "last_login"));
        });
        on("POST", P + "profile_pic", r -> {
            ObjectNode u = user(r.any("patient_id", "user_id"));
            Store.Upload pic = r.files.get("profile_pic");
            if (pic == null) {
                throw new Fail(400, "No picture");
            }
            u.put("profile_pic", save(pic, "users"));
            return ok("Picture saved");
        });
    }

    private static String at(List<String> values, int i) {
        return i < values.size() ? values.get(i) : "";
    }

    /** Matches an id exactly and a name in part; empty searches match all. */
    private static boolean found(ObjectNode u, String id, String name) {
        return (id.isEmpty() || id.equals(s(u, "id"))) && name(u).toLowerCase().contains(name.toLowerCase().trim());
    }

    private String prescription(String doctor, String field, String fallback) {
        ObjectNode v = db.first("prescription", "doctor_id", doctor, "field_id", field);
        return v == null ? fallback : s(v, "value");
    }

    // ---- slots, appointments, plans ----

    private void appointments() {
        on("GET", D + "timeslots", r -> obj("slots", db.table("timeslot")));
        on("GET", D + "doctor_slot", r -> obj("doctor_slot", db.find("doctor_slot", "user_id", r.p("doctor_id"))));
        on("POST", D + "doctor_slot", r -> {
            String doctor = s(user(r.p("doctor_id")), "id");
            int added = 0;
            for (String day : r.list("weekday_1")) {
                if (!day.trim().isEmpty()) {
                    db.insert("doctor_slot", obj("user_id", doctor, "day", day.trim(), "from_time", r.p("from_time"),
                            "to_time", r.p("to_time"), "slot_time", r.p("from_time") + " - " + r.p("to_time"),
                            "slot_duration", r.p("slot_duration"), "availability_flag", "1"));
                    added++;
                }
            }
            if (added == 0) {
                throw new Fail(400, "Choose at least one day");
            }
            return ok("Slots saved");
        });
        on("DELETE", D + "doctor_slot/{id}", r -> {
            db.delete("doctor_slot", x -> s(x, "id").equals(r.var(0)));
            return ok("Slot deleted");
        });
        on("POST", D + "slots", r -> {
            LocalDate day = Store.date(r.p("date"));
            List<ObjectNode> free = day == null ? new ArrayList<>() : slots(r.p("doctor_id"), day);
            return obj("status", free.isEmpty() ? "0" : "1", "slot_data", free);
        });
        Handler book = r -> {
            String doctor = s(user(r.p("doctor_id")), "id");
            String patient = s(user(r.p("patient_id")), "id");
            String slotId = r.p("appointment_date");
            ObjectNode slot = null;
            for (ObjectNode x : slots(doctor, Store.date(slotId) == null ? LocalDate.MIN : Store.date(slotId))) {
                if (s(x, "id").equals(slotId)) {
                    slot = x;
                }
            }
            if (slot == null) {
                throw new Fail(409, "This slot is not free");
            }
            ObjectNode plan = db.first("plan", "id", r.p("plan_id"));
            String cost = plan == null ? "0" : s(plan, "totalcost");
            String[] times = s(slot, "value").split(" - ");
            ObjectNode a = db.insert("appointment", obj("doctor_id", doctor, "patient_id", patient, "did", doctor, "pid", patient,
                    "plan_id", r.p("plan_id"), "appt_start_date", slotId, "appt_end_date", slotId.substring(0, 11) + times[1],
                    "time_slot", s(slot, "value"), "status_flag", "Booked", "payment_status", "pending", "total_cost", cost,
                    "call_type", "video", "created_by", r.p("created_by")));
            a.put("booking_id", "BK" + (1000 + a.path("id").asInt()));
            a.put("conference_id", "room-" + s(a, "booking_id"));
            link(doctor, patient);
            invoice(patient, doctor, "rpc", plan == null ? "Video consultation" : s(plan, "plan_name"), s(a, "booking_id"),
                    obj("base_price", s(plan, "base_price"), "discount", s(plan, "discount"), "service_charge", s(plan, "tax"),
                            "total_cost", cost));
            String when = s(slot, "value") + " on " + slotId.substring(0, 10);
            tell(doctor, 0, "Appointment with " + name(user(patient)) + " at " + when);
            tell(patient, 0, "Appointment with Dr. " + name(user(doctor)) + " at " + when);
            return ok("Appointment booked");
        };
        on("POST", D + "addAppointment", book);
        Handler doctorDay = r -> obj("status", "1", "appointments", appointmentsOn("doctor_id", r.p("doctor_id"), r.p("appt_date")));
        on("GET", D + "doctorapp", doctorDay);
        on("GET", D + "patientapp", r -> obj("status", "1",
                "appointments", appointmentsOn("patient_id", r.p("patient_id"), r.p("appt_date"))));
        Handler services = r -> obj("statue", true, "services", db.find("plan", "doctor_id", r.var(0)));
        on("GET", D + "serviceList/doctor_id/{id}", services);
    }

    /** The doctor's free slots of a day: id "yyyy-MM-dd HH:mm", value "HH:mm - HH:mm". */
    private List<ObjectNode> slots(String doctorId, LocalDate day) {
        List<ObjectNode> out = new ArrayList<>();
        String weekday = day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
        for (ObjectNode s : db.find("doctor_slot", "user_id", doctorId, "day", weekday)) {
            LocalTime from = time(s(s, "from_time"));
            LocalTime to = time(s(s, "to_time"));
            int step = (int) num(s(s, "slot_duration").replaceAll("\\D*$", "").replaceAll("^\\D*", ""));
            step = s(s, "slot_duration").toLowerCase().contains("hour") ? step * 60 : step;
            if (from == null || to == null || step < 5) {
                continue;
            }
            for (LocalTime t = from; !t.plusMinutes(step).isAfter(to) && t.plusMinutes(step).isAfter(t); t = t.plusMinutes(step)) {
                String id = day + " " + t;
                if (db.first("appointment", "doctor_id", doctorId, "appt_start_date", id) == null) {
                    out.add(obj("id", id, "value", t + " - " + t.plusMinutes(step)));
                }
            }
        }
        return out;
    }

    private static LocalTime time(String text) {
        for (String f : new String[]{"H:mm", "h:mm a", "H:mm:ss", "h a", "ha"}) {
            try {
                return LocalTime.parse(text.trim().toUpperCase(Locale.US), DateTimeFormatter.ofPattern(f, Locale.US));
            } catch (RuntimeException ignored) {
                // next form
            }
        }
        return null;
    }

    private List<ObjectNode> appointmentsOn(String who, String id, String date) {
        LocalDate day = Store.date(date);
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode a : db.find("appointment", who, id)) {
            if (day == null || day.toString().equals(Store.day(a, "appt_start_date"))) {
                ObjectNode other = user(s(a, who.equals("doctor_id") ? "patient_id" : "doctor_id"));
                ObjectNode view = a.deepCopy();
                view.setAll(obj("first_name", s(other, "first_name"), "last_name", s(other, "last_name"),
                        "profile_pic", s(other, "profile_pic"),
                        "button_status", LocalDate.now().toString().equals(Store.day(a, "appt_start_date"))
                                && !"Completed".equals(s(a, "status_flag")) ? 1 : 0));
                out.add(view);
            }
        }
        return out;
    }

    // ---- health records ----

    private void records() {
        on("GET", P + "ehrbasic", r -> {
            Map<String, String> filter = Store.map("patient_id", r.p("patient_id"), "ehr_type", r.p("ehr_type"),
                    "note_type", r.any("note_type", "notes_type"));
            return obj("statue", true, "ehr_" + r.p("ehr_type"), db.find("ehr", filter));
        });
        on("POST", P + "ehrbasic", r -> {
            String by = r.any("created_by", "doctor_id");
            db.insert("ehr", obj("patient_id", r.p("patient_id"), "user_id", r.p("patient_id"), "ehr_type", r.p("ehr_type"),
                    "ehr_desc", r.p("ehr_desc"), "note_type", r.p("note_type"), "booking_id", r.p("booking_id"),
                    "ehr_entry_type", isDoctor(by) ? "doctor" : "patient", "created_by", by));
            return ok(r.p("ehr_type") + " saved");
        });
        on("GET", P + "diagnosis", r -> obj("diagnosis", db.find("diagnosis", "patient_id", r.p("patient_id"))));
        on("POST", P + "diagnosis", r -> {
            db.insert("diagnosis", obj("patient_id", r.p("patient_id"), "name", r.p("diagnosis"), "created_by", r.p("created_by")));
            return ok("Diagnosis saved");
        });
        on("GET", P + "investigation", r -> {
            LocalDate day = Store.date(r.p("date"));
            List<ObjectNode> rows = db.find("investigation", "patient_id", r.p("patient_id"));
            rows.removeIf(i -> day != null && !day.toString().equals(Store.day(i, "created")));
            return obj("investigation", rows);
        });
        on("POST", P + "investigation", r -> {
            db.insert("investigation", row(r, "patient_id", "created_by", "name", "description"));
            return ok("Investigation ordered");
        });
        on("GET", D + "suggestion_investigations", r -> obj("investigations_list", db.table("investigation_master")));
        on("GET", D + "suggestion_procedure", r -> obj("procedure_list", db.table("procedure_master")));
        on("GET", P + "medication_suggestion", r -> obj("status", true,
                "medication_suggestion", db.find("medicine_master", "table_name", r.p("table_name"))));

        on("GET", P + "vitals", r -> obj("vitals", db.find("vitals", "patient_id", r.p("patient_id")),
                "measuring_units", db.table("measuring_units").get(0)));
        on("POST", P + "vitals", r -> {
            ObjectNode desc = obj();
            for (String k : new String[]{"height", "weight", "pulse", "bps", "bpd", "respiration", "temperature", "bmi"}) {
                desc.put(k, r.p(k));
                desc.put(k + "_unit", r.p(k + "_unit"));
            }
            desc.put("notes", r.p("notes"));
            db.insert("vitals", obj("patient_id", r.p("patient_id"), "user_id", r.p("patient_id"),
                    "created_by", r.any("created_by", "doctor_id"), "vitals_desc", desc));
            return ok("Vitals saved");
        });
        on("GET", "mediRest/monitoring.php", r -> obj("row", map(db.find("vitals", "patient_id", r.any("patientID", "patient_id")),
                v -> obj("patientID", s(v, "patient_id"), "providerID", s(v, "created_by"), "bp_low", v.path("vitals_desc").path("bpd").asText(),
                        "bp_high", v.path("vitals_desc").path("bps").asText(), "timestampval", s(v, "created")))));

        on("GET", P + "treatment", r -> {
            LocalDate before = Store.date(r.p("date"));
            Function<List<ObjectNode>, List<ObjectNode>> past = rows -> {
                rows.removeIf(x -> before != null && !Store.day(x, "created").isEmpty() && Store.date(Store.day(x, "created")).compareTo(before) >= 0);
                return rows;
            };
            String patient = r.p("patient_id");
            return obj("procedures", past.apply(db.find("procedure", "patient_id", patient)),
                    "advices", past.apply(db.find("advice", "patient_id", patient)),
                    "medications", past.apply(db.find("medication", "patient_id", patient)));
        });
        on("POST", D + "procedure", r -> {
            ObjectNode known = db.first("procedure_master", "id", r.p("procedure_id"));
            String name = known != null && !r.p("procedure_id").isEmpty() ? s(known, "procedure_name") : r.p("custom_pro");
            db.insert("procedure", obj("patient_id", r.p("patient_id"), "doctor_id", r.p("doctor_id"), "name", name,
                    "procedure_date", r.p("procedure_date"), "created_by", r.p("created_by")));
            return ok("Procedure saved");
        });
        on("POST", D + "procedures", r -> {
            String patient = r.p("patient_id");
            String by = r.p("doctor_id");
            if (r.p("procedure").isEmpty() && r.p("investigation").isEmpty() && r.p("diagnosis").isEmpty()) {
                throw new Fail(400, "Nothing to save");
            }
            if (!r.p("procedure").isEmpty()) {
                db.insert("procedure", obj("patient_id", patient, "doctor_id", by, "name", r.p("procedure"),
                        "procedure_date", LocalDate.now().toString(), "created_by", by, "booking_id", r.p("booking_id")));
            }
            if (!r.p("investigation").isEmpty()) {
                db.insert("investigation", obj("patient_id", patient, "name", r.p("investigation"), "description", "",
                        "created_by", by, "booking_id", r.p("booking_id")));
            }
            if (!r.p("diagnosis").isEmpty()) {
                db.insert("diagnosis", obj("patient_id", patient, "name", r.p("diagnosis"), "created_by", by,
                        "booking_id", r.p("booking_id")));
            }
            return ok("Saved");
        });
        on("GET", P + "advice", r -> obj("status", true, "list_patient_advice", db.find("advice", "patient_id", r.p("patient_id"))));
        on("POST", P + "advice", r -> {
            if (r.p("advice").trim().isEmpty()) {
                throw new Fail(400, "Advice is empty");
            }
            db.insert("advice", obj("patient_id", r.p("patient_id"), "user_id", r.p("patient_id"), "advice", r.p("advice"),
                    "created_by", r.p("created_by")));
            return ok("Advice saved");
        });
        on("POST", P + "medication", r -> {
            db.insert("medication", obj("patient_id", r.p("patient_id"), "name", r.p("medicine"), "dose", r.p("dose"),
                    "frequency", r.p("frequency"), "created_by", r.p("created_by"), "booking_id", r.p("booking_id")));
            return ok("Medicine saved");
        });

        on("GET", P + "reports", r -> obj("entred_reports", db.find("entered_report", "patient_id", r.p("patient_id")),
                "uploaded_reports", map(db.find("uploaded_report", "patient_id", r.p("patient_id")), u -> {
                    ObjectNode by = db.first("users", "id", s(u, "created_by"));
                    ObjectNode view = u.deepCopy();
                    view.setAll(obj("first_name", s(by, "first_name"), "last_name", s(by, "last_name")));
                    return view;
                })));
        on("POST", P + "manual_report", r -> {
            LocalDate day = Store.date(r.p("created_date"));
            db.insert("entered_report", obj("patient_id", r.p("patient_id"), "user_id", r.p("patient_id"),
                    "reports_name", r.p("report_name"), "reports_result", r.p("report_result"), "ehr_entry_type", "manual",
                    "created_by", r.p("created_by"), "created", day == null ? Store.now() : day.toString()));
            return ok("Report saved");
        });
        on("POST", P + "upload_report", r -> {
            if (r.files.isEmpty()) {
                throw new Fail(400, "No file");
            }
            LocalDate day = Store.date(r.p("date"));
            String by = r.p("doctor_id").isEmpty() ? r.p("patient_id") : r.p("doctor_id");
            for (Store.Upload f : r.files.values()) {
                db.insert("uploaded_report", obj("patient_id", r.p("patient_id"), "doctor_id", r.p("doctor_id"),
                        "title", r.p("title"), "report", save(f, "reports"), "created_by", by,
                        "created", day == null ? Store.now() : day.toString()));
            }
            return ok(r.files.size() + " report(s) uploaded");
        });

        // The video call's views of the record: grouped by day.
        on("GET", D + "reports", r -> obj("Reports", byDay("created_date",
                "Upload_reports", map(db.find("uploaded_report", "patient_id", r.p("patient_id")), u -> obj("created", s(u, "created"),
                        "name", s(u, "title"), "link", "https://catexhealth.com/assets/uploads/reports/" + s(u, "report"))),
                "entered_reports", map(db.find("entered_report", "patient_id", r.p("patient_id")), e -> obj("created", s(e, "created"),
                        "reports_name", s(e, "reports_name"), "value", s(e, "reports_result"))))));
        on("GET", D + "treatment", r -> obj("treatment", byDay("created_date",
                "Medication", map(db.find("medication", "patient_id", r.p("patient_id")), m -> obj("created", s(m, "created"),
                        "medicine_name", s(m, "name"), "frequency", s(m, "frequency"), "dose", s(m, "dose"))),
                "procedure", map(db.find("procedure", "patient_id", r.p("patient_id")), p -> obj("created", s(p, "created"),
                        "name", s(p, "name"))))));
        on("GET", D + "diagnosis", r -> obj("vehr_diagnosis", byDay("visit_date", "diagnosis_list",
                map(db.find("diagnosis", "patient_id", r.p("patient_id")), d -> obj("created", s(d, "created"), "name", s(d, "name"))))));
        on("GET", D + "patient_visit_summary", r -> obj("visit_summary", byDay("vidit_date", "visit",
                visit(r.p("patient_id"), null))));

        // Visit summaries: a day's entries in the record.
        on("GET", D + "patient_visit_summary_date", r -> {
            String patient = r.any("user_id", "patient_id");
            Map<String, ObjectNode> days = new TreeMap<>(Comparator.reverseOrder());
            for (ObjectNode e : visit(patient, null)) {
                String day = Store.day(e, "created");
                ObjectNode doctor = isDoctor(s(e, "created_by")) ? user(s(e, "created_by")) : null;
                ObjectNode d = days.computeIfAbsent(day, k -> obj("visit_summary_date", k, "patient_id", patient,
                        "doctor_id", "", "doctor_name", "", "profile_pic", ""));
                if (doctor != null && s(d, "doctor_id").isEmpty()) {
                    d.setAll(obj("doctor_id", s(doctor, "id"), "doctor_name", "Dr. " + name(doctor), "profile_pic", s(doctor, "profile_pic")));
                }
            }
            return obj("patient_visit_summary_bydate", new ArrayList<>(days.values()));
        });
        on("GET", P + "visit_summary_detail", r -> {
            LocalDate day = Store.date(r.p("date"));
            List<ObjectNode> entries = visit(r.p("patient_id"), day == null ? "" : day.toString());
            ObjectNode doctor = db.first("users", "id", r.p("doctor_id"));
            return obj("statue", true, "visit_summary", obj("doctor_detail", obj("unique_visit_id", r.p("patient_id") + "_" + r.p("date"),
                    "name", doctor == null ? "" : "Dr. " + name(doctor), "date", r.p("date")), "summary", entries));
        });
        on("GET", P + "print_pdf", r -> {
            String[] idDate = r.p("patient_id_date").split("_", 2);
            LocalDate day = idDate.length < 2 ? null : Store.date(idDate[1]);
            if (day == null) {
                throw new Fail(400, "No visit date");
            }
            return obj("status", true, "print_pdf", "http://" + r.host + "/assets/pdf/visit_" + idDate[0] + "_" + day + ".pdf");
        });
    }

    /** The record's entries of a patient (of one day if day is given), confidential notes left out. */
    private List<ObjectNode> visit(String patient, String day) {
        List<ObjectNode> out = new ArrayList<>();
        Object[][] sources = {{"ehr", null}, {"diagnosis", "Diagnosis"}, {"investigation", "Investigation"},
                {"procedure", "Procedure"}, {"medication", "Medication"}, {"advice", "Advice"}, {"entered_report", "Report"}};
        for (Object[] source : sources) {
            for (ObjectNode x : db.find((String) source[0], "patient_id", patient)) {
                if ("doctor".equalsIgnoreCase(s(x, "note_type")) || (day != null && !day.equals(Store.day(x, "created")))) {
                    continue;
                }
                List<String> parts = new ArrayList<>();
                for (String k : new String[]{"ehr_desc", "name", "description", "advice", "reports_name", "reports_result", "dose", "frequency"}) {
                    if (!s(x, k).isEmpty()) {
                        parts.add(s(x, k));
                    }
                }
                String text = String.join(" ", parts);
                out.add(obj("tab", source[1] == null ? s(x, "ehr_type") : source[1], "note_type", s(x, "note_type"),
                        "description", text, "created", s(x, "created"), "created_by", s(x, "created_by")));
            }
        }
        return out;
    }

    // ---- monitoring dashboards ----
    // widget: a monitored item (dashboards_item_id 1 vitals, 2 symptoms, 3 tests, 4 investigations, 5 diet);
    // field: a widget's entry fields (and its plan choices); monitoring: what a patient's dashboard shows;
    // reading: entered values; alarm: thresholds; symptom_day: a symptom's days; plan: step-2 choices.

    private void dashboards() {
        on("GET", P + "dashboard_vitals", r -> obj("VitalList", tiles(r.p("patient_id"), "1")));
        on("GET", P + "dashboard_test", r -> obj("testList", tiles(r.p("patient_id"), "3")));
        on("GET", P + "dashboard_investigation", r -> obj("investigationList", tiles(r.p("patient_id"), "4")));
        on("GET", P + "dashboard_test_detail", r -> obj("testDetailList", map(fields(r.p("test_id")), f -> {
            ObjectNode last = last(readings(r.p("patient_id"), f, null));
            return obj("id", s(f, "id"), "name", s(f, "template_label"), "value", last == null ? "NA" : s(last, "value"),
                    "alarm", last != null && breached(r.p("patient_id"), f, s(last, "value")) ? "1" : "0");
        })));
        on("GET", P + "dashboard_symptoms", r -> {
            LocalDate since = since(r.p("filter"));
            return obj("symptomsList", map(monitored(r.p("patient_id"), "2"), w -> {
                ObjectNode last = null;
                for (ObjectNode d : db.find("symptom_day", "patient_id", r.p("patient_id"), "symptoms_id", s(w, "id"))) {
                    if ((since == null || !Store.date(s(d, "date")).isBefore(since)) && (last == null || s(d, "date").compareTo(s(last, "date")) >= 0)) {
                        last = d;
                    }
                }
                return obj("id", s(w, "id"), "name", s(w, "name"), "type", s(last, "type"), "alarm", "1".equals(s(last, "type")) ? "1" : "0");
            }));
        });
        on("GET", P + "symptoms_detail", r -> {
            List<ObjectNode> days = db.find("symptom_day", "patient_id", r.p("patient_id"), "symptoms_id", r.p("symptoms_id"));
            days.removeIf(d -> Store.date(s(d, "date")).getMonthValue() != (int) num(r.p("month"))
                    || Store.date(s(d, "date")).getYear() != (int) num(r.p("year")));
            return obj("symptomsDetailList", days);
        });
        on("POST", P + "symptoms_detail", r -> {
            LocalDate day = Store.date(r.p("date"));
            if (day == null) {
                throw new Fail(400, "No date");
            }
            db.delete("symptom_day", d -> s(d, "patient_id").equals(r.p("patient_id"))
                    && s(d, "symptoms_id").equals(r.p("symptoms_id")) && s(d, "date").equals(day.toString()));
            db.insert("symptom_day", obj("patient_id", r.p("patient_id"), "symptoms_id", r.p("symptoms_id"),
                    "date", day.toString(), "type", r.p("value")));
            return ok("Saved");
        });
        on("GET", P + "diet", r -> {
            StringBuilder html = new StringBuilder("<table><tr><th>Diet</th><th>Calories</th><th>Proteins</th><th>Potassium</th><th>Salt</th><th>Type</th></tr>");
            for (ObjectNode w : monitored(r.p("patient_id"), "5")) {
                html.append("<tr><td>").append(s(w, "name")).append("</td><td>").append(s(w, "calories")).append("</td><td>")
                        .append(s(w, "proteins")).append("</td><td>").append(s(w, "potasium")).append("</td><td>")
                        .append(s(w, "salt")).append("</td><td>").append(s(w, "diet_type")).append("</td></tr>");
            }
            html.append("</table>");
            for (ObjectNode p : db.find("plan_choice", "patient_id", r.p("patient_id"))) {
                html.append(s(db.first("field", "id", s(p, "field_id")), "value"));
            }
            return obj("diet_html", html.toString());
        });

        on("GET", P + "dashboard_add_edit", r -> {
            String patient = r.p("patient_id");
            List<ObjectNode> rows = new ArrayList<>();
            for (ObjectNode w : db.find("widget", "dashboards_item_id", r.p("dashboards_item_id"))) {
                if (diet(w, r)) {
                    ObjectNode m = db.first("monitoring", "patient_id", patient, "widget_id", s(w, "id"));
                    rows.add(obj("id", s(w, "id"), "monitoring_id", s(w, "id"), "value", s(w, "name"),
                            "frequency_value", s(m, "frequency_value"), "quantity_value", s(m, "quantity_value"),
                            "checked_status", "1".equals(s(m, "checked_status")) ? "1" : "0", "date", s(m, "date")));
                }
            }
            return obj("dashboard_frequency", db.table("frequency"), "dashboard_quantity", db.table("quantity"),
                    "dashboard_monitoring", rows);
        });
        on("POST", P + "dashboard_add_edit", r -> {
            for (String item : r.list("save_dashboard")) {
                String[] v = (item + "|-1|-1|-1").split("\\|");
                ObjectNode m = monitoring(r.p("patient_id"), v[0]);
                m.put("checked_status", v[1]);
                if (!v[2].equals("-1")) {
                    m.put("frequency_value", v[2]);
                }
                if (!v[3].equals("-1")) {
                    m.put("4".equals(r.p("dashboards_item_id")) ? "date" : "quantity_value", v[3]);
                }
            }
            return ok("Dashboard saved");
        });

        on("GET", D + "manage_patient_dashboard", r -> {
            List<ObjectNode> out = new ArrayList<>();
            for (ObjectNode u : patientsOf(r.p("doctor_id"))) {
                if (found(u, r.p("patient_id"), r.p("patient_name"))) {
                    boolean configured = db.first("monitoring", "patient_id", s(u, "id"), "checked_status", "1") != null;
                    out.add(obj("id", s(u, "id"), "name", name(u), "profile_pic", s(u, "profile_pic"), "is_configured", configured ? "1" : "0"));
                }
            }
            return obj("manage_patient_dashboard", out);
        });
        on("GET", D + "step1_patient_dashboard", r -> obj("patient_dashbaord_step1", map(db.table("dashboard_item"),
                item -> obj("parent_widget_id", s(item, "id"), "parent_widget_name", s(item, "name"),
                        "sub_widget", map(db.find("widget", "dashboards_item_id", s(item, "id")), w -> obj("sub_widget_id", s(w, "id"),
                                "sub_widget_name", s(w, "name"), "checked_state", checked(r.p("patient_id"), w) ? "1" : "0"))))));
        on("POST", D + "step1_patient_dashboard", r -> {
            user(r.p("patient_id"));
            for (ObjectNode w : db.table("widget")) {
                String key = s(w, "id") + "_" + s(w, "dashboards_item_id");
                if (r.has(key) || checked(r.p("patient_id"), w)) {
                    monitoring(r.p("patient_id"), s(w, "id")).put("checked_status", "1".equals(r.p(key)) ? "1" : "0");
                }
            }
            return ok("Dashboard items saved");
        });
        on("GET", D + "step2_patient_dashboard", r -> {
            String patient = r.p("patient_id");
            List<ObjectNode> roots = new ArrayList<>();
            for (ObjectNode item : db.table("dashboard_item")) {
                List<ObjectNode> children = map(monitored(patient, s(item, "id")), w -> obj("0", map(fields(s(w, "id")),
                        f -> obj("level2_disease_id", s(f, "id"), "level2_disease_name", s(f, "template_label"),
                                "checked_state", db.first("plan_choice", "patient_id", patient, "field_id", s(f, "id")) == null ? "0" : "1",
                                "level2_disease_value", s(f, "value"))),
                        "ChildLevel", s(w, "name"), "parent_id", s(item, "id"), "frequency", w.path("frequency").asBoolean(),
                        "type", w.path("type").asInt(), "label1_disease_id", s(w, "id"),
                        "frequency_value", s(db.first("monitoring", "patient_id", patient, "widget_id", s(w, "id")), "frequency_value")));
                if (!children.isEmpty()) {
                    roots.add(obj("rootname", s(item, "name"), "ChildLevel1", children));
                }
            }
            return obj("patient_dashbaord_step2", obj("rootLevel", roots));
        });
        on("POST", D + "step2_patient_dashboard", r -> {
            String patient = s(user(r.p("patient_id")), "id");
            db.delete("plan_choice", p -> s(p, "patient_id").equals(patient));
            for (Map.Entry<String, String> e : r.flat().entrySet()) {
                String[] key = e.getKey().split("_", 3);
                if (key.length == 3 && key[0].matches("\\d+") && key[1].matches("\\d+") && "1".equals(e.getValue())) {
                    db.insert("plan_choice", obj("patient_id", patient, "field_id", key[0], "widget_id", key[1]));
                    monitoring(patient, key[1]).put("frequency_value", key[2]);
                }
            }
            return ok("Dashboard plan saved");
        });
        on("GET", D + "dashboard_alarm", r -> {
            List<ObjectNode> widgets = new ArrayList<>();
            if (r.p("monitering_id").isEmpty()) {
                // The setup's step 3 names no item: every item the patient's dashboard shows.
                for (ObjectNode item : db.table("dashboard_item")) {
                    widgets.addAll(monitored(r.p("patient_id"), s(item, "id")));
                }
            } else {
                ObjectNode w = db.first("widget", "id", r.p("monitering_id"));
                if (w == null) {
                    throw new Fail(404, "No such item");
                }
                widgets.add(w);
            }
            return obj("rootLevel", map(widgets, w -> obj("parent_id", s(w, "id"), "parent_name", s(w, "name"),
                    "child", map(fields(s(w, "id")), f -> obj("id", s(f, "id"), "label_name", s(f, "template_label"),
                            "thirdLevel", map(alarms(r.p("patient_id"), f), a -> {
                                ObjectNode t = a.deepCopy();
                                t.setAll(obj("label3_id", s(a, "id"), "breach_value_two", "", "breach_value_three", "",
                                        "breach_condition_two", "", "breach_condition_three", "", "action_two", "", "action_three", ""));
                                return t;
                            }))))));
        });
        on("POST", D + "dashboard_alarm", r -> {
            String patient = r.p("patient_id");
            String field = r.p("widget_template_id");
            db.delete("alarm", a -> s(a, "patient_id").equals(patient) && s(a, "field_id").equals(field));
            String[] breach = r.p("breach").split("\\|", -1);
            String[] condition = r.p("breach_condition").split("\\|", -1);
            String[] action = r.p("action").split("\\|", -1);
            for (int i = 0; i < breach.length; i++) {
                if (!breach[i].isEmpty()) {
                    db.insert("alarm", obj("patient_id", patient, "widget_id", r.p("widget_id"), "field_id", field,
                            "breach_value", breach[i], "breach_condition", i < condition.length ? condition[i] : "",
                            "action_message", i < action.length ? action[i] : ""));
                }
            }
            return ok("Alarms saved");
        });
        on("GET", D + "diseasedashboard", r -> {
            List<ObjectNode> out = new ArrayList<>();
            for (ObjectNode item : db.table("dashboard_item")) {
                if (!monitored(r.p("patient_id"), s(item, "id")).isEmpty()) {
                    out.add(obj("disease_id", s(item, "id"), "disease_name", s(item, "name"), "doctor_id", r.p("doctor_id"),
                            "patient_id", r.p("patient_id")));
                }
            }
            return obj("disease", out);
        });
        on("GET", D + "display_dashboard_page", r -> {
            String patient = r.p("patient_id");
            List<ObjectNode> fields = fields(r.p("widget_id"));
            fields.removeIf(f -> !r.p("test_child_id").isEmpty() && !s(f, "id").equals(r.p("test_child_id")));
            LocalDate since = since(r.p("filter"));
            List<ObjectNode> lists = new ArrayList<>();
            List<ObjectNode> alarms = new ArrayList<>();
            String checked = "";
            for (ObjectNode f : fields) {
                List<ObjectNode> entries = new ArrayList<>();
                for (ObjectNode x : readings(patient, f, since)) {
                    checked = Store.day(x, "created").compareTo(checked) > 0 ? Store.day(x, "created") : checked;
                    entries.add(obj("entry_type", s(f, "field_type"), "report_date", s(x, "created"), "unit", s(f, "unit"),
                            "alarm", breached(patient, f, s(x, "value")) ? "yes" : "no", "label_name", s(f, "template_label"),
                            "entry_val", s(x, "value"), "entry_file", s(x, "file").isEmpty() ? "" : "http://" + r.host + "/assets/" + s(x, "file")));
                }
                lists.add(obj("label_name", s(f, "template_label"), "chart_flag", s(f, "chart_flag"), "dashboard_fields", entries));
                for (ObjectNode a : alarms(patient, f)) {
                    alarms.add(obj("breach_condition", s(a, "breach_condition"), "label_name", s(f, "template_label"),
                            "action_message", s(a, "action_message"), "breach_value", s(a, "breach_value")));
                }
            }
            return obj("check_date ", checked, "due_date", s(db.first("monitoring", "patient_id", patient, "widget_id", r.p("widget_id")), "date"),
                    "template_details", map(fields, f -> {
                        ObjectNode t = f.deepCopy();
                        t.put("field_default_value", "");
                        return t;
                    }), "alarm_details", alarms, "list_view", lists);
        });
        on("POST", D + "display_dashboard_page", r -> {
            String patient = s(user(r.p("patient_id")), "id");
            int entry = db.table("reading").size() + 1;
            int saved = 0;
            for (ObjectNode f : fields(r.p("widget_id"))) {
                String key = s(f, "field_name");
                Store.Upload file = r.files.get(key);
                if (!r.p(key).isEmpty() || file != null) {
                    db.insert("reading", obj("patient_id", patient, "widget_id", r.p("widget_id"), "field_id", s(f, "id"),
                            "value", file == null ? r.p(key) : file.name.replaceAll(".*/", ""),
                            "file", file == null ? "" : "uploads/dashboard/" + save(file, "dashboard"), "entry", entry));
                    saved++;
                }
            }
            if (saved == 0) {
                throw new Fail(400, "Nothing to save");
            }
            return ok("Saved");
        });
        on("POST", D + "clone_dashboard", r -> {
            String from = s(user(r.p("from")), "id");
            String to = s(user(r.p("to")), "id");
            for (String table : new String[]{"monitoring", "plan_choice", "alarm"}) {
                db.delete(table, x -> s(x, "patient_id").equals(to));
                for (ObjectNode x : db.find(table, "patient_id", from)) {
                    ObjectNode copy = x.deepCopy();
                    copy.remove("id");
                    copy.put("patient_id", to);
                    db.insert(table, copy);
                }
            }
            return ok("Dashboard cloned");
        });
        on("POST", D + "request_additional", r -> {
            db.insert("parameter_request", row(r, "doctor_id", "dashboard_item_id", "message"));
            return ok("Request sent");
        });
    }

    private boolean checked(String patient, ObjectNode widget) {
        return db.first("monitoring", "patient_id", patient, "widget_id", s(widget, "id"), "checked_status", "1") != null;
    }

    /** The widgets of a dashboard item that the patient's dashboard shows. */
    private List<ObjectNode> monitored(String patient, String item) {
        List<ObjectNode> out = db.find("widget", "dashboards_item_id", item);
        out.removeIf(w -> !checked(patient, w));
        return out;
    }

    private ObjectNode monitoring(String patient, String widget) {
        ObjectNode m = db.first("monitoring", "patient_id", patient, "widget_id", widget);
        if (m == null) {
            m = db.insert("monitoring", obj("patient_id", patient, "widget_id", widget, "checked_status", "0",
                    "frequency_value", "", "quantity_value", "", "date", ""));
        }
        return m;
    }

    private List<ObjectNode> fields(String widget) {
        List<ObjectNode> out = db.find("field", "widget_id", widget);
        out.sort(Comparator.comparingInt(f -> f.path("field_order").asInt()));
        return out;
    }

    private List<ObjectNode> readings(String patient, ObjectNode field, LocalDate since) {
        List<ObjectNode> out = db.find("reading", "patient_id", patient, "field_id", s(field, "id"));
        out.removeIf(x -> since != null && Store.date(s(x, "created")).isBefore(since));
        return out;
    }

    private static ObjectNode last(List<ObjectNode> rows) {
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private List<ObjectNode> alarms(String patient, ObjectNode field) {
        return db.find("alarm", "patient_id", patient, "field_id", s(field, "id"));
    }

    /** Vitals, tests and investigations tiles: the latest entry's values and whether they breach an alarm. */
    private List<ObjectNode> tiles(String patient, String item) {
        return map(monitored(patient, item), w -> {
            List<String> values = new ArrayList<>();
            boolean alarm = false;
            for (ObjectNode f : fields(s(w, "id"))) {
                ObjectNode last = last(readings(patient, f, null));
                if (last != null) {
                    values.add(s(last, "value"));
                    alarm |= breached(patient, f, s(last, "value"));
                }
            }
            return obj("id", s(w, "id"), "name", s(w, "name"), "last_value", values.isEmpty() ? "NA" : String.join("/", values),
                    "alarm", alarm ? "1" : "0", "description", "", "created", s(w, "created"));
        });
    }

    /** Whether a value breaches one of the patient's alarms on the field ("&gt;", "Greater than", ...). */
    private boolean breached(String patient, ObjectNode field, String value) {
        for (ObjectNode a : alarms(patient, field)) {
            double v = num(value);
            double limit = num(s(a, "breach_value"));
            String c = s(a, "breach_condition").toLowerCase();
            boolean equal = c.contains("=") || c.contains("equal");
            boolean above = c.contains(">") || c.contains("great") || c.contains("above") || c.contains("more") || c.contains("high");
            boolean below = c.contains("<") || c.contains("less") || c.contains("below") || c.contains("low");
            if (value.matches(".*\\d.*") && ((above && v > limit) || (below && v < limit) || (equal && v == limit))) {
                return true;
            }
        }
        return false;
    }

    /** The start of the period a filter names (week, month, year), or null for all. */
    private static LocalDate since(String filter) {
        String f = filter.toLowerCase();
        LocalDate today = LocalDate.now();
        return f.contains("week") ? today.minusWeeks(1) : f.contains("month") ? today.minusMonths(1)
                : f.contains("year") ? today.minusYears(1) : f.contains("today") ? today : null;
    }

    /** The diet filters of _DashBoardAddEditDiet: numbers are maxima, salt and diet type must match. */
    private static boolean diet(ObjectNode widget, Req r) {
        for (String k : new String[]{"calories", "proteins", "potasium"}) {
            if (r.p(k).matches("[\\d.]+") && num(s(widget, k)) > num(r.p(k))) {
                return false;
            }
        }
        for (String k : new String[]{"salt", "diet_type"}) {
            if (!r.p(k).isEmpty() && !r.p(k).startsWith("Select") && !r.p(k).equalsIgnoreCase(s(widget, k))) {
                return false;
            }
        }
        return true;
    }

    // ---- packages, invoices, payments ----

    private void accounts() {
        on("GET", D + "doctor_package", r -> obj("video_consultation_charge", s(user(r.p("doctor_id")), "video_consultation_charge"),
                "package_list", db.table("package"), "montr_duration", db.table("duration")));
        on("POST", D + "doctor_package", r -> {
            String patient = s(user(r.p("patient_id")), "id");
            ObjectNode booked = db.insert("patient_package", row(r));
            invoice(patient, r.p("doctor_id"), "rpm", s(db.first("package", "id", r.p("package_id")), "package_name"), "PK" + s(booked, "id"),
                    obj("base_price", r.p("video_charge"), "monitoring_price", r.p("monitoring_price"), "discount", r.p("discount"),
                            "other_charges", r.p("nurse_charge"), "service_charge", r.p("management_charge"),
                            "total_monitoring_price", r.p("total_monitoring_charge"), "total_cost", r.p("total_cost")));
            tell(patient, 5, "A monitoring package was created for you");
            return ok("Package created");
        });
        on("GET", D + "accounts", r -> obj("response", obj("invoices", map(db.find("invoice", "doctor_id", r.p("doctor_id")),
                i -> named(i, user(s(i, "patient_id")), "")))));
        on("GET", P + "accounts", r -> obj("status", true, "payment", map(db.find("invoice", "patient_id", r.p("patient_id")),
                i -> named(i, user(s(i, "doctor_id")), "Dr. ")), "wallet", s(user(r.p("patient_id")), "wallet")));
        on("GET", P + "account_details", r -> {
            ObjectNode i = db.first("invoice", "invoice_id", r.p("invoice_id"), "patient_id", r.p("patient_id"));
            if (i == null) {
                throw new Fail(404, "No invoice " + r.p("invoice_id"));
            }
            ObjectNode doctor = user(s(i, "doctor_id"));
            ObjectNode details = obj("payable_amount", s(i, "total_cost"), "procesure_lest_lab_charge", "0");
            for (String k : new String[]{"base_price", "monitoring_price", "discount", "other_charges", "service_charge",
                    "total_monitoring_price", "total_cost"}) {
                details.put(k, s(i, k).isEmpty() ? "0" : s(i, k));
            }
            return obj("status", true, "user_name", "Dr. " + name(doctor), "profile_pc", "assets/uploads/users/" + s(doctor, "profile_pic"),
                    "pay_url", "", "wallet", (int) num(s(user(r.p("patient_id")), "wallet")), "account_details", details);
        });
        on("POST", P + "payment_success", r -> {
            ObjectNode i = db.first("invoice", "invoice_id", r.p("invoice_id"), "patient_id", r.p("patient_id"));
            if (i == null) {
                throw new Fail(404, "No invoice " + r.p("invoice_id"));
            }
            // PayPal pays the total's US dollar equivalent, CCAvenue the rupee total
            if (num(r.p("pay_amount")) < num(money(num(s(i, "total_cost")) * rate("INR", "USD")))) {
                throw new Fail(400, "The amount paid is less than the invoice total");
            }
            i.setAll(obj("order_status", "success", "payment_mode", "Online", "transaction_date", LocalDate.now().toString()));
            ObjectNode a = db.first("appointment", "booking_id", s(i, "booking_id"));
            if (a != null) {
                a.put("payment_status", "success");
            }
            tell(s(i, "doctor_id"), 5, "Invoice " + s(i, "invoice_number") + " was paid");
            return ok("Payment received");
        });
    }

    private static ObjectNode named(ObjectNode invoice, ObjectNode other, String title) {
        ObjectNode view = invoice.deepCopy();
        view.put("user_name", title + name(other));
        return view;
    }

    private void invoice(String patient, String doctor, String bookingType, String planType, String bookingId, ObjectNode amounts) {
        ObjectNode i = db.insert("invoice", obj("patient_id", patient, "doctor_id", doctor, "booking_type", bookingType,
                "plan_type", planType, "booking_id", bookingId, "payment_mode", "", "order_status", "pending",
                "transaction_date", LocalDate.now().toString()));
        i.setAll(amounts);
        i.put("invoice_id", s(i, "id"));
        i.put("invoice_number", String.format("INV-%04d", i.path("id").asInt()));
        i.put("download_link", "invoices/" + s(i, "invoice_number") + ".pdf");
    }
}
