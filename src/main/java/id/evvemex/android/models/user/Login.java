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

    public final String getLevel() {
        return level;
    }

    public final String getPackage() {
        return paket;
    }

    public final String getCurrency() {
        return currency;
    }

    public final String getDecimal() {
        return decimal;
    }
}
