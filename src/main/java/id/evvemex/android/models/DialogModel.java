package id.evvemex.android.models;

import java.io.Serializable;

/**
 * One row of a pick list: id is what the screen sends on (e.g. a staff phone number), value what the
 * row shows.
 */
public final class DialogModel implements Serializable {

    private String id;
    private String value;

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
