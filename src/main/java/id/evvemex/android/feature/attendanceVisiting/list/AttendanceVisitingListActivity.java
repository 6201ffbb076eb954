/*
 * Shows the user's visit attendance records in a pull-to-refresh list, and lets the user end a
 * visit or start a new one. It acts as the MVP view. Startup builds the widgets and asks the
 * presenter for data, and the presenter answers through setData, showErrorMessage or
 * showSuccessMessage. The adapter appends rather than replaces, so reloads go through reloadData:
 * it clears the list first and shows the refresh spinner, which each answer turns off. Tapping a
 * row opens a confirm dialog whose OK ends that visit, and success reloads the list.
 */
package id.evvemex.android.feature.attendanceVisiting.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.evvemex.android.R;
import id.evvemex.android.base.BaseActivity;
import id.evvemex.android.feature.attendanceVisiting.precense.AttendanceActivity;
import id.evvemex.android.models.slip.Absent;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.ui.EndlessRecyclerViewScrollListener;
import id.evvemex.android.ui.ext.CustomExtKt;

import java.util.List;
import java.util.Objects;

public final class AttendanceVisitingListActivity
        extends BaseActivity<AttendanceVisitingListPresenter, AttendanceVisitingListContract.View>
        implements AttendanceVisitingListContract.View {

    /**
     * Created with the activity so that renderView can attach it and the view contract methods can
     * fill or clear it.
     */
    private final AttendanceVisitingListAdapter adapter = new AttendanceVisitingListAdapter();

    /**
     * Assigned in renderView; the refresh lambda reads it only when a refresh fires, and by then
     * it has been set.
     */
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Request code for the add screen; onActivityResult reloads on any RESULT_OK without checking
     * which request code came back.
     */
    private final int CODE_OPEN_ADD = 1001;
    private final int CODE_OPEN_EDIT = 1002;

    public final AttendanceVisitingListAdapter getAdapter() {
        return adapter;
    }

    /**
     * The widgets must exist before the first load, because the presenter's answer goes straight
     * into the adapter and the refresh layout.
     */
    @Override
    public void startingUpActivity(Bundle savedInstanceState) {

        renderView();

        AttendanceVisitingListPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onViewCreated();
        }
    }

    @Override
    public AttendanceVisitingListPresenter createPresenter() {
        return new AttendanceVisitingListPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_list_attendance;
    }

    private void renderView() {

        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setOnRefreshListener(() -> {
            // Resets the scroll listener's state before the list is cleared and fetched again.
            scrollListener.resetState();
            reloadData();
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                this, RecyclerView.VERTICAL, false
        );
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);

        // Kept so that pull-to-refresh can be switched on and off from the listener's first-item
        // visibility reports.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

            }

            // Pull-to-refresh is allowed only while the top row is visible and the list has rows,
            // so a downward drag further down the list scrolls instead of refreshing.
            @Override
            public void onFirstItemVisible(boolean visible) {
                ((SwipeRefreshLayout) findViewById(R.id.sw_refresh))
                        .setEnabled(visible && adapter.getItemCount() > 0);
            }
        };
        rvList.addOnScrollListener(scrollListener);

        // Row taps go to openEditPage, which asks for confirmation before ending the visit. The
        // delete hook shows the loading dialog, which the next setData, showErrorMessage or
        // showSuccessMessage hides.
        adapter.setCallback(new AttendanceVisitingListAdapter.ItemClickCallback() {
            @Override
            public void onClick(Absent data) {
                openEditPage(data);
            }

            @Override
            public void onDelete(Absent data) {
                showLoadingDialog();
            }

        });

        ((FloatingActionButton) findViewById(R.id.btn_add)).setOnClickListener(view -> openAddPage());
    }

    /**
     * Called from onResume, so the title, up arrow and flat elevation are applied again each time
     * the screen comes back to the foreground.
     */
    private void setupToolbar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(getString(R.string.lbl_visit_data));
            supportActionBar.setElevation(0f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        setupToolbar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child activity that returns RESULT_OK triggers a full reload; other results leave
        // the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            reloadData();
        }
    }

    /**
     * Disposes the interactor's pending requests through the presenter, so no response is
     * delivered to this destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AttendanceVisitingListPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * The toolbar up arrow closes this screen; every item still falls through to the base
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /*
    * ---------------------------------
    * View Contract
    * ---------------------------------
    * */
    @Override
    public void reloadData() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        // Clearing before the request matters: setItems appends, so without this a reload would
        // show each record twice.
        adapter.clearAdapter();
        AttendanceVisitingListPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public void setData(List<Absent> list) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        // Rows are added after the spinner stops; reloadData has already cleared the list, and on
        // the first load it is still empty.
        adapter.setItems(list);
    }

    @Override
    public void showErrorMessage(int code, String msg) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        RestException.Companion companion = RestException.Companion;
        // The session, maintenance and update codes from RestException switch screens. Any other
        // code only shows msg as a toast; this includes the interactor's 999 for non-REST errors,
        // unless it equals one of these codes.
        if (code == companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        }
        else if (code == companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        }
        else if (code == companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        }
        else {
            CustomExtKt.toast(this, this, msg);
        }
    }

    @Override
    public void showSuccessMessage(String message) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        // Reloads after a visit is finished, so the row's status and background show the server's
        // new state.
        reloadData();
    }

    /**
     * Launches the add screen for a result, so that onActivityResult can reload once it returns
     * RESULT_OK.
     */
    @Override
    public void openAddPage() {
        Intent intent = new Intent(this, AttendanceActivity.class);
        startActivityForResult(intent, CODE_OPEN_ADD);
    }

    /**
     * Opens a confirmation dialog rather than an edit screen. Only OK starts the finish request;
     * cancelling or dismissing leaves the record as it is.
     */
    @Override
    public void openEditPage(Absent data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogPhoto);
        builder.setTitle("Info");
        builder.setMessage("Tekan Oke Untuk mengakhiri Kunjungan");
        builder.setCancelable(true);
        builder.setPositiveButton("OK", (dialog, id) -> {
            dialog.dismiss();
            AttendanceVisitingListPresenter presenter = getPresenter();
            if (presenter != null) {
                // Throws NullPointerException if the record has no attendance id, so only records
                // with an id can be finished.
                presenter.onLogout(Objects.requireNonNull(data.getId_attendance()));
            }
        });
        builder.show();
    }
}
