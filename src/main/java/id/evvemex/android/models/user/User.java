/*
 * Gson maps this profile, and its getters only read it. None of its fields has a default, so any
 * field the answer leaves out stays null. json() serialises the whole object back with a new Gson.
 */
package id.evvemex.android.models.user;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Profile of the key's user (user/profile.php, and the answer of attendance/presence.php). Stored in the
 * session as JSON under "user" through json().
 */
public final class User implements Serializable {

    private String subdomain;
    private String name_store;
    private String full_name;
    private String level;
    private String id_staff;
    private String phone_number;
    private String email;
    private String img;

    public final String getSubdomain() {
        return subdomain;
    }

    public final String getName_store() {
        return name_store;
    }

    public final String getFull_name() {
        return full_name;
    }

    public final String getLevel() {
        return level;
    }

    public final String getId_staff() {
        return id_staff;
    }

    public final String getPhone_number() {
        return phone_number;
    }

    public final String getEmail() {
        return email;
    }

    public final String getImg() {
        return img;
    }

    /**
     * By default Gson leaves null fields out of its output, so a profile missing a value is stored
     * without that key.
     */
    public final String json() {
        return new Gson().toJson(this);
    }
}
