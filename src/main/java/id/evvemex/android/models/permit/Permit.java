/*
 * Models one permit record as returned by the list and type calls of PermitRestInterface. It holds
 * a key, id, name, detail, date, status, image and staff, all as strings, and can serialise itself
 * with Gson.
 */
package id.evvemex.android.models.permit;

import com.google.gson.Gson;

import java.io.Serializable;

public final class Permit implements Serializable {
    /**
     * key and id_permit start as null, while the other fields start as the string "0". With Gson's
     * default settings, json() therefore omits key and id_permit until they are set, but writes
     * the other six unless they are set to null.
     */
    private String key;
    private String id_permit;
    private String name_permit = "0";
    private String detail = "0";
    private String date = "0";
    private String status = "0";
    private String img = "0";
    private String staff = "0";

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getId_permit() {
        return id_permit;
    }

    public final void setId_permit(String id_permit) {
        this.id_permit = id_permit;
    }

    public final String getName_permit() {
        return name_permit;
    }

    public final void setName_permit(String name_permit) {
        this.name_permit = name_permit;
    }

    public final String getDetail() {
        return detail;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final String getDate() {
        return date;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getImg() {
        return img;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final String getStaff() {
        return staff;
    }

    public final void setStaff(String staff) {
        this.staff = staff;
    }

    /**
     * Builds a fresh Gson on each call and writes every non-null field under its own field name.
     */
    public final String json() {
        return new Gson().toJson(this);
    }
}
