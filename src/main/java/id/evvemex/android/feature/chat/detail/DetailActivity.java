/*
 * Shows one conversation and sends messages in it through DetailPresenter. startingUpActivity
 * wires the list, pull-to-refresh and the send button, then hands the launching Intent to the
 * presenter. Loads go through reloadData to presenter.loadDetail and come back through
 * setProducts. Sending goes through onCheck and ends in showMessage, onClose or openSuccessPage,
 * and each of those hides the loading dialog. The title comes from setInfo, and the subtitle comes
 * from the role and premium callbacks.
 */
package id.evvemex.android.feature.chat.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import id.evvemex.android.R;
import id.evvemex.android.base.BaseActivity;
import id.evvemex.android.models.chat.DetailChat;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.ui.ext.CustomExtKt;

import java.util.List;

/**
 * One conversation. The caller hands the other side's phone number as the extra "data" (and
 * "main" = opened from the main screen); the messages load from it and a sent message goes to it.
 */
public final class DetailActivity extends BaseActivity<DetailPresenter, DetailContract.View> implements DetailContract.View {

    /**
     * Created once with the activity, so setProducts refills the same adapter each time.
     */
    private final DetailAdapter adapter = new DetailAdapter();
    /** Role and package of the user, shown under the title. */
    private String role = "";
    /**
     * Set by onPremiumPage; showSubtitle combines it with role.
     */
    private boolean premium = false;

    @Override
    public int createLayout() {
        return R.layout.activity_detail_chat;
    }

    @Override
    public DetailPresenter createPresenter() {
        return new DetailPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle bundle) {
        renderView();
        // getPresenter may return null, so each call through it is guarded.
        DetailPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onViewCreated(getIntent());
        }
    }

    private void renderView() {
        // setInfo replaces it with the conversation's name.
        setTitle(R.string.lbl_chat);
        RecyclerView list = findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The newest message sits at the bottom, next to the message field.
        layoutManager.setStackFromEnd(true);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        // What happens when a message is tapped is left to the presenter's getData.
        adapter.setCallback(new DetailAdapter.ItemClickCallback() {
            @Override
            public void onClick(DetailChat.Data data) {
                DetailPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.getData(data);
                }
            }
        });
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the same way as onRefresh. The spinner stays on until setProducts
                // or showMessage turns it off.
                reloadData();
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard closes and the loading dialog opens before the presenter checks the
                // text. showMessage, setProducts, onClose(int) and openSuccessPage close that
                // dialog.
                hideKeyboard();
                showLoadingDialog();
                // Trimmed, so a message made only of spaces reaches onCheck as empty.
                String detail = ((EditText) findViewById(R.id.et_message)).getText().toString().trim();
                DetailPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.onCheck(detail);
                }
            }
        });
    }

    /**
     * The other side's phone number, from the extra "data".
     */
    @Override
    public String getPhone() {
        // getStringExtra returns null when the caller set no "data" extra.
        return getIntent().getStringExtra("data");
    }

    @Override
    public void showMessage(int code, String msg) {
        // Closes the dialog and the spinner first, so a redirect or a toast never leaves them up.
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        RestException.Companion companion = RestException.Companion;
        // The session, maintenance and update codes go to their screens; any other code toasts the
        // message if there is one.
        if (code == companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (code == companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else if (msg != null) {
            CustomExtKt.toast(this, this, msg);
        }
    }

    @Override
    public void onPremiumPage(boolean premium) {
        this.premium = premium;
        showSubtitle();
    }

    @Override
    public void onMasterPage() {
        role = "Master";
        showSubtitle();
    }

    @Override
    public void onStaffPage() {
        role = "Staff";
        showSubtitle();
    }

    @Override
    public void onManagerPage() {
        role = "Manager";
        showSubtitle();
    }

    /**
     * The conversation's name as the title; the subtitle keeps the role and package.
     */
    @Override
    public void setInfo(String name, String detail, String status, String date) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // A null name keeps the lbl_chat title set in renderView. The detail, status and date
            // arguments are not shown.
            if (name != null) actionBar.setTitle(name);
        }
    }

    @Override
    public void setProducts(List<DetailChat.Data> list) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        // Clears and then refills, so a reload replaces the list instead of adding to it. The last
        // message is then scrolled into view.
        adapter.clearAdapter();
        adapter.setItems(list);
        if (adapter.getItemCount() > 0) {
            ((RecyclerView) findViewById(R.id.rv_list)).scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Send is possible only with some text.
     */
    @Override
    public void enableBtn(String detail) {
        ((MaterialButton) findViewById(R.id.btn_send)).setEnabled(detail != null && !detail.trim().isEmpty());
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onClose(int resultCode) {
        hideLoadingDialog();
        // Returns the launching Intent, with its extras, as the result.
        setResult(resultCode, getIntent());
        finish();
    }

    /**
     * The message field and send button; the presenter shows them (View.VISIBLE) once loaded.
     */
    @Override
    public void hideShowActionButton(int visibility) {
        ((LinearLayout) findViewById(R.id.ll_send)).setVisibility(visibility);
    }

    @Override
    public void openSuccessPage(String orderNo) {
        hideLoadingDialog();
        // Not cancellable, so only OK closes it, and OK closes the screen with RESULT_OK.
        new AlertDialog.Builder(this, R.style.DialogPhoto)
                .setTitle("Info")
                .setMessage(orderNo)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                })
                .show();
    }

    @Override
    public void reloadData() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        DetailPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadDetail();
        }
    }

    @Override
    public void openShare(String content) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, content);
        // The system chooser lets the user pick the app, and its title uses lbl_chat.
        startActivity(Intent.createChooser(share, getString(R.string.lbl_chat)));
    }

    private void showSubtitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Examples: premium with role "Staff" gives "Staff · Premium". Premium with no role
            // gives "Premium". Not premium gives the role alone, which is empty until a role
            // callback runs.
            actionBar.setSubtitle(premium ? (role.isEmpty() ? "Premium" : role + " · Premium") : role);
        }
    }

    @Override
    public void onDestroy() {
        // Super runs first, and then the presenter is told to end.
        super.onDestroy();
        DetailPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // An elevation of 0 removes the action bar's shadow; this is set again on each resume.
            actionBar.setElevation(0.0f);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen; super still runs.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
