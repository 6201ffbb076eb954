/*
 * Carries the fields of one visiting record as a plain mutable bean: a name, address, detail,
 * date, hour, coordinates, key and an image string. addVisiting sends it together with a
 * separately attached image part.
 */
package id.evvemex.android.models.job;

import java.io.Serializable;

/**
 * Serializable lets an instance travel in an Intent or Bundle, and every field is a String or
 * Double, both of which are serializable.
 */
public final class RequestVisiting implements Serializable {
    private String img;
    private String name;
    private String address;
    private String detail;
    private String date;
    private String hour;
    /**
     * Boxed Double, so latitude and longitude stay null until they are set, rather than defaulting
     * to 0.0.
     */
    private Double latitude;
    private Double longitude;
    private String key;

    public final String getImg() {
        return img;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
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

    public final String getHour() {
        return hour;
    }

    public final void setHour(String hour) {
        this.hour = hour;
    }

    public final Double getLatitude() {
        return latitude;
    }

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final Double getLongitude() {
        return longitude;
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }
}
