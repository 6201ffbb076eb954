/*
 * Shows a refreshable list of events and returns the one the user taps to the caller as the
 * activity result. Startup wires the views and then asks the presenter for data. The presenter
 * later calls setData, showErrorMessage or showSuccessMessage, and each of these stops the refresh
 * spinner. Every reload clears the adapter first, because the adapter only appends. Tapping a row
 * finishes the activity with RESULT_OK and the chosen event in the "data" extra.
 */
package id.evvemex.android.feature.choose.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.evvemex.android.R;
import id.evvemex.android.base.BaseActivity;
import id.evvemex.android.models.event.Event;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.ui.EndlessRecyclerViewScrollListener;
import id.evvemex.android.ui.ext.CustomExtKt;

import java.util.List;

public final class ChooseEventActivity extends BaseActivity<ChooseEventPresenter, ChooseEventContract.View> implements ChooseEventContract.View {

    /**
     * Created with the activity, so getAdapter and the scroll listener can read its item count
     * before any data has arrived.
     */
    private final ChooseEventAdapter adapter = new ChooseEventAdapter();

    /**
     * Set only in renderView; the refresh handler calls resetState on it, so renderView must run
     * before a swipe can fire.
     */
    private EndlessRecyclerViewScrollListener scrollListener;

    private final void renderView() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Resets the scroll listener's state before the list is emptied and refilled by
                // reloadData.
                scrollListener.resetState();
                reloadData();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        ((RecyclerView) findViewById(R.id.rv_list)).setLayoutManager(layoutManager);
        ((RecyclerView) findViewById(R.id.rv_list)).setAdapter(adapter);
        // Here the listener only toggles swipe-to-refresh; its load-more hook does nothing.
        this.scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onFirstItemVisible(boolean visible) {
                SwipeRefreshLayout swRefresh = (SwipeRefreshLayout) ChooseEventActivity.this.findViewById(R.id.sw_refresh);
                // Refresh is allowed only when the top row is visible and the list has rows, so an
                // empty list or a scrolled-down list disables the swipe gesture.
                swRefresh.setEnabled(visible && ChooseEventActivity.this.getAdapter().getItemCount() > 0);
            }

            @Override
            public void onLoadMore(int page, int itemCount, RecyclerView recyclerView) {
                // The whole list is loaded at once, nothing to page in.
            }
        };
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.addOnScrollListener(this.scrollListener);
        // Row taps are routed to onSelected, which ends the activity with that event.
        adapter.setCallback(new ChooseEventAdapter.ItemClickCallback() {
            @Override
            public void onClick(Event event) {
                onSelected(event);
            }
        });
    }

    private final void setupToolbar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle("Select Event");
            supportActionBar.setElevation(0.0f);
        }
    }

    public final ChooseEventAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChooseEventPresenter chooseEventPresenter = getPresenter();
        if (chooseEventPresenter != null) {
            chooseEventPresenter.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up arrow closes the screen, and the call still passes on to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is set up again on every resume, not only when the activity is first
        // created.
        setupToolbar();
    }

    @Override
    public void onSelected(Event event) {
        // The launching intent is reused as the result intent, so any extras it arrived with go
        // back to the caller together with "data".
        Intent intent = getIntent();
        intent.putExtra("data", event);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void reloadData() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        // The list is cleared before loading because setItems appends; without this step a reload
        // would show every row twice.
        adapter.clearAdapter();
        ChooseEventPresenter chooseEventPresenter = getPresenter();
        if (chooseEventPresenter != null) {
            chooseEventPresenter.loadData();
        }
    }

    @Override
    public void setData(List<Event> list) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        adapter.setItems(list);
    }

    @Override
    public void showErrorMessage(int code, String message) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        RestException.Companion companion = RestException.Companion;
        // User-not-found, maintenance and update codes each open their own screen. Any other code
        // only toasts the message, and a null message shows nothing.
        if (code == companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (code == companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else if (message != null) {
            CustomExtKt.toast(this, this, message);
        }
    }

    @Override
    public void showSuccessMessage(String msg) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        // A success message is followed by a full reload of the list.
        reloadData();
    }

    @Override
    public void startingUpActivity(Bundle bundle) {
        // renderView runs before onViewCreated, so the adapter and listeners exist by the time the
        // first load result arrives.
        renderView();
        ChooseEventPresenter chooseEventPresenter = getPresenter();
        if (chooseEventPresenter != null) {
            chooseEventPresenter.onViewCreated();
        }
    }

    @Override
    public ChooseEventPresenter createPresenter() {
        return new ChooseEventPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_choose_store;
    }
}
