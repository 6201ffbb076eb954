package id.evvemex.android.feature.home;

import android.content.Context;

import id.evvemex.android.base.BaseInteractorImpl;
import id.evvemex.android.base.BaseInteractorOutputImpl;
import id.evvemex.android.base.BasePresenterImpl;
import id.evvemex.android.base.BaseViewImpl;
import id.evvemex.android.models.days.Days;
import id.evvemex.android.models.days.DaysRestModel;
import id.evvemex.android.models.news.News;
import id.evvemex.android.models.news.NewsRestModel;
import id.evvemex.android.models.store.StoreRestModel;
import id.evvemex.android.models.store.Store;
import id.evvemex.android.models.user.RequestLogout;
import id.evvemex.android.models.user.UserRestModel;

import java.util.List;

/**
 * Home screen contract.
 */
public interface HomeContract {
    interface View extends BaseViewImpl {
        void openAbsensiPage();
        void openAbsensistaffPage();
        void openAddJobPage();
        void openDaysPage(String title, List<Days> list, Days selected);
        void openHistoryjobPage();
        void openManagePage();
        void openManagejobPage();
        void openManualPage();
        void openOvertimePage();
        void openPermitPage();
        void openProfilePage();
        void openQrcodePage();
        void openReportPage();
        void openReportstaffPage();
        void openSalaryslipPage();
        void openSalaryslipstaffPage();
        void openSuccessPage();
        void openViewNewsPage(News data);
        void openVisitingPage();
        void playSound();
        void reloadData();
        void setData(List<News> list);
        /**
         * The store card, in the order HomePresenter passes the Store fields: name_store, address,
         * nohp, omset, number_store, attandence, job, premium, level, photo, initial, shift,
         * name_staff, today, workhour, timeattand, during, late, position, notif, absen.
         */
        void setStore(String name, String address, String phone, String revenue, String email,
                      String attendance, String task, boolean jobs_disable, String role, String avatar,
                      String vip_name, String priority, String staff_name, String date, String start_time,
                      String login, String time_left, String late_time_frmt, String jobs_last,
                      String unfinished_job, String attendance_mode);
        void showErrorMessage(int code, String msg);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void getDeviceToken();
        String getToken();
        void loadNews();
        void loadStore();
        void onCheckDays();
        void onDestroy();
        void onLogout();
        void onViewCreated();
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * The stored key, or "" when none is stored (every call then answers "user not found").
         */
        String getToken(Context context);
        void callGetNewsAPI(Context context, NewsRestModel restModel);
        void callGetStoreAPI(Context context, StoreRestModel restModel);
        void callGetDaysAPI(Context context, DaysRestModel restModel);
        /**
         * Ends the day: the answer's status "finish" means an open attendance of today was finished.
         */
        void onLogout(Context context, UserRestModel restModel, RequestLogout request);
        /**
         * Sends the stored device token with the given position; nothing comes back on success.
         */
        void getDeviceToken(Context context, UserRestModel restModel, RequestLogout request);
        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int code, String msg);
        void onLogoutSuccess();
        void onSuccessFinish();
        void onSuccessGetDays(List<Days> list);
        void onSuccessGetNews(List<News> list);
        void onSuccessGetStore(List<Store> list);
    }
}
