/*
 * Links the list activity to the interactor. It builds the interactor with itself as the output
 * and creates a single PermitRestModel from the context, which is reused for every load. Load
 * requests go to the interactor, and the interactor's success or failure callbacks go straight
 * back to the view.
 */
package id.evvemex.android.feature.permit.list;

import android.content.Context;

import id.evvemex.android.base.BasePresenter;
import id.evvemex.android.models.permit.Permit;
import id.evvemex.android.models.permit.PermitRestModel;

import java.util.List;

public final class ListPermitPresenter extends BasePresenter<ListPermitContract.View>
        implements ListPermitContract.Presenter, ListPermitContract.InteractorOutput {

    private final Context context;
    private final ListPermitContract.View view;

    private ListPermitInteractor interactor;
    private PermitRestModel restModel;

    public ListPermitPresenter(Context context, ListPermitContract.View view) {
        this.context = context;
        this.view = view;
        interactor = new ListPermitInteractor(this);
        restModel = new PermitRestModel(context);
    }

    public final Context getContext() {
        return context;
    }

    public final ListPermitContract.View getPermitView() {
        return view;
    }

    @Override
    public void onViewCreated() {
        // The first load starts as soon as the activity has finished setting up its views.
        loadData();
    }

    @Override
    public void onDestroy() {
        // Cancels any request still pending so that its results do not reach the view.
        interactor.onDestroy();
    }

    @Override
    public void loadData() {
        interactor.callGetDataAPI(context, restModel);
    }

    @Override
    public void onSuccessGetData(List<Permit> list) {
        view.setData(list);
    }

    @Override
    public void onFailedAPI(int errorCode, String msg) {
        view.showErrorMessage(errorCode, msg);
    }
}
