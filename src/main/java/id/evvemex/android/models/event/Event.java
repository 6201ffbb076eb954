/*
 * Serializable record for one event, with id, name, location and nominal kept as strings,
 * convertible to JSON with Gson.
 */
package id.evvemex.android.models.event;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Event implements Serializable {

  private String id_event;
  private String name_event = "";
  /**
   * Location and nominal default to "0" and the name to empty, while id_event stays null until
   * set. Every setter in this class accepts null.
   */
  private String location = "0";
  private String nominal = "0";

  public final String getId_event() {
    return this.id_event;
  }

  public final String getLocation() {
    return this.location;
  }

  public final String getName_event() {
    return this.name_event;
  }

  public final String getNominal() {
    return this.nominal;
  }

  /**
   * Under Gson's default settings a null id_event is omitted, so an unsaved event serialises
   * without an id.
   */
  public final String json() {
    String json = new Gson().toJson(this);
    Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(this)");
    return json;
  }

  public final void setId_event(String id_event) {
    this.id_event = id_event;
  }

  public final void setLocation(String location) {
    this.location = location;
  }

  public final void setName_event(String name_event) {
    this.name_event = name_event;
  }

  public final void setNominal(String nominal) {
    this.nominal = nominal;
  }


}
