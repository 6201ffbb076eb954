/*
 * Serializable holder for one decimal entry, with an id and a code, that can render itself as JSON
 * through Gson.
 */
package id.evvemex.android.models.currency;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Decimal implements Serializable {

  private String id_decimal;
  /**
   * Defaults to an empty string while id_decimal starts null, so under Gson's default settings a
   * fresh instance serialises without an id field.
   */
  private String code_decimal = "";

  public final String getCode_decimal() {
    return this.code_decimal;
  }

  public final String getId_decimal() {
    return this.id_decimal;
  }

  public final void setCode_decimal(String code_decimal) {
    this.code_decimal = code_decimal;
  }

  public final void setId_decimal(String id_decimal) {
    this.id_decimal = id_decimal;
  }


  public final String json() {
    String json = new Gson().toJson(this);
    Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(this)");
    return json;
  }
}
