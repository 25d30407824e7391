// Stands in for the app's server (its database): tables of JSON rows loaded from seed.json.
package com.rallatra.healthhub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every table is a list of rows; a row's keys are the names the app reads (plus the keys it
 * filters by). Uploaded files are kept by their path under /assets/; the seed's table "file" holds
 * text files.
 */
final class Store {
    static final ObjectMapper JSON = new ObjectMapper();
    private static final Pattern TODAY = Pattern.compile("@today([+-]\\d+)?");

    private final ObjectNode seed;
    private final Map<String, List<ObjectNode>> tables = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();

    /** An uploaded or generated file. */
    static final class Upload {
        final String name;
        final String type;
        final byte[] bytes;

        Upload(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    Store(ObjectNode seed) {
        this.seed = seed;
        reset();
    }

    /** stubs/server/seed.json from the working directory, else seed.json on the class path. */
    static ObjectNode loadSeed() throws IOException {
        File file = new File(System.getProperty("healthhub.seed", "stubs/server/seed.json"));
        if (file.exists()) {
            return (ObjectNode) JSON.readTree(file);
        }
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IOException("seed.json not found: " + file.getAbsolutePath());
            }
            return (ObjectNode) JSON.readTree(in);
        }
    }

    /** Back to the seed, with "@today", "@today-3" ... written as dates counted from today. */
    void reset() {
        tables.clear();
        files.clear();
        Iterator<Map.Entry<String, JsonNode>> it = seed.fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> e = it.next();
            if (!e.getValue().isArray()) {
                continue;
            }
            List<ObjectNode> rows = new ArrayList<>();
            for (JsonNode row : e.getValue()) {
                rows.add((ObjectNode) dated(row.deepCopy()));
            }
            tables.put(e.getKey(), rows);
        }
        for (ObjectNode f : table("file")) {
            String path = f.path("path").asText();
            files.put(path, new Upload(path.replaceAll(".*/", ""), f.path("type").asText(),
                    f.path("content").asText().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        }
    }

    private static JsonNode dated(JsonNode node) {
        if (node.isTextual()) {
            Matcher m = TODAY.matcher(node.asText());
            StringBuffer out = new StringBuffer();
            while (m.find()) {
                int days = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
                m.appendReplacement(out, LocalDate.now().plusDays(days).toString());
            }
            m.appendTail(out);
            return new TextNode(out.toString());
        }
        if (node.isObject()) {
            Iterator<Map.Entry<String, JsonNode>> it = node.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> e = it.next();
                e.setValue(dated(e.getValue()));
            }
        } else if (node.isArray()) {
            ArrayNode array = (ArrayNode) node;
            for (int i = 0; i < array.size(); i++) {
                array.set(i, dated(array.get(i)));
            }
        }
        return node;
    }

    List<ObjectNode> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /**
     * Rows that match every non-empty filter value on a key the row has (case-insensitively, as
     * the backend's database compares text). Keys a row doesn't have don't filter it.
     */
    List<ObjectNode> find(String table, Map<String, String> filter) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode row : table(table)) {
            if (matches(row, filter)) {
                out.add(row);
            }
        }
        return out;
    }

    static boolean matches(ObjectNode row, Map<String, String> filter) {
        for (Map.Entry<String, String> f : filter.entrySet()) {
            JsonNode v = row.get(f.getKey());
            if (f.getValue() != null && !f.getValue().isEmpty() && v != null && v.isValueNode()
                    && !v.asText().equalsIgnoreCase(f.getValue())) {
                return false;
            }
        }
        return true;
    }

    List<ObjectNode> find(String table, String... keyValues) {
        return find(table, map(keyValues));
    }

    ObjectNode first(String table, String... keyValues) {
        List<ObjectNode> rows = find(table, keyValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row with the next id and the time of creation, unless it has them. */
    ObjectNode insert(String table, ObjectNode row) {
        List<ObjectNode> rows = table(table);
        if (!row.has("id")) {
            int max = 0;
            for (ObjectNode r : rows) {
                max = Math.max(max, r.path("id").asInt());
            }
            row.put("id", String.valueOf(max + 1));
        }
        if (!row.has("created")) {
            row.put("created", now());
        }
        rows.add(row);
        return row;
    }

    int delete(String table, Predicate<ObjectNode> which) {
        List<ObjectNode> rows = table(table);
        int before = rows.size();
        rows.removeIf(which);
        return before - rows.size();
    }

    static Map<String, String> map(String... keyValues) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put(keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static final String[] DATE_FORMATS = {"yyyy-MM-dd", "dd-MM-yyyy", "d-M-yyyy", "dd/MM/yyyy",
            "EEE MMM dd HH:mm:ss zzz yyyy"};

    /** A date in any of the forms the app sends, or null. */
    static LocalDate date(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String t = text.trim();
        if (t.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            t = t.substring(0, 10);
        } else if (t.matches("\\d{1,2}-\\d{1,2}-\\d{4} .*")) {
            t = t.substring(0, t.indexOf(' '));
        }
        for (String f : DATE_FORMATS) {
            try {
                return LocalDate.parse(t, DateTimeFormatter.ofPattern(f, Locale.US));
            } catch (RuntimeException ignored) {
                // next form
            }
        }
        return null;
    }

    /** The day part (yyyy-MM-dd) of a stored date or time. */
    static String day(JsonNode row, String key) {
        String v = row.path(key).asText();
        return v.length() >= 10 ? v.substring(0, 10) : v;
    }
}
