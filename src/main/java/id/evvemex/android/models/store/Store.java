package id.evvemex.android.models.store;

import java.io.Serializable;

/**
 * First entry of store/detail.php, as the home screen shows it. The store: type ("premium" or not),
 * name_store, address, nohp, number_store (shown after nohp), omset (revenue). The signed-in member's
 * day: level (role "master", "admin", "manager" or "staff"), photo (avatar URL), initial, shift,
 * name_staff, today (yyyy-MM-dd), workhour (start time), timeattand (time of arrival), during (time
 * worked), late, position, absen (attendance mode, "1" or not). attandence and job are counters and notif
 * the number of unfinished jobs; those and omset default to "0".
 */
public final class Store implements Serializable {

    private String type;
    private String name_store;
    private String address;
    private String nohp;
    private String omset = "0";
    private String number_store;
    private String attandence = "0";
    private String job = "0";
    private String level;
    private String photo;
    private String initial;
    private String shift;
    private String name_staff;
    private String today;
    private String workhour;
    private String timeattand;
    private String during;
    private String late;
    private String position;
    private String notif = "0";
    private String absen;

    public final String getType() {
        return type;
    }

    public final String getName_store() {
        return name_store;
    }

    public final String getAddress() {
        return address;
    }

    public final String getNohp() {
        return nohp;
    }

    public final String getOmset() {
        return omset;
    }

    public final String getNumber_store() {
        return number_store;
    }

    public final String getAttandence() {
        return attandence;
    }

    public final String getJob() {
        return job;
    }

    public final String getLevel() {
        return level;
    }

    public final String getPhoto() {
        return photo;
    }

    public final String getInitial() {
        return initial;
    }

    public final String getShift() {
        return shift;
    }

    public final String getName_staff() {
        return name_staff;
    }

    public final String getToday() {
        return today;
    }

    public final String getWorkhour() {
        return workhour;
    }

    public final String getTimeattand() {
        return timeattand;
    }

    public final String getDuring() {
        return during;
    }

    public final String getLate() {
        return late;
    }

    public final String getPosition() {
        return position;
    }

    public final String getNotif() {
        return notif;
    }

    public final String getAbsen() {
        return absen;
    }
}
