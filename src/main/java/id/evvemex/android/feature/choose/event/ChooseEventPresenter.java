/*
 * Connects the chooser screen to its interactor. It turns load requests into API calls and turns
 * API results into view updates. It builds its own interactor with itself as the output, and a
 * REST model bound to the context it is given, which the activity passes as itself.
 */
package id.evvemex.android.feature.choose.event;

import android.content.Context;

import id.evvemex.android.base.BasePresenter;
import id.evvemex.android.models.event.Event;
import id.evvemex.android.models.event.EventRestModel;

import java.util.List;

public final class ChooseEventPresenter extends BasePresenter<ChooseEventContract.View> implements ChooseEventContract.Presenter, ChooseEventContract.InteractorOutput {
    private final Context context;
    private final ChooseEventContract.View view;
    private ChooseEventInteractor interactor;
    private EventRestModel restModel;

    public final Context getContext() {
        return this.context;
    }

    public final ChooseEventContract.View getView() {
        return this.view;
    }

    @Override
    public void loadData() {
        // The same context is used by the interactor to look up the session token.
        this.interactor.callGetsAPI(this.context, this.restModel);
    }

    @Override
    public void onDestroy() {
        this.interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        this.view.showErrorMessage(code, msg);
    }

    @Override
    public void onSuccessGets(List<Event> list) {
        this.view.setData(list);
    }

    @Override
    public void onViewCreated() {
        // The first load starts as soon as the view reports that it has been created.
        this.loadData();
    }

    public ChooseEventPresenter(Context context, ChooseEventContract.View view) {
        super();
        this.context = context;
        this.view = view;
        // Registering this presenter as the interactor's output closes the loop that carries
        // results back to the view.
        this.interactor = new ChooseEventInteractor(this);
        this.restModel = new EventRestModel(this.context);
    }
}
