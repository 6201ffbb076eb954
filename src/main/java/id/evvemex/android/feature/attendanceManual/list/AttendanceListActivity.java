/*
 * Shows a pull-to-refresh list of manual attendance records and lets the user add a record or end
 * a staff member's work. Startup renders the views and asks the presenter for the first load.
 * reloadData clears the adapter and shows the spinner. The presenter later answers with setData,
 * showErrorMessage or showSuccessMessage, and each of these stops the spinner. Tapping a row opens
 * a confirmation dialog whose OK button sends the record's staff value to the presenter's
 * onLogout, and a successful finish triggers another reload, as does returning with RESULT_OK from
 * the add screen.
 */
package id.evvemex.android.feature.attendanceManual.list;

import android.content.DialogInterface;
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
import id.evvemex.android.feature.attendanceManual.precense.AttendanceActivity;
import id.evvemex.android.models.slip.Absent;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.ui.EndlessRecyclerViewScrollListener;
import id.evvemex.android.ui.ext.CustomExtKt;

import java.util.List;
import java.util.Objects;

public final class AttendanceListActivity
  extends BaseActivity<AttendanceListPresenter, AttendanceListContract.View>
  implements AttendanceListContract.View
{
  /**
   * Reset on every swipe refresh so its paging state starts over with the cleared list; its
   * onLoadMore is empty, so each load fetches the whole list in one request.
   */
  private EndlessRecyclerViewScrollListener scrollListener;
  /**
   * Request code given to startActivityForResult for the add screen; onActivityResult never
   * compares it.
   */
  private final int CODE_OPEN_ADD = 1001;
  private final int CODE_OPEN_EDIT = 1002;
  /**
   * Lives as long as the activity; reloadData empties it and setData appends to it.
   */
  private final AttendanceListAdapter adapter = new AttendanceListAdapter();
  
  /**
   * Wires the refresh gesture, list, scroll listener, row callbacks and add button;
   * startingUpActivity calls it before the presenter's first load, so scrollListener exists before
   * onRefresh can use it.
   */
  private final void renderView()
  {
    ((SwipeRefreshLayout)findViewById(R.id.sw_refresh)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
    {
      @Override
      public final void onRefresh()
      {
        // Resetting before reloadData keeps the listener's counters aligned with the now-empty
        // adapter.
        scrollListener.resetState();
        reloadData();
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    RecyclerView recyclerView = (RecyclerView)findViewById(R.id.rv_list);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView = (RecyclerView)findViewById(R.id.rv_list);
    recyclerView.setAdapter(adapter);
    this.scrollListener = new EndlessRecyclerViewScrollListener(layoutManager)
    {
      @Override
      public void onFirstItemVisible(boolean visible)
      {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)AttendanceListActivity.this.findViewById(R.id.sw_refresh);
        // Refresh by gesture is enabled only while the top row is visible and the adapter has
        // items; with 0 items it is disabled even at the top.
        swipeRefreshLayout.setEnabled(visible && AttendanceListActivity.this.getAdapter().getItemCount() > 0);
      }
      
      @Override
      public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {}
    };
    recyclerView = (RecyclerView)findViewById(R.id.rv_list);
    recyclerView.addOnScrollListener(scrollListener);
    adapter.setCallback(new AttendanceListAdapter.ItemClickCallback()
    {
      @Override
      public void onClick(Absent data)
      {
        openEditPage(data);
      }
      
      @Override
      public void onDelete(Absent data)
      {
        showLoadingDialog();
      }
    });
    ((FloatingActionButton)findViewById(R.id.btn_add)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        openAddPage();
      }
    });
  }
  
  private final void setupToolbar()
  {
    // getSupportActionBar returns null when the theme provides no action bar, so every setting
    // sits behind this check.
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setTitle(getString(R.string.lbl_attendance));
      actionBar.setElevation(0.0F);
    }
  }
  
  public final AttendanceListAdapter getAdapter()
  {
    return adapter;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // The request code is not checked, so a successful return from
    // either the add or the edit request reloads the list.
    if (resultCode == RESULT_OK) {
      reloadData();
    }
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    AttendanceListPresenter presenter = getPresenter();
    if (presenter != null) {
      presenter.onDestroy();
    }
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The up arrow closes the screen; the item is still passed to super, whose result is returned.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Runs on every resume, so the title, up button and flat elevation are applied again each time
    // the screen returns to the foreground.
    setupToolbar();
  }
  
  @Override
  public void openAddPage()
  {
    Intent intent = new Intent(this, AttendanceActivity.class);
    startActivityForResult(intent, CODE_OPEN_ADD);
  }
  
  @Override
  public void openEditPage(final Absent data)
  {
    // Asks for confirmation and, on OK, ends the staff member's work through the presenter; the
    // message is a fixed prefix followed by the staff name, and a null name throws before the
    // dialog is shown.
    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogPhoto);
    builder.setTitle("Info");
    StringBuilder messageBuilder = new StringBuilder("Tekan Oke Untuk mengakhiri Pekerjaan ");
    String nameStaff = data.getName_staff();
    Objects.requireNonNull(nameStaff);
    builder.setMessage(messageBuilder.append(nameStaff).toString());
    builder.setCancelable(true);
    builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
    {
      @Override
      public final void onClick(DialogInterface dialog, int which)
      {
        dialog.dismiss();
        AttendanceListPresenter presenter = AttendanceListActivity.this.getPresenter();
        if (presenter != null)
        {
          // The record's staff value, not its display name, is the id sent to the finish request;
          // a null value throws inside the click handler.
          String staff = data.getStaff();
          Objects.requireNonNull(staff);
          presenter.onLogout(staff);
        }
      }
    });
    builder.show();
  }
  
  @Override
  public void reloadData()
  {
    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.sw_refresh);
    // The spinner stays on until setData, showErrorMessage or showSuccessMessage turns it off.
    swipeRefreshLayout.setRefreshing(true);
    // setItems appends, so clearing first keeps a reload from duplicating rows.
    adapter.clearAdapter();
    AttendanceListPresenter presenter = getPresenter();
    if (presenter != null) {
      presenter.loadData();
    }
  }
  
  @Override
  public void setData(List<Absent> list)
  {
    // Hides any loading dialog and stops the spinner before the new rows are appended.
    hideLoadingDialog();
    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.sw_refresh);
    swipeRefreshLayout.setRefreshing(false);
    adapter.setItems(list);
  }
  
  @Override
  public void showErrorMessage(int code, String msg)
  {
    hideLoadingDialog();
    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.sw_refresh);
    swipeRefreshLayout.setRefreshing(false);
    // Three server codes send the user to another screen (login, maintenance, update); any other
    // code shows msg as a toast.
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
  
  @Override
  public void showSuccessMessage(String message)
  {
    hideLoadingDialog();
    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.sw_refresh);
    swipeRefreshLayout.setRefreshing(false);
    if (message != null) {
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    // A successful finish is followed by a fresh fetch, so the list is refetched after the change.
    reloadData();
  }
  
  @Override
  public void startingUpActivity(Bundle savedInstanceState)
  {
    renderView();
    AttendanceListPresenter presenter = getPresenter();
    if (presenter != null) {
      presenter.onViewCreated();
    }
  }
  
  @Override
  public AttendanceListPresenter createPresenter()
  {
    // The activity serves as both the Context and the View for the presenter.
    return new AttendanceListPresenter(this, this);
  }
  
  @Override
  public int createLayout()
  {
    return R.layout.activity_list_attendance;
  }
}
