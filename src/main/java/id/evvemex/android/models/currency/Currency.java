package id.evvemex.android.models.currency;

import java.io.Serializable;

/**
 * Entry of currency/list.php: an id, the code shown before amounts ("Rp") and the currency's name.
 */
public final class Currency implements Serializable {

    private String id_currency;
    private String code_currency = "";
    private String name_currency = "";
}
