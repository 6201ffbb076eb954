package id.evvemex.android.models.staff;

import java.io.Serializable;

/**
 * Staff member of the lists under settings/: key is the member's own session key (used to track
 * them), phone_number identifies them to the attendance and overtime endpoints.
 */
public final class Staff implements Serializable {

    private String key;
    private String full_name = "";
    private String phone_number = "";

    public final String getKey() {
        return key;
    }

    public final String getFull_name() {
        return full_name;
    }

    public final String getPhone_number() {
        return phone_number;
    }
}
