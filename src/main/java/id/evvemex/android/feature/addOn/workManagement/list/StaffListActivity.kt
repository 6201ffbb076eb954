/*
 * Shows a searchable, pull-to-refresh list of staff and opens a map screen for the tapped staff
 * member. The presenter fetches data and answers through setData, showErrorMessage or
 * showSuccessMessage, and each of these stops the refresh spinner. renderView must run before
 * anything touches scrollListener, so startingUpActivity builds the views before it asks the
 * presenter for data. When the map screen returns RESULT_OK, the list is cleared and loaded again.
 */
package id.evvemex.android.feature.addOn.workManagement.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import id.evvemex.android.R
import id.evvemex.android.base.BaseActivity
import id.evvemex.android.feature.maps.MapActivity
import id.evvemex.android.models.staff.Staff
import id.evvemex.android.rest.entity.RestException
import id.evvemex.android.ui.EndlessRecyclerViewScrollListener
import id.evvemex.android.ui.ext.toast
import kotlinx.android.synthetic.main.activity_list_staffwork.*

class StaffListActivity : BaseActivity<StaffListPresenter, StaffListContract.View>(), StaffListContract.View {

    // Assigned only in renderView. The refresh listener calls resetState on it, which works
    // because a swipe can only happen after renderView has finished.
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener

    private fun renderView() {

        // Resetting the listener's paging state before the reload lets its item counting start
        // over with the new, empty list.
        sw_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                scrollListener.resetState()
                reloadData()
            }
        })

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_list.layoutManager = layoutManager
        rv_list.adapter = adapter
        // This listener is used here only to switch the swipe gesture on and off. onLoadMore does
        // nothing, so scrolling never fetches another page.
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {}
            override fun onFirstItemVisible(isVisible: Boolean) {
                // Swiping is allowed only when the first row is visible and the list has rows.
                // With 0 items the gesture stays off, even though the top is visible.
                sw_refresh.isEnabled = isVisible && adapter.itemCount > 0
            }
        }
        rv_list.addOnScrollListener(scrollListener)

        adapter.setCallback(object : StaffListAdapter.ItemClickCallback {
            override fun onClick(data: Staff) {
                openTrackPage(data)
            }
        })
    }

    // Property initializers run during construction, so the adapter already exists when renderView
    // uses it, even though it is declared lower down.
    val adapter = StaffListAdapter()

    private fun setupToolbar() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.lbl_tracking_staff)
            elevation = 0f
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search_one, menu)
        val menuItem = menu.findItem(R.id.action_search)
        val searchViews = menuItem.actionView as SearchView
        searchViews.queryHint = getString(R.string.lbl_search_staff)
        searchViews.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Every keystroke clears the list, shows the spinner and starts a new presenter
            // search. Returning false leaves the SearchView to do its default handling.
            override fun onQueryTextChange(newText: String): Boolean {
                adapter.clearAdapter()
                sw_refresh.isRefreshing = true
                presenter?.search(newText)
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })

        return true
    }
    private val CODE_OPEN_TRACK = 1002

    override fun createLayout(): Int = R.layout.activity_list_staffwork

    override fun createPresenter(): StaffListPresenter = StaffListPresenter(this, this)

    // The order matters: the adapter and listeners are attached before the presenter starts work
    // that may call setData.
    override fun startingUpActivity(savedInstanceState: Bundle?) {
        renderView()
        presenter?.onViewCreated()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    // The same key is sent under both the "data" and "key" extras.
    override fun openTrackPage(data: Staff) {
        val key = data.key
        val intent = Intent(this, MapActivity::class.java)
        intent.putExtra("data", key)
        intent.putExtra("key", key)
        startActivityForResult(intent, CODE_OPEN_TRACK)
    }

    override fun reloadData() {
        sw_refresh.isRefreshing = true
        adapter.clearAdapter()
        presenter?.loadData()
    }

    // setItems is given the whole result list, and both progress indicators are hidden before it.
    override fun setData(list: List<Staff>) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        adapter.setItems(list)
    }

    override fun showErrorMessage(code: Int, msg: String) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        // Account, maintenance and update codes send the user to another screen. Any other code
        // only shows the message as a toast.
        when (code) {
            RestException.CODE_USER_NOT_FOUND -> restartLoginActivity()
            RestException.CODE_MAINTENANCE -> openMaintenanceActivity()
            RestException.CODE_UPDATE_APP -> openUpdateActivity()
            else -> toast(this, msg)
        }
    }

    override fun showSuccessMessage(message: String?) {
        hideLoadingDialog()
        sw_refresh.isRefreshing = false
        message?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        // After a success toast, the list is always reloaded from scratch.
        reloadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any result of RESULT_OK triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            reloadData()
        }
    }
}
