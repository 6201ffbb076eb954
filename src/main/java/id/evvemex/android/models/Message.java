package id.evvemex.android.models;

import java.io.Serializable;

/**
 * Plain answer of the write endpoints: a text for the user and a status word (for logout, "finish" or
 * "logout").
 */
public final class Message implements Serializable {

    private String message;
    private String status;

    public final String getMessage() {
        return message;
    }

    public final String getStatus() {
        return status;
    }
}
