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

    public final void setType(String type) {
        this.type = type;
    }

    public final String getName_store() {
        return name_store;
    }

    public final void setName_store(String name_store) {
        this.name_store = name_store;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getNohp() {
        return nohp;
    }

    public final void setNohp(String nohp) {
        this.nohp = nohp;
    }

    public final String getOmset() {
        return omset;
    }

    public final void setOmset(String omset) {
        this.omset = omset;
    }

    public final String getNumber_store() {
        return number_store;
    }

    public final void setNumber_store(String number_store) {
        this.number_store = number_store;
    }

    public final String getAttandence() {
        return attandence;
    }

    public final void setAttandence(String attandence) {
        this.attandence = attandence;
    }

    public final String getJob() {
        return job;
    }

    public final void setJob(String job) {
        this.job = job;
    }

    public final String getLevel() {
        return level;
    }

    public final void setLevel(String level) {
        this.level = level;
    }

    public final String getPhoto() {
        return photo;
    }

    public final void setPhoto(String photo) {
        this.photo = photo;
    }

    public final String getInitial() {
        return initial;
    }

    public final void setInitial(String initial) {
        this.initial = initial;
    }

    public final String getShift() {
        return shift;
    }

    public final void setShift(String shift) {
        this.shift = shift;
    }

    public final String getName_staff() {
        return name_staff;
    }

    public final void setName_staff(String name_staff) {
        this.name_staff = name_staff;
    }

    public final String getToday() {
        return today;
    }

    public final void setToday(String today) {
        this.today = today;
    }

    public final String getWorkhour() {
        return workhour;
    }

    public final void setWorkhour(String workhour) {
        this.workhour = workhour;
    }

    public final String getTimeattand() {
        return timeattand;
    }

    public final void setTimeattand(String timeattand) {
        this.timeattand = timeattand;
    }

    public final String getDuring() {
        return during;
    }

    public final void setDuring(String during) {
        this.during = during;
    }

    public final String getLate() {
        return late;
    }

    public final void setLate(String late) {
        this.late = late;
    }

    public final String getPosition() {
        return position;
    }

    public final void setPosition(String position) {
        this.position = position;
    }

    public final String getNotif() {
        return notif;
    }

    public final void setNotif(String notif) {
        this.notif = notif;
    }

    public final String getAbsen() {
        return absen;
    }

    public final void setAbsen(String absen) {
        this.absen = absen;
    }
}
