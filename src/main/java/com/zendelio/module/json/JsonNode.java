/*
 * Wraps one JSON value (a JSONObject, a JSONArray, a raw string, or any child value pulled out of
 * them) and reads typed values from it through a small path language. query splits an expression
 * on ">" into segments, each an optional object key plus an optional bracketed index, walks down
 * with getObjectField and getArrayItem, and returns a new node that holds null as soon as a step
 * misses. Each typed getter first asks the shared ConverterRegistry singleton for a converter
 * registered for the exact target class, then falls back to instanceof checks and string parsing.
 * On failure a getter logs in debug builds and returns a default (false, 0, "", or a new empty
 * JSONObject or JSONArray) instead of throwing. Converters only affect getters called after
 * addConverter registered them.
 */
package com.zendelio.module.json;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.DensityUtils;
import app.Logger;
import app.util.AppUtils;

public class JsonNode implements Iterable<JsonNode> {

    /**
     * A converter returns null to decline a value, which lets the registry try the next converter
     * registered for the same class.
     */
    public static abstract class Converter<T> {
        public abstract T convert(Object value);
    }

    static class ConverterRegistry {
        /**
         * Created on the first getInstance call and then shared by every JsonNode, so converters
         * are global to the process.
         */
        private static ConverterRegistry instance = null;

        static ConverterRegistry getInstance() {
            if (instance == null) {
                synchronized (ConverterRegistry.class) {
                    if (instance == null) {
                        instance = new ConverterRegistry();
                    }
                }
            }
            return instance;
        }

        /**
         * Registration order is lookup order, and duplicates are kept; for one target class the
         * earliest converter that returns non-null wins.
         */
        ArrayList<Pair<Class<?>, Converter<?>>> converters = new ArrayList<>();

        void register(Converter<?> converter) {
            try {
                // The return type read here becomes the lookup key, so a converter whose convert
                // is declared to return Object is stored under Object and never matched by the
                // typed getters.
                java.lang.reflect.Method m = converter.getClass().getMethod("convert", Object.class);
                Class<?> classType = m.getReturnType();

                converters.add(Pair.create(classType, converter));
            } catch (NoSuchMethodException e) {
            }
        }

        <T> T convert(Class<T> target, Object value) {
            for (Pair<Class<?>, Converter<?>> pair : converters) {
                //noinspection unchecked
                Class<T> classType = (Class<T>) pair.first;
                // Exact class identity, not assignability: a converter registered for Number is
                // not used when Double is requested.
                if (classType == target) {
                    //noinspection unchecked
                    Converter<T> converter = (Converter<T>) pair.second;
                    T obj = converter.convert(value);
                    if (obj != null) {
                        return obj;
                    }
                }
            }
            return null;
        }
    }

    public static <T> void addConverter(Converter<T> converter) {
        ConverterRegistry.getInstance().register(converter);
    }
    private Object value;

    /**
     * Keeps an already parsed child value as it is, with no reparsing; query, toArrayList and
     * toHashMap build nodes through this constructor.
     */
    private JsonNode(Object value) {
        this.value = value;
    }

    /**
     * Chooses the parse by the outer characters, e.g. "{...}" gives a JSONObject, "[1,2" stays a
     * raw string, and " {..}" with a leading space also stays a raw string. A null argument
     * throws, and a JSONException leaves value null, so the node then reports isNull.
     */
    private JsonNode(String jsonData) {
        if (jsonData == null) {
            throw new RuntimeException("json is null.");
        }
        try {
            if (jsonData.startsWith("{") && jsonData.endsWith("}")) {
                value = new JSONObject(jsonData);
            } else if (jsonData.startsWith("[") && jsonData.endsWith("]")) {
                value = new JSONArray(jsonData);
            } else {
                value = jsonData;
            }
        } catch (JSONException e) {
            Logger.w(this, "Constructor argument is not JSON. " + jsonData);
            e.printStackTrace();
        }
    }

    public static JsonNode create(String jsonData) {
        return new JsonNode(jsonData);
    }

