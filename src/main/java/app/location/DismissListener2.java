package app.location;

import android.content.DialogInterface;

/**
 * Shared listener whose only job is to close the dialog it is attached to.
 */
public final class DismissListener2 implements DialogInterface.OnClickListener {
    public static final DismissListener2 INSTANCE;
    @Override
    public final void onClick(DialogInterface closeable, int i) {
        closeable.dismiss();
    }
    static {
        INSTANCE = new DismissListener2();
    }
}
