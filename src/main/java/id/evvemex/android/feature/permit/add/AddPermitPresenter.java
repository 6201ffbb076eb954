/*
 * Holds the state of the add-permit form and decides when to call the interactor. The view feeds
 * in the chosen date, permit type, photo path and level through setters, and onCheck checks the
 * typed fields plus that state before it starts the add request. As the interactor's output, it
 * turns results into view actions: a failure becomes a message, a successful add closes the
 * screen, and a fetched permit list is cached and opened as a choice dialog. onViewCreated must
 * run before onCheckPhoto, because it creates the camera permission callback.
 */
package id.evvemex.android.feature.permit.add;

import android.app.Activity;
import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import id.evvemex.android.R;
import id.evvemex.android.base.BasePresenter;
import id.evvemex.android.callback.PermissionCallback;
import id.evvemex.android.models.DialogModel;
import id.evvemex.android.models.permit.Permit;
import id.evvemex.android.models.permit.PermitRestModel;
import id.evvemex.android.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public final class AddPermitPresenter extends BasePresenter<AddPermitContract.View> implements AddPermitContract.Presenter, AddPermitContract.InteractorOutput {

    private final Context context;
    private final AddPermitContract.View view;
    private AddPermitInteractor interactor;
    private PermitRestModel restModel;
    private CalendarDay date;
    /**
     * The permit type currently picked in the choice dialog. onCheck refuses to submit while it is
     * null, and it is passed to openStaff to mark the current choice.
     */
    private DialogModel permit;
    private PermissionCallback photoPermission;
    private String photoPath;
    private String level;
    /**
     * Choices built from the last non-empty fetch; while this is empty, onCheckStore asks the
     * server again.
     */
    private ArrayList<DialogModel> permits;
    private PermissionUtil permissionUtil;

    public AddPermitPresenter(Context context, AddPermitContract.View view) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(view, "view");
        this.context = context;
        this.view = view;
        this.interactor = new AddPermitInteractor(this);
        this.restModel = new PermitRestModel(context);
        this.level = "";
        this.permits = new ArrayList();
        this.permissionUtil = new PermissionUtil(context);
    }

    public final Context getContext() {
        return this.context;
    }

    public CalendarDay getSelectedDate() {
        return this.date;
    }

    public final AddPermitContract.View getPermitView() {
        return this.view;
    }

    @Override
    public void onCheck(String name, String day, String detail) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(day, "day");
        Intrinsics.checkNotNullParameter(detail, "detail");
        // isBlank already covers the empty case, so a name made only of spaces is rejected too.
        // Each failed check shows one message with code 999 and returns, so the user sees only the
        // first missing field.
        if (StringsKt.isBlank(name) || name.length() == 0) {
            this.view.showMessage(999, "Nama Izin harus dipilih");
            return;
        }
        if (StringsKt.isBlank(day) || day.length() == 0) {
            this.view.showMessage(999, "Jumlah Hari harus diisi");
            return;
        }
        if (StringsKt.isBlank(detail) || detail.length() == 0) {
            this.view.showMessage(999, "Detail izin harus diisi");
            return;
        }
        // The permit type is checked after all typed fields, the date last.
        if (permit == null) {
            this.view.showMessage(999, "Jenis Izin harus dipilih");
            return;
        }

        AddPermitInteractor addInteractor = this.interactor;
        Context context = this.context;
        PermitRestModel permitRestModel = this.restModel;
        CalendarDay selectedDate = this.date;
        if (selectedDate == null) {
            this.view.showMessage(999, "Tanggal Izin harus dipilih");
            return;
        }
        // photoPath stays null unless setImagePhotoPath was called.
        addInteractor.callAddAPI(context, permitRestModel, name, String.valueOf(selectedDate != null ? selectedDate.getDate() : null), day, detail, this.photoPath);
    }

    @Override
    public void onCheckPhoto() {
        PermissionUtil util = this.permissionUtil;
        PermissionCallback permissionCallback = this.photoPermission;
        if (permissionCallback != null) {
            util.checkCameraPermission(permissionCallback);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("photoPermission");
            throw null;
        }
    }

    @Override
    public void onCheckStore() {
        // The first call fetches from the server, and the dialog then opens from
        // onSuccessGetStore; later calls reuse the cached list without a request.
        if (permits.isEmpty()) {
            interactor.callGetStoressAPI(context, restModel);
        } else {
            view.openStaff("Select Store", permits, permit);
        }
    }

    @Override
    public void onDestroy() {
        this.interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int code, String message) {
        Intrinsics.checkNotNullParameter(message, "msg");
        this.view.showMessage(code, message);
    }

    @Override
    public void onSuccessAdd(String message) {
        // Closes with RESULT_OK after a successful save; the server
        // message is not shown.
        this.view.onClose(Activity.RESULT_OK);
    }

    public void onSuccessGetStore(List<Permit> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // An empty result leaves the cache empty, so the next onCheckStore tries the server again.
        if (list.isEmpty()) {
            this.view.showMessage(999, "There are no Staff yet");
            return;
        }
        // Rebuilds the cache from scratch, mapping each Permit's id and name onto a DialogModel,
        // so two permits from the server give two choices in the same order.
        this.permits = new ArrayList<>();
        for (Permit store : list) {
            DialogModel model = new DialogModel();
            model.setId(store.getId_permit());
            model.setValue(store.getName_permit());
            this.permits.add(model);
        }
        this.view.openStaff("Select Staff", this.permits, this.permit);
    }

    @Override
    public void onViewCreated() {
        this.photoPermission = new PermissionCallback() {
            public void onFailed() {
                // A denied camera permission shows the localized reason; granting it opens the
                // image chooser.
                AddPermitPresenter.this.getPermitView().showMessage(999, AddPermitPresenter.this.getContext().getString(R.string.reason_permission_camera));
            }

            @Override
            public void onSuccess() {
                AddPermitPresenter.this.getPermitView().openImageChooser("YOUR_API_KEY", "http://server.example/api/geten/", "direct");
            }
        };
    }

    @Override
    public void setImagePhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public void setLevel(String adminLevel) {
        // A null level is ignored, so the previous value, which starts empty, is kept.
        if (adminLevel != null) {
            this.level = adminLevel;
        }
    }

    @Override
    public void setSelectedDate(CalendarDay date) {
        this.date = date;
    }

    @Override
    public void setSelectedStaff(DialogModel data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.permit = data;
        AddPermitContract.View permitView = this.view;
        String value = data.getValue();
        // The chosen item must carry a display value, since that value is shown as the selected
        // name. A null value throws here after the selection has already been stored.
        Intrinsics.checkNotNull(value);
        permitView.setStaffName(value);
    }
}
