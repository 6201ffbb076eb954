/*
 * Adapts a String-keyed map to the raw Map interface so it can act as a JSON object value. Lookups
 * and removals accept any key but reach the map only when the key is a String, and otherwise
 * return null or false. By contrast, put casts its key and so fails on a non-String one. All
 * entries live in the single map passed to the constructor, and equality and hashing follow that
 * map.
 */
package app.json;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class JsonObject implements Map {
    public final Map<String, Object> map;

    public final Set keySet() {
        return map.keySet();
    }

    public final Collection values() {
        return map.values();
    }

    @Override
    public final Set entrySet() {
        return map.entrySet();
    }

    @Override
    public Object put(Object key, Object value) {
        // A non-String key throws ClassCastException here; a null key passes the cast and is then
        // rejected by the not-null check.
        String stringKey = (String) key;
        Intrinsics.checkParameterIsNotNull(stringKey, "key");
        return map.put(stringKey, value);
    }

    @Override
    public final Object get(Object key) {
        // A key that is not a String, including null, yields null without consulting the map.
        return (key instanceof String) ? map.get(key) : null;
    }

    @Override
    public final Object remove(Object key) {
        if (key instanceof String) {
            String stringKey = (String) key;
            Intrinsics.checkParameterIsNotNull(stringKey, "key");
            return map.remove(stringKey);
        }
        return null;
    }

    @Override
    public final boolean containsKey(Object key) {
        if (key instanceof String) {
            String stringKey = (String) key;
            Intrinsics.checkParameterIsNotNull(stringKey, "key");
            return map.containsKey(stringKey);
        }
        return false;
    }

    @Override
    public final int size() {
        return this.map.size();
    }

    /**
     * Typed form of put: the String parameter removes the need for a cast, but a null key is still
     * rejected.
     */
    public java.lang.Object putValue(java.lang.String key, java.lang.Object value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return map.put(key, value);
    }

    public void clear() {
        map.clear();
    }

    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof JsonObject) {
                final JsonObject object = (JsonObject) other;
                if (Intrinsics.areEqual(map, object.map)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final Map<String, Object> value = map;
        return (value != null) ? value.hashCode() : 0;
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public void putAll(Map from) {
        Intrinsics.checkParameterIsNotNull(from, "from");
        // Entries are copied from the raw source map without checking that their keys are Strings.
        map.putAll(from);
    }

    @Override
    public String toString() {
        return "JsonObject(map=" + map + ")";
    }

    public JsonObject(Map<String, Object> map) {
        super();
        Intrinsics.checkParameterIsNotNull(map, "map");
        // The map is kept by reference, so later changes the caller makes to it show through this
        // object.
        this.map = map;
    }
}
