/*
 * Declares the roles of the chat detail screen: a View that shows the chat, adapts to the user's
 * role and package, and closes; a Presenter fed by view events; an Interactor that loads and sends
 * chat messages and reads session values; and an InteractorOutput that carries results back to the
 * Presenter.
 */
package id.evvemex.android.feature.chat.detail;

import android.content.Context;
import android.content.Intent;

import id.evvemex.android.base.BaseInteractorImpl;
import id.evvemex.android.base.BaseInteractorOutputImpl;
import id.evvemex.android.base.BasePresenterImpl;
import id.evvemex.android.base.BaseViewImpl;
import id.evvemex.android.models.chat.ChatRestModel;
import id.evvemex.android.models.chat.DetailChat;

import java.util.List;

public interface DetailContract {
    interface View extends BaseViewImpl {
        void showMessage(int code, String msg);
        /**
         * The presenter uses this value both as the chat id to load and as the receiver of a sent
         * message.
         */
        String getPhone();
        void onPremiumPage(boolean premium);
        void setInfo(String name, String detail, String status, String date);
        void setProducts(List<DetailChat.Data> list);
        void onMasterPage();
        void onStaffPage();
        void onManagerPage();
        void enableBtn(String detail);
        void onRefresh();
        void onClose();
        /**
         * Variant that hands a result code back to the caller; the presenter passes RESULT_OK after
         * a send and RESULT_CANCELED when no chat id was given.
         */
        void onClose(int resultCode);
        /**
         * The presenter passes View.VISIBLE here once a chat has loaded.
         */
        void hideShowActionButton(int visibility);
        void openSuccessPage(String orderNo);
        void reloadData();
        void openShare(String content);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);
        void loadDetail();
        /**
         * True only when the opening intent carried a "main" extra set to true together with a
         * usable chat id.
         */
        boolean isOpenMain();
        void onCheck(String detail);
        void getData(DetailChat.Data data);
        void onCheckBluetooth();
        void onCheckShare();
        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void callGetDetailAPI(Context context, ChatRestModel model, String id);
        void callSendAPI(Context context, ChatRestModel model, String detail, String receiver);
        /**
         * Returns the stored package; the presenter treats "1" as premium.
         */
        String getUserPaket(Context context);
        String getUserLevel(Context context);
        void onDestroy();
        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int code, String msg);
        void onSuccessGetDetail(DetailChat response);
        void onSuccessSend(String msg);
    }
}
