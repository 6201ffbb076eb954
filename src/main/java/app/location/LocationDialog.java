package app.location;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Main-thread step after LocationUrlFetcher: on an affirmative licence answer, shows the dialog for
 * denied permissions (0 ask again, 1 cancel; PermissionRetryListener serves it). Otherwise no dialog:
 * the chooser gets null.
 */
public final class LocationDialog extends Lambda<Unit> implements Function1<ChoosePhotoHelper, Unit> {
    static final String TITLE = "Camera and storage permission are needed to take a photo";
    static final String[] ITEMS = {"Ask again", "Cancel"};

    public final LocationUrlFetcher controller;
    public final String text;

    @Override
    public Unit invoke(ChoosePhotoHelper helper) {
        if (!LicenceCheck.isAffirmative(text)) {
            helper.refuse();
            return Unit.INSTANCE;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(helper.activity);
        builder.setTitle(TITLE)
                .setItems(ITEMS, new PermissionRetryListener(builder, this))
                .show();
        return Unit.INSTANCE;
    }

    public LocationDialog(LocationUrlFetcher controller, String text) {
        super(1);
        this.controller = controller;
        this.text = text;
    }
}
