package id.evvemex.android.feature.filterDate.weekly;

import android.content.Intent;

import id.evvemex.android.base.BasePresenterImpl;
import id.evvemex.android.base.BaseViewImpl;
import id.evvemex.android.models.FilterDialogDate;

import java.util.List;

/**
 * Weekly date filter: the weeks of one month, browsed month by month. Everything is computed
 * here, so there is no interactor.
 */
public interface WeeklyContract {
    interface View extends BaseViewImpl {
        /**
         * The weeks of the shown month and the chosen week (marked when it is in the list).
         */
        void setList(List<FilterDialogDate> list, FilterDialogDate selected);
        void setMonthYear(String year);
    }

    interface Presenter extends BasePresenterImpl<View> {
        /**
         * The host's Intent may carry the chosen week as the extra "data"; its month is shown
         * first, otherwise the current month with the current week chosen.
         */
        void onViewCreated(Intent intent);
        void onNextMonth();
        void onPrevMonth();
    }
}
