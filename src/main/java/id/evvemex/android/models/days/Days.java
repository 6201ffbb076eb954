/*
 * Serializable record for one schedule day, holding its id, name, working start and finish, dates
 * and today as strings, and able to render itself as JSON with Gson.
 */
package id.evvemex.android.models.days;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Days implements Serializable {

  private String id_days;
  private String name_days = "";
  /**
   * Every field except the id has a non-null default ("0", or empty for the name), so only id_days
   * is null on a fresh instance.
   */
  private String start_working = "0";
  private String finish_working = "0";
  private String dates = "0";
  private String today = "0";

  public final String getDates() {
    return this.dates;
  }

  public final String getFinish_working() {
    return this.finish_working;
  }

  public final String getId_days() {
    return this.id_days;
  }

  public final String getName_days() {
    return this.name_days;
  }

  public final String getStart_working() {
    return this.start_working;
  }

  public final String getToday() {
    return this.today;
  }

  /**
   * Gson omits null fields by default, so an unset id_days is left out of the output while the "0"
   * defaults are written.
   */
  public final String json() {
    String json = new Gson().toJson(this);
    Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(this)");
    return json;
  }

  public final void setDates(String dates) {
    // Unlike the other setters in this class, this one rejects null, so dates cannot become null
    // through a setter.
    Intrinsics.checkNotNullParameter(dates, "<set-?>");
    this.dates = dates;
  }

  public final void setFinish_working(String finish_working) {
    this.finish_working = finish_working;
  }

  public final void setId_days(String id_days) {
    this.id_days = id_days;
  }

  public final void setName_days(String name_days) {
    this.name_days = name_days;
  }

  public final void setStart_working(String start_working) {
    this.start_working = start_working;
  }

  public final void setToday(String today) {
    this.today = today;
  }
}
