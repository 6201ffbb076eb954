/*
 * Holds the detail of one job: an Info header describing the job and a list of Data rows, each a
 * staff entry with comment, date, status, note and image. Both parts are Serializable, so the
 * whole object can travel as one value, and each level can print itself as JSON with Gson. set
 * fills both parts at once and rejects null, while setInfo and setData accept null.
 */
package id.evvemex.android.models.job;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

public final class DetailsJob implements Serializable {

  /**
   * Both info and data start null, so getInfo and getData return null until a setter or
   * deserialisation fills them.
   */
  private Info info;
  private List<Data> data;

  public final List<Data> getData() {
    return this.data;
  }

  public final Info getInfo() {
    return this.info;
  }

  /**
   * Serialises the header and the nested rows together; under Gson's default settings, null parts
   * are left out.
   */
  public final String json() {
    String json = new Gson().toJson(this);
    Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(this)");
    return json;
  }

  /**
   * Both arguments must be non-null. The list reference is stored as given, so later changes to
   * the caller's list show up here.
   */
  public final void set(Info info, List<Data> data) {
    Intrinsics.checkNotNullParameter(info, "info");
    Intrinsics.checkNotNullParameter(data, "data");
    this.info = info;
    this.data = data;
  }

  public final void setData(List<Data> data) {
    this.data = data;
  }

  public final void setInfo(Info info) {
    this.info = info;
  }

  /**
   * One row of the detail list. Every field starts null, unlike Info, where most fields default to
   * "0".
   */
  public static final class Data implements Serializable {
    private String id;
    private String name_staff;
    private String img;
    private String comment;
    private String date;
    private String status;
    /**
     * Each row carries its own no_invoice alongside the one in Info.
     */
    private String no_invoice;
    private String note;

    public final String getComment() {
      return this.comment;
    }

    public final String getDate() {
      return this.date;
    }

    public final String getId() {
      return this.id;
    }

    public final String getImg() {
      return this.img;
    }

    public final String getName_staff() {
      return this.name_staff;
    }

    public final String getNo_invoice() {
      return this.no_invoice;
    }

    public final String getNote() {
      return this.note;
    }

    public final String getStatus() {
      return this.status;
    }

    /**
     * Serialises only this row, and with Gson's defaults any field still null is omitted.
     */
    public final String json() {
      String json = new Gson().toJson(this);
      Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(this)");
      return json;
    }

    public final void setComment(String comment) {
      this.comment = comment;
    }

    public final void setDate(String date) {
      this.date = date;
    }

    public final void setId(String id) {
      this.id = id;
    }

    public final void setImg(String img) {
      this.img = img;
    }

    public final void setName_staff(String name_staff) {
      this.name_staff = name_staff;
    }

    public final void setNo_invoice(String no_invoice) {
      this.no_invoice = no_invoice;
    }

    public final void setNote(String note) {
      this.note = note;
    }

    public final void setStatus(String status) {
      this.status = status;
    }
  }

  /**
   * Header of the job detail. no_invoice defaults to empty and the other text fields to "0", while
   * id_history_job starts null.
   */
  public static final class Info implements Serializable {
    private String no_invoice = "";
    private String date = "0";
    private String img = "0";
    private String note = "0";
    private String name_staff = "0";
    private String detail = "0";
    /**
     * Gson's default naming writes this field under the JSON key by, matching the field name.
     */
    private String by = "0";
    private String status = "0";
    private String id_history_job;

    public final String getBy() {
      return this.by;
    }

    public final String getDate() {
      return this.date;
    }

    public final String getDetail() {
      return this.detail;
    }

    public final String getId_history_job() {
      return this.id_history_job;
    }

    public final String getImg() {
      return this.img;
    }

    public final String getName_staff() {
      return this.name_staff;
    }

    public final String getNo_invoice() {
      return this.no_invoice;
    }

    public final String getNote() {
      return this.note;
    }

    public final String getStatus() {
      return this.status;
    }

    public final String json() {
      String json = new Gson().toJson(this);
      Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(this)");
      return json;
    }

    public final void setBy(String by) {
      this.by = by;
    }

    public final void setDate(String date) {
      // In Info, only setDate rejects null; the other setters store null as given.
      Intrinsics.checkNotNullParameter(date, "<set-?>");
      this.date = date;
    }

    public final void setDetail(String detail) {
      this.detail = detail;
    }

    public final void setId_history_job(String id_history_job) {
      this.id_history_job = id_history_job;
    }

    public final void setImg(String img) {
      this.img = img;
    }

    public final void setName_staff(String name_staff) {
      this.name_staff = name_staff;
    }

    public final void setNo_invoice(String no_invoice) {
      this.no_invoice = no_invoice;
    }

    public final void setNote(String note) {
      this.note = note;
    }

    public final void setStatus(String status) {
      this.status = status;
    }
  }
}
