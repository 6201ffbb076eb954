package id.evvemex.android.models.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entry of user/login.php: the session key and the settings kept with it. "package" is a Java keyword,
 * so that JSON field lands in paket.
 */
public final class Login implements Serializable {

    private String key;
    private String level;
    @SerializedName("package")
    private String paket;
    private String currency;
    private String decimal;

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getLevel() {
        return level;
    }

    public final void setLevel(String level) {
        this.level = level;
    }

    public final String getPackage() {
        return paket;
    }

    public final void setPackage(String paket) {
        this.paket = paket;
    }

    public final String getCurrency() {
        return currency;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    public final String getDecimal() {
        return decimal;
    }

    public final void setDecimal(String decimal) {
        this.decimal = decimal;
    }
}
