/*
 * Drives the chat detail screen, sitting between the View and a DetailInteractor that reports back
 * to it as InteractorOutput. onViewCreated must run first: it sets up the page for the user's
 * package and role, builds the permission callbacks, and reads the chat id from the intent, then
 * either closes or starts loading. A loaded chat fills the info header and message list, a send
 * closes the screen, and every failure, including refused permissions, goes to showMessage.
 */
package id.evvemex.android.feature.chat.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import id.evvemex.android.R;
import id.evvemex.android.base.BasePresenter;
import id.evvemex.android.callback.PermissionCallback;
import id.evvemex.android.models.chat.ChatRestModel;
import id.evvemex.android.models.chat.DetailChat;
import id.evvemex.android.utils.BluetoothUtil;
import id.evvemex.android.utils.PermissionUtil;

import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class DetailPresenter extends BasePresenter<DetailContract.View> implements DetailContract.Presenter, DetailContract.InteractorOutput {

    private final Context context;
    private final DetailContract.View view;
    private DetailInteractor interactor;
    private ChatRestModel restModel;
    private DetailChat data;
    private String level;
    private String dataId;
    private DetailChat datas;
    private boolean premium;
    private boolean openMain;
    private PermissionCallback bluetoothPermission;
    private PermissionCallback storagePermission;
    private final PermissionUtil permissionUtil;

    public final Context getContext() {
        return this.context;
    }

    public final DetailContract.View getView() {
        return this.view;
    }

    public boolean isOpenMain() {
        return this.openMain;
    }

    public void loadDetail() {
        // The chat is fetched by the view's getPhone value, not by the stored dataId; a null value
        // throws NullPointerException.
        String id = this.view.getPhone();
        Objects.requireNonNull(id);
        this.interactor.callGetDetailAPI(this.context,this.restModel, id);
    }

    public void onCheck(String detail) {
        String phone = this.view.getPhone();
        // isBlank is also true for an empty string, so empty or whitespace-only text shows an
        // error with code 999 and nothing is sent.
        if (!StringsKt.isBlank(detail) && detail.length() != 0) {
            Objects.requireNonNull(phone);
            this.interactor.callSendAPI(this.context,this.restModel,detail,phone);
        } else {
            this.view.showMessage(999, "Message cannot be empty");
        }
    }

    public void getData(DetailChat.Data data) {
    }


    public void onCheckBluetooth() {
        // The permission callbacks are created in onViewCreated, so this method and onCheckShare
        // depend on it having run.
        this.permissionUtil.checkBluetoothPermission(this.bluetoothPermission);
    }

    public void onCheckShare() {
        this.permissionUtil.checkWriteExternalPermission(this.storagePermission);
    }

    public void onDestroy() {
        // Disposes the interactor's pending calls so that no results reach the view after this
        // point.
        this.interactor.onDestroy();
    }

    public void onFailedAPI(int errorCode, String msg) {
        this.view.showMessage(errorCode, msg);
    }

    public void onSuccessGetDetail(DetailChat data) {
        if (data == null) {
            // A null response is reported as a failure with code 999.
            this.onFailedAPI(999, "no data");
        } else {
            this.data = data;
            DetailChat.Info info = data.getInfo();
            List<DetailChat.Data> items = data.getData();
            if (info != null) {
                this.view.setInfo(info.getName(), info.getDetail(), info.getStatus(), info.getDate());
            }

            // The header is optional, but a null message list throws NullPointerException.
            Objects.requireNonNull(items);
            this.view.setProducts(items);
            // Shows the message field and send button once the chat is loaded.
            this.view.hideShowActionButton(View.VISIBLE);
        }
    }

    public void onSuccessSend(String message) {
        // A successful send closes the screen with RESULT_OK and leaves the returned message unused.
        this.view.onClose(Activity.RESULT_OK);
    }

    public void onViewCreated(Intent intent) {
        // Only a package value of exactly "1" counts as premium.
        premium = "1".equals(this.interactor.getUserPaket(this.context));
        this.view.onPremiumPage(this.premium);

        level = this.interactor.getUserLevel(this.context);
        // The null check keeps the switch from throwing on a missing level. An unknown level calls
        // no page method, and "admin" gets the master page.
        if (level != null){
            switch (this.level) {
                case "master":
                    this.view.onMasterPage();
                    break;
                case "staff":
                    this.view.onStaffPage();
                    break;
                case "manager":
                    this.view.onManagerPage();
                    break;
                case "admin":
                    this.view.onMasterPage();
                    break;
                default:
                    break;
            }

        }

        this.bluetoothPermission = new PermissionCallback() {
            public void onFailed() {
                DetailPresenter presenter = DetailPresenter.this;
                presenter.onFailedAPI(999, presenter.getContext().getString(R.string.reason_permission_bluetooth));
            }

            public void onSuccess() {
                // When permission is granted, Bluetooth is turned on only if it is currently off.
                if (!BluetoothUtil.isBluetoothOn()) {
                    BluetoothUtil.openBluetooth(DetailPresenter.this.getContext());
                }

            }
        };
        this.storagePermission = new PermissionCallback() {
            public void onFailed() {
                DetailPresenter presenter = DetailPresenter.this;
                presenter.onFailedAPI(999, presenter.getContext().getString(R.string.reason_permission_write_external));
            }

            public void onSuccess() {
            }
        };
        String dataExtra = intent.getStringExtra("data");
        this.dataId = dataExtra;
        boolean blankExtra = dataExtra == null || StringsKt.isBlank(dataExtra);

        // A missing, empty or blank "data" extra closes the screen with RESULT_CANCELED and skips loading.
        if (blankExtra || this.dataId == null || this.dataId.length() == 0) {
            this.view.onClose(Activity.RESULT_CANCELED);
        } else {
            // openMain keeps its false default when the screen closes early.
            this.openMain = intent.getBooleanExtra("main", false);
            this.loadDetail();
        }

    }

    public DetailPresenter(Context context, DetailContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new DetailInteractor(this);
        this.restModel = new ChatRestModel(this.context);
        this.permissionUtil = new PermissionUtil(this.context);
        // A starting level that onViewCreated replaces with the session value.
        this.level = "staff";
    }
}