    <T> T convertTo(Class<T> target) {
        // A null value skips the registry, so converters never receive null.
        if (value != null) {
            return ConverterRegistry.getInstance().convert(target, value);
        }
        return null;
    }

    /**
     * Yields null for non-arrays, for an index at or past the length, and for any JSONException
     * from get.
     */
    Object getArrayItem(Object object, int index) {
        try {
            if (object instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) object;
                if (index < jsonArray.length()) {
                    return jsonArray.get(index);
                }
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Yields null for non-objects and missing keys; a key mapped to JSON null returns
     * JSONObject.NULL, not Java null.
     */
    Object getObjectField(Object object, String key) {
        try {
            if (object instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) object;
                if (jsonObject.has(key)) {
                    return jsonObject.get(key);
                }
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Only logs when AppUtils.isDebug() is true, and includes the runtime class of the held value
     * so a type mismatch is visible.
     */
    void logFailure(String message) {
        if (AppUtils.isDebug()) {
            Logger.w(
                    this,
                    String.format(
                            "%s is failed. This node is %s\n%s",
                            message,
                            value != null ? value.getClass().getSimpleName() : "null",
                            AppUtils.getCodeLine()));
        }
    }

    void logFormattedFailure(String message, Object... args) {
        if (AppUtils.isDebug()) {
            Logger.w(
                    this,
                    String.format(
                            "%s is failed. This node is %s\n%s",
                            String.format(message, args),
                            value != null ? value.getClass().getSimpleName() : "null",
                            AppUtils.getCodeLine()));
        }
    }

    /**
     * Falls back to Boolean.parseBoolean, which is true only for "true" in any case, so a string
     * like "yes" gives false with no failure log.
     */
    public boolean getBoolean() {
        Boolean converted = convertTo(Boolean.class);
        if (converted != null) {
            return converted;
        }
        try {
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            if (value instanceof String) {
                return Boolean.parseBoolean((String) value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logFailure("getBoolean()");
        return false;
    }

    /**
     * A missing path or a JSON null logs here and returns false; a present value goes to
     * getBoolean, which can log its own failure.
     */
    public boolean getBoolean(String query) {
        JsonNode n = query(query);
        if (!n.isNull()) {
            return n.getBoolean();
        }
        logFormattedFailure("getBoolean(\"%s\")", query);
        return false;
    }

    /**
     * The Number branch also covers Integer and Long from parsed JSON; an unparsable string such
     * as "abc" throws, is printed, then falls through to the log and 0.
     */
    public double getDouble() {
        Double converted = convertTo(Double.class);
        if (converted != null) {
            return converted;
        }
        try {
            if (value instanceof Double) {
                return (Double) value;
            }
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            if (value instanceof String) {
                return Double.parseDouble((String) value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logFailure("getDouble()");
        return 0.;
    }

    public double getDouble(String query) {
        JsonNode n = query(query);
        if (!n.isNull()) {
            return n.getDouble();
        }
        logFormattedFailure("getDouble(\"%s\")", query);
        return 0.;
    }

    /**
     * Accepts only Integer or String, so a Long (e.g. 3000000000) or a Double (e.g. 3.5) is
     * neither and returns 0 rather than being truncated; the string "12.0" also fails parseInt and
     * gives 0.
     */
    public int getInt() {
        Integer converted = convertTo(Integer.class);
        if (converted != null) {
            return converted;
        }
        try {
            if (value instanceof Integer) {
                return (Integer) value;
            }
            if (value instanceof String) {
                return Integer.parseInt((String) value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logFailure("getInt()");
        return 0;
    }

    public int getInt(String query) {
        JsonNode n = query(query);
        if (!n.isNull()) {
            return n.getInt();
        }
        logFormattedFailure("getInt(\"%s\")", query);
        return 0;
    }

    /**
     * The empty JSONArray returned on failure is a fresh object, not attached to this node, so
     * writes to it are not seen here.
     */
    public JSONArray getJSONArray() {
        JSONArray converted = convertTo(JSONArray.class);
        if (converted != null) {
            return converted;
        }
        try {
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logFailure("getJSONArray()");
        return new JSONArray();
    }

    /**
     * Returns 0 both for an empty array and for any node that does not hold an array.
     */
    public int getJSONArrayCount() {
        return getJSONArray().length();
    }

    public JSONArray getJSONArray(String query) {
        JsonNode n = query(query);
        if (!n.isNull()) {
            return n.getJSONArray();
        }
        logFormattedFailure("getJSONArray(\"%s\")", query);
        return new JSONArray();
    }

    public int getJSONArrayCount(String query) {
        return getJSONArray(query).length();
    }

    public JSONObject getJSONObject() {
        JSONObject converted = convertTo(JSONObject.class);
        if (converted != null) {
            return converted;
        }
        try {
            if (value instanceof JSONObject) {
                return (JSONObject) value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logFailure("getJSONObject()");
        return new JSONObject();
    }

    public JSONObject getJSONObject(String query) {
        JsonNode n = query(query);
        if (!n.isNull()) {
            return n.getJSONObject();
        }
        logFormattedFailure("getJSONObject(\"%s\")", query);
        return new JSONObject();
    }

    /**
     * Splits one path segment into key and index strings. Example: "items[2]" gives {"items","2"},
     * "[0]" gives {"","0"}, and "a" gives {"a", null}. The index is kept only when the first "]"
     * is the final character, so "a[1][2]" or "a[1]x" gives {"a", null} and only the key is used.
     */
    public String[] getKeyIndex(String queryField) {
        String[] ret = new String[2];

        int spos = queryField.indexOf("[");
        if (0 <= spos) {
            ret[0] = queryField.substring(0, spos);
            int epos = queryField.indexOf("]");
            boolean isEnd = false;
            if (0 <= epos && epos == queryField.length() - 1) {
                isEnd = true;
            }
            if (isEnd) {
                ret[1] = queryField.substring(spos + 1, epos);
            }
        } else {
            ret[0] = queryField;
        }
        return ret;
    }

    /**
     * Accepts Long, Integer or a numeric string; a Double value falls through and returns 0.
     */
    public long getLong() {
        Long converted = convertTo(Long.class);
        if (converted != null) {
            return converted;
        }
        try {
            if (value instanceof Long) {
                return (Long) value;
            }
            if (value instanceof Integer) {
                return ((Integer) value).longValue();
            }
            if (value instanceof String) {
                return Long.parseLong((String) value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logFailure("getLong()");
        return 0;
    }

    public long getLong(String query) {
        JsonNode n = query(query);
        if (!n.isNull()) {
            return n.getLong();
        }
        logFormattedFailure("getLong(\"%s\")", query);
        return 0;
    }

    public Object getObject() {
        return value;
    }

    /**
     * Only String and the four listed boxed types produce text; a JSONObject, JSONArray or
     * JSONObject.NULL value logs and returns "".
     */
    public String getString() {
        String converted = convertTo(String.class);
        if (converted != null) {
            return converted;
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Integer
                || value instanceof Long
                || value instanceof Double
                || value instanceof Boolean) {
            return value.toString();
        }
        logFailure("getString()");
        return "";
    }

    public String getString(String query) {
        JsonNode n = query(query);
        if (!n.isNull()) {
            return n.getString();
        }
        logFormattedFailure("getString(\"%s\")", query);
        return "";
    }

    /**
     * True only when the path resolves to a value that isNull does not reject, so a JSON null or a
     * string "NULL" counts as absent.
     */
    public boolean has(String query) {
        JsonNode field = query(query);
        return !field.isNull();
    }

    /**
     * Compares the value's text, so a string "{}" counts as empty, while JSONObject.NULL does not,
     * because its text is "null".
     */
    public boolean isEmpty() {
        return value == null
                || value.toString().equals("")
                || value.toString().equals("{}")
                || value.toString().equals("[]");
    }

    public boolean isEmpty(String query) {
        return query(query).isEmpty();
    }

    /**
     * True for Java null, for JSONObject.NULL (whose toString is "null"), and for any string equal
     * to "null" ignoring case.
     */
    public boolean isNull() {
        return value == null || value.toString().equalsIgnoreCase("null");
    }

    public boolean isNull(String query) {
        return query(query).isNull();
    }

    @Override
    public Iterator<JsonNode> iterator() {
        // Iterates a list built when iterator() is called, so later changes to the array are not
        // seen; a non-array node yields zero elements.
        final ArrayList<JsonNode> list = toArrayList();
        final int size = list.size();
        return new Iterator<JsonNode>() {
            int index = 0;

            @Override
            public boolean hasNext() {
                return (index < size);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            public JsonNode next() {
                return list.get(index++);
            }
        };
    }

    /**
     * query passes -1 as the default so that an absent or non-numeric index, and even "[-1]",
     * means no array step.
     */
    public int parseInt(String intString, int defaultValue) {
        if (intString != null) {
            try {
                return Integer.parseInt(intString);
            } catch (NumberFormatException nfe) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Builds "[n]", e.g. query(2) queries "[2]", so the key part of the single segment is empty.
     */
    public JsonNode query(int index) {
        return query("[".concat(Integer.toString(index)).concat("]"));
    }

    /**
     * A null value returns this same node, not a new one. Example: on {"a":{"b":[10,20]}},
     * "a>b[1]" splits into "a" and "b[1]"; "a" selects the inner object, then "b[1]" selects field
     * b and element 1, giving 20. Keys containing ">" or "[" cannot be addressed, since there is
     * no escaping.
     */
    public JsonNode query(String expr) {
        if (value == null) {
            return this;
        }
        Object object = value;
        for (String queryField : split(expr, ">")) {
            String[] pair = getKeyIndex(queryField);
            String key = pair[0];
            String arrayIndex = pair[1];
            String field = key;

            if (!DensityUtils.empty(field)) {
                object = getObjectField(object, field);
                if (object == null) {
                    break;
                }
            }
            int index = parseInt(arrayIndex, -1);
            if (0 <= index) {
                object = getArrayItem(object, index);
                if (object == null) {
                    break;
                }
            }
        }
        // object is statically Object here, so the Object constructor runs and a string child is
        // not reparsed as JSON.
        return new JsonNode(object);
    }

    /**
     * Example: query("items[%d]>name", 3) queries "items[3]>name".
     */
    public JsonNode query(String format, Object... args) {
        return query(String.format(format, args));
    }

    /**
     * Splits by plain text search, not a regex. Example: "a>b[0]>c" gives ["a","b[0]","c"], and
     * "a>>b" or "a>" keeps the empty segments.
     */
    public ArrayList<String> split(String string, String delimiter) {
        ArrayList<String> delimitersPos = new ArrayList<>();
        int pos = 0;
        while (0 <= (pos = string.indexOf(delimiter, pos))) {
            delimitersPos.add(string.substring(0, pos));
            string = string.substring(pos + 1); // move next position
            pos = 0;
        }
        delimitersPos.add(string); // last string

        return delimitersPos;
    }

    /**
     * Each element becomes its own node, with JSON nulls held as JSONObject.NULL; a non-array node
     * gives an empty list.
     */
    public ArrayList<JsonNode> toArrayList() {
        ArrayList<JsonNode> jsonList = new ArrayList<>();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                jsonList.add(new JsonNode(getArrayItem(array, i)));
            }
        }
        return jsonList;
    }

    /**
     * Key order is not kept, since the result is a HashMap; a non-object node gives an empty map.
     */
    public HashMap<String, JsonNode> toHashMap() {
        HashMap<String, JsonNode> hash = new HashMap<>();
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            for (Iterator<String> key = json.keys(); key.hasNext(); ) {
                String k = key.next();
                hash.put(k, new JsonNode(getObjectField(json, k)));
            }
        }
        return hash;
    }

    /**
     * Returns "null" for a null value, which matches the text isNull checks for.
     */
    @Override
    public String toString() {
        if (value != null) {
            return value.toString();
        } else {
            return "null";
        }
    }
}
