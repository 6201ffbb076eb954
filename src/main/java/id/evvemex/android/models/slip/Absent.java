/*
 * Gson fills this record for three list endpoints, and its getters only read it. Every text field
 * except id_attendance and staff starts as an empty string, so a field missing from the JSON reads
 * as "".
 */
package id.evvemex.android.models.slip;

import java.io.Serializable;

/**
 * One attendance, visiting or overtime record of the lists (attendance/datastaff.php,
 * attendance/datavisiting.php, overtime/overtime.php). date is yyyy-MM-dd; status is "finish" once the
 * record is closed.
 */
public final class Absent implements Serializable {

    /**
     * id_attendance and staff have no default, so they stay null when the answer leaves them out.
     */
    private String id_attendance;
    private String staff;
    private String name_staff = "";
    private String name_event = "";
    private String date = "";
    private String timeattand = "";
    private String done = "";
    private String during = "";
    private String status = "";
    private String img = "";

    public final String getId_attendance() {
        return id_attendance;
    }

    public final String getStaff() {
        return staff;
    }

    public final String getName_staff() {
        return name_staff;
    }

    public final String getName_event() {
        return name_event;
    }

    public final String getDate() {
        return date;
    }

    public final String getTimeattand() {
        return timeattand;
    }

    public final String getDone() {
        return done;
    }

    public final String getDuring() {
        return during;
    }

    public final String getStatus() {
        return status;
    }

    public final String getImg() {
        return img;
    }
}
