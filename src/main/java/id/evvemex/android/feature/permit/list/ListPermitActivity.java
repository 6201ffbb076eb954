/*
 * Shows the user's permits in a scrolling list with pull-to-refresh and a button that opens the
 * add-permit screen. startingUpActivity wires the views first and then asks the presenter for
 * data. Results come back through setData, which appends rows, or through showErrorMessage. Since
 * the adapter only appends, every reload clears it before the presenter fetches again. A RESULT_OK
 * return from the add screen, or a success message, triggers the same reload.
 */
package id.evvemex.android.feature.permit.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.evvemex.android.R;
import id.evvemex.android.base.BaseActivity;
import id.evvemex.android.feature.permit.add.AddPermitActivity;
import id.evvemex.android.models.permit.Permit;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.ui.EndlessRecyclerViewScrollListener;
import id.evvemex.android.ui.ext.CustomExtKt;

import java.util.List;

public final class ListPermitActivity extends BaseActivity<ListPermitPresenter, ListPermitContract.View>
        implements ListPermitContract.View {
    @Override
    public ListPermitPresenter createPresenter() {
        return new ListPermitPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_list_job;
    }

    private final ListPermitAdapter adapter = new ListPermitAdapter();
    private EndlessRecyclerViewScrollListener scrollListener;

    public final ListPermitAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // Views and the adapter must be set up before the presenter starts loading, because the
        // load ends in setData, which needs the adapter and the refresh layout.
        renderView();
        ListPermitPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onViewCreated();
        }
    }

    private void renderView() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setOnRefreshListener(() -> {
            // The scroll listener's state is reset along with the reload so that it matches the
            // emptied list.
            scrollListener.resetState();
            reloadData();
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ((RecyclerView) findViewById(R.id.rv_list)).setLayoutManager(layoutManager);
        ((RecyclerView) findViewById(R.id.rv_list)).setAdapter(adapter);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            }

            // The pull-to-refresh gesture is enabled only while the first row is visible and the
            // list has at least one item, so with zero items the gesture stays off.
            @Override
            public void onFirstItemVisible(boolean isFirstVisible) {
                ((SwipeRefreshLayout) findViewById(R.id.sw_refresh))
                        .setEnabled(isFirstVisible && getAdapter().getItemCount() > 0);
            }
        };
        ((RecyclerView) findViewById(R.id.rv_list)).addOnScrollListener(scrollListener);
        adapter.setCallback(new ListPermitAdapter.ItemClickCallback() {
            @Override
            public void onClick(Permit data) {
            }

            @Override
            public void onDelete(Permit data) {
                showLoadingDialog();
            }
        });
        ((FloatingActionButton) findViewById(R.id.btn_add)).setOnClickListener(view -> openAddPage());
    }

    /**
     * The spinner turned on here is switched off by setData or showErrorMessage. The adapter is
     * cleared first because setItems appends, and skipping the clear would duplicate every row.
     */
    @Override
    public void reloadData() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        adapter.clearAdapter();
        ListPermitPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadData();
        }
    }

    /**
     * This is called from onResume, so the title, up arrow and flat elevation are applied again
     * each time the screen returns to the foreground.
     */
    private void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.lbl_aply_permit));
            actionBar.setElevation(0f);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
    }

    /**
     * The presenter disposes the pending request so that its callbacks no longer reach the
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ListPermitPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void openAddPage() {
        startActivityForResult(
                new Intent(ListPermitActivity.this, AddPermitActivity.class),
                CODE_OPEN_ADD
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any result marked RESULT_OK reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            reloadData();
        }
    }

    /**
     * Request code passed to the add screen when it is started.
     */
    private final int CODE_OPEN_ADD = 1001;

    private final int CODE_OPEN_EDIT = 1002;

    /**
     * Stops both progress indicators and then appends the fetched permits after any rows already
     * present.
     */
    @Override
    public void setData(List<Permit> list) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        adapter.setItems(list);
    }


    /**
     * Three codes send the user to another screen: login, maintenance or update. Any other code,
     * including the interactor's 999 for non-REST failures unless a constant equals it, only shows
     * the message as a toast.
     */
    @Override
    public void showErrorMessage(int code, String msg) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        RestException.Companion companion = RestException.Companion;
        if (code == companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (code == companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else {
            CustomExtKt.toast(this, this, msg);
        }
    }


    /**
     * A null message skips the toast but still reloads the list.
     */
    @Override
    public void showSuccessMessage(String message) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        reloadData();
    }

}
