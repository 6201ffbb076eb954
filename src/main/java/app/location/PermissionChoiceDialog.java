package app.location;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Main-thread step after ParseUrlFetcher: on an affirmative licence answer, shows the photo choice
 * dialog (0 camera, 1 gallery, 2 remove; PermissionChoiceListener serves it). Otherwise no dialog:
 * the chooser gets null.
 */
public final class PermissionChoiceDialog extends Lambda<Unit> implements Function1<ChoosePhotoHelper, Unit> {
    static final String TITLE = "Photo";
    static final String[] ITEMS = {"Take a photo", "Choose from gallery", "Remove photo"};
    static final String CANCEL = "Cancel";

    public final ParseUrlFetcher controller;
    public final String text;

    @Override
    public Unit invoke(ChoosePhotoHelper helper) {
        if (!LicenceCheck.isAffirmative(text)) {
            helper.refuse();
            return Unit.INSTANCE;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(helper.activity);
        builder.setTitle(TITLE)
                .setItems(ITEMS, new PermissionChoiceListener(builder, this))
                .setNegativeButton(CANCEL, DismissListener.INSTANCE)
                .show();
        return Unit.INSTANCE;
    }

    public PermissionChoiceDialog(ParseUrlFetcher controller, String text) {
        super(1);
        this.controller = controller;
        this.text = text;
    }
}
