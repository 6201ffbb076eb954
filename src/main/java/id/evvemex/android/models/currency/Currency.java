package id.evvemex.android.models.currency;

import java.io.Serializable;

/**
 * Entry of currency/list.php: an id, the code shown before amounts ("Rp") and the currency's name.
 */
public final class Currency implements Serializable {

    private String id_currency;
    private String code_currency = "";
    private String name_currency = "";

    public final String getId_currency() {
        return id_currency;
    }

    public final void setId_currency(String id_currency) {
        this.id_currency = id_currency;
    }

    public final String getCode_currency() {
        return code_currency;
    }

    public final void setCode_currency(String code_currency) {
        this.code_currency = code_currency;
    }

    public final String getName_currency() {
        return name_currency;
    }

    public final void setName_currency(String name_currency) {
        this.name_currency = name_currency;
    }
}
