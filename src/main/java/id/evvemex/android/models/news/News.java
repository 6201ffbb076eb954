/*
 * Models one news item, which getNews in NewsRestInterface returns as a list. It has an id, title,
 * detail, description and image string, each defaulting to zero or empty, and a json method that
 * serialises it with Gson.
 */
package id.evvemex.android.models.news;

import com.google.gson.Gson;

import java.io.Serializable;

public final class News implements Serializable {

    private Integer id_news = 0;
    private String title = "";
    private String detail = "";
    private String desc = "";
    private String img = "";

    public final Integer getId_news() {
        return id_news;
    }

    public final void setId_news(Integer id_news) {
        this.id_news = id_news;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getDetail() {
        return detail;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final String getDesc() {
        return desc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final String getImg() {
        return img;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    /**
     * A new Gson is built on each call, and with Gson's default settings any field set to null is
     * left out of the output.
     */
    public final String json() {
        return new Gson().toJson(this);
    }

}
