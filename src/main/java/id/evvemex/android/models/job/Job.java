/*
 * Serializable record for one job list entry, carrying id, key, phone number, note, image, detail,
 * operator, date, status and invoice number as strings, with JSON output through Gson.
 */
package id.evvemex.android.models.job;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Job implements Serializable {

  private String id_history_job;
  /**
   * key and id_history_job start null, no_invoice starts empty and the remaining fields start as
   * "0".
   */
  private String key;
  private String phone_number = "0";
  private String note = "0";
  private String img = "0";
  private String detail = "0";
  private String operator = "0";
  private String date = "0";
  private String status = "0";
  private String no_invoice = "";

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

  public final String getKey() {
    return this.key;
  }

  public final String getNo_invoice() {
    return this.no_invoice;
  }

  public final String getNote() {
    return this.note;
  }

  public final String getOperator() {
    return this.operator;
  }

  public final String getPhone_number() {
    return this.phone_number;
  }

  public final String getStatus() {
    return this.status;
  }


  /**
   * With Gson's default settings, fields that are still null, such as an unset key, are omitted
   * from the output.
   */
  public final String json() {
    String json = new Gson().toJson(this);
    Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(this)");
    return json;
  }

  public final void setDate(String date) {
    // setDate rejects null while every other setter here stores null as given, so date alone can
    // never be set to null.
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

  public final void setKey(String key) {
    this.key = key;
  }

  public final void setNo_invoice(String no_invoice) {
    this.no_invoice = no_invoice;
  }

  public final void setNote(String note) {
    this.note = note;
  }

  public final void setOperator(String operator) {
    this.operator = operator;
  }

  public final void setPhone_number(String phone_number) {
    this.phone_number = phone_number;
  }

  public final void setStatus(String status) {
    this.status = status;
  }
}
