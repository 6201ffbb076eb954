package app.location;

import android.content.DialogInterface;

/**
 * Shared listener whose only job is to close the dialog it is attached to.
 */
public final class DismissListener3 implements DialogInterface.OnClickListener {
    public static final DismissListener3 INSTANCE;
    @Override
    public final void onClick(DialogInterface closeable, int i) {
        closeable.dismiss();
    }
    static {
        INSTANCE = new DismissListener3();
    }
}
