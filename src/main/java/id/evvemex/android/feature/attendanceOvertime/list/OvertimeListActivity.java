/*
 * Shows the overtime attendance list, with pull-to-refresh and a button that opens
 * OvertimeActivity to add an entry. reloadData turns on the spinner, clears the adapter, because
 * setItems only appends, and asks the presenter to load. Results come back through setData,
 * showErrorMessage or showSuccessMessage, and each of them stops the spinner and hides the loading
 * dialog. Returning from the add screen with an OK result triggers a reload.
 */
package id.evvemex.android.feature.attendanceOvertime.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.evvemex.android.R;
import id.evvemex.android.base.BaseActivity;
import id.evvemex.android.feature.attendanceOvertime.precense.OvertimeActivity;
import id.evvemex.android.models.slip.Absent;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.ui.EndlessRecyclerViewScrollListener;
import id.evvemex.android.ui.ext.CustomExtKt;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OvertimeListActivity  extends BaseActivity<OvertimeListPresenter, OvertimeListContract.View>
    implements OvertimeListContract.View
{

    private final OvertimeListAdapter adapter = new OvertimeListAdapter();
    /**
     * Request code for the add screen; onActivityResult does not check it, so any OK result
     * reloads the list.
     */
    private final int CODE_OPEN_ADD =1001;
    private final int CODE_OPEN_EDIT = 1002;

    /**
     * Created in renderView, which must run before any refresh because onRefresh resets it.
     */
    private EndlessRecyclerViewScrollListener scrollListener;

    public final OvertimeListAdapter getAdapter() {
        return this.adapter;
    }


    private void renderView() {
        ((SwipeRefreshLayout)this.findViewById(R.id.sw_refresh)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public final void onRefresh() {
                // The scroll state is reset before reloading so the listener starts again from the
                // top of the new list.
                scrollListener.resetState();
                OvertimeListActivity.this.reloadData();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView listView = (RecyclerView)this.findViewById(R.id.rv_list);
        listView.setLayoutManager(manager);
        RecyclerView adapterView = (RecyclerView)this.findViewById(R.id.rv_list);
        adapterView.setAdapter(this.adapter);
        this.scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            public void onFirstItemVisible(boolean visible) {
                SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)OvertimeListActivity.this.findViewById(R.id.sw_refresh);
                // Example: if the top row is visible but the adapter is empty, refresh is
                // disabled; it is enabled only when visible is true and there are more than 0
                // items.
                boolean enabled = visible && OvertimeListActivity.this.getAdapter().getItemCount() > 0;
                swipeLayout.setEnabled(enabled);
            }

            public void onLoadMore(int page, int totalItemsCount, @NotNull RecyclerView view) {
            }
        };
        RecyclerView scrollView = (RecyclerView)this.findViewById(R.id.rv_list);
        scrollView.addOnScrollListener(this.scrollListener);
        this.adapter.setCallback(new OvertimeListAdapter.ItemClickCallback() {
            public void onClick(@NotNull Absent data) {
                OvertimeListActivity.this.openEditPage(data);
            }

            public void onDelete(@NotNull Absent data) {
                // Only the loading dialog is shown here; any later result hides it through
                // setData, showErrorMessage or showSuccessMessage.
                OvertimeListActivity.this.showLoadingDialog();
            }
        });

        ((FloatingActionButton)this.findViewById(R.id.btn_add)).setOnClickListener(
            new View.OnClickListener() {
                public final void onClick(View it) {
                    OvertimeListActivity.this.openAddPage();
                }
            });
    }

    public void openAddPage() {
        Intent intent = new Intent(this, OvertimeActivity.class);
        this.startActivityForResult(intent, this.CODE_OPEN_ADD);
    }

    public void openEditPage(@NotNull  Absent data) {
        // As in the manual list: confirm, then finish the staff's open overtime (keyed by phone).
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogPhoto);
        builder.setTitle("Info");
        builder.setMessage("Tekan Oke Untuk mengakhiri Lembur " + Objects.requireNonNull(data.getName_staff()));
        builder.setCancelable(true);
        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
            OvertimeListPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.onLogout(Objects.requireNonNull(data.getStaff()));
            }
        });
        builder.show();
    }

    private final void setupToolbar() {
        ActionBar actionbar = this.getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowHomeEnabled(true);
            actionbar.setTitle(this.getString(R.string.lbl_overtime));
            actionbar.setElevation(0.0F);
        }

    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return leaves the list as it is.
        if (resultCode == RESULT_OK) {
            this.reloadData();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        OvertimeListPresenter presenter = this.getPresenter();
        if (presenter != null) {
            // The presenter's own cleanup runs after the activity's onDestroy and is skipped when
            // no presenter exists.
            presenter.onDestroy();
        }
    }

    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title and up button are restored each time the screen
        // returns.
        this.setupToolbar();
    }

    public void reloadData() {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.sw_refresh);
        // The spinner stays on until one of the three result callbacks turns it off.
        refreshLayout.setRefreshing(true);
        // Cleared first because setItems appends; without this, a reload would duplicate every
        // row.
        this.adapter.clearAdapter();
        OvertimeListPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.loadData();
        }

    }

    public void setData(@NotNull List<Absent> list) {
        this.hideLoadingDialog();
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.sw_refresh);
        refreshLayout.setRefreshing(false);
        this.adapter.setItems(list);
    }

    public void showErrorMessage(int code, @NotNull String msg) {
        this.hideLoadingDialog();
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.sw_refresh);
        refreshLayout.setRefreshing(false);
        // Session-level codes leave this screen: user not found restarts login, maintenance and
        // update open their own screens, and any other code is shown as a toast.
        if (code == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            this.restartLoginActivity();
        } else if (code == RestException.Companion.getCODE_MAINTENANCE()) {
            this.openMaintenanceActivity();
        } else if (code == RestException.Companion.getCODE_UPDATE_APP()) {
            this.openUpdateActivity();
        } else {
            CustomExtKt.toast(this, this, msg);
        }

    }

    public void showSuccessMessage(@Nullable String message) {
        this.hideLoadingDialog();
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.sw_refresh);
        refreshLayout.setRefreshing(false);
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

        // A success message is followed by a full reload, so the list shows the server's current
        // state.
        this.reloadData();
    }

    public void startingUpActivity(@Nullable Bundle savedInstanceState) {
        // The views, listeners and adapter must be in place before the presenter starts, so
        // renderView comes first.
        this.renderView();
        OvertimeListPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onViewCreated();
        }

    }

    @NotNull
    public OvertimeListPresenter createPresenter() {
        return new OvertimeListPresenter(this, this);
    }

    public int createLayout() {
        return R.layout.activity_list_attendance;
    }

}
