/*
 * Holds one menu entry with defaults: an id, name, description and drawable resource id. It can
 * render itself as JSON through Gson.
 */
package id.evvemex.android.models.menu;

import com.google.gson.Gson;

import id.evvemex.android.R;

import java.io.Serializable;

public final class Menu implements Serializable {

    private Integer id = 0;
    private String name = "";
    private String desc = "";
    /**
     * Defaults to the logo_bulat drawable resource id, so an entry whose image is never set still
     * carries a valid drawable id.
     */
    private Integer image = R.drawable.logo_bulat;

    public final Integer getId() {
        return id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDesc() {
        return desc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final Integer getImage() {
        return image;
    }

    public final void setImage(Integer image) {
        this.image = image;
    }

    public final String json() {
        return new Gson().toJson(this);
    }
}
