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

    public final void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }

    public final String getName_store() {
        return name_store;
    }

    public final void setName_store(String name_store) {
        this.name_store = name_store;
    }

    public final String getFull_name() {
        return full_name;
    }

    public final void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public final String getLevel() {
        return level;
    }

    public final void setLevel(String level) {
        this.level = level;
    }

    public final String getId_staff() {
        return id_staff;
    }

    public final void setId_staff(String id_staff) {
        this.id_staff = id_staff;
    }

    public final String getPhone_number() {
        return phone_number;
    }

    public final void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getImg() {
        return img;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final String json() {
        return new Gson().toJson(this);
    }
}
