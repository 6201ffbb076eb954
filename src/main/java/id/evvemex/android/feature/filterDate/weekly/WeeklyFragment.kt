/*
 * Shows a vertical list of FilterDialogDate entries with previous and next month buttons, and
 * passes any tapped entry to the host activity. The presenter supplies the content. initAction
 * wires up the views and then hands the activity's intent to the presenter, which calls back
 * setList and setMonthYear. The host must implement Listener, and onAttach checks this.
 */
package id.evvemex.android.feature.filterDate.weekly

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import id.evvemex.android.R
import id.evvemex.android.base.BaseFragment
import id.evvemex.android.models.FilterDialogDate

class WeeklyFragment : BaseFragment<WeeklyPresenter, WeeklyContract.View>(), WeeklyContract.View {
    private val TAG = WeeklyFragment::class.java.simpleName

    /**
     * Created once per fragment; setList replaces its items rather than swapping adapters.
     */
    private val adapter = WeeklyAdapter()
    /**
     * Assigned in onAttach; the safe call means a tap with no listener does nothing.
     */
    private var listener: Listener? = null

    companion object {
        @JvmStatic
        fun newInstance(): WeeklyFragment {
            // The bundle is empty, so the fragment reads no arguments.
            val args = Bundle()
            val fragment = WeeklyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * setMonthYear reads this, so calling it before initAction throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _view: View
    override fun initAction(view: View) {
        // Must be assigned before renderView, which looks up every view through it.
        _view = view
        renderView()

        // Called after the adapter is attached, so list data the presenter pushes has somewhere to
        // go; activity!! throws if the fragment is detached.
        presenter?.onViewCreated(activity!!.intent)
    }

    private fun renderView() {
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        _view.findViewById<RecyclerView>(R.id.rv_list).layoutManager = layoutManager

        _view.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        adapter.setCallback(object : WeeklyAdapter.ItemClickCallback {
            override fun onClick(data: FilterDialogDate) {
                listener?.onSelected(data)
            }
        })

        // The buttons only notify the presenter; the list and title change when the presenter
        // calls setList or setMonthYear.
        _view.findViewById<ImageView>(R.id.btn_next).setOnClickListener {
            presenter?.onNextMonth()
        }

        _view.findViewById<ImageView>(R.id.btn_prev).setOnClickListener {
            presenter?.onPrevMonth()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws at attach time if the host lacks Listener, not at the first tap.
        this.listener = if (context is WeeklyFragment.Listener) {
            context
        } else {
            throw RuntimeException("$context must implement Listener")
        }
    }

    override fun onCreateLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_filter_weekly, container, false)
    }

    override fun createPresenter(): WeeklyPresenter {
        return WeeklyPresenter(activity as Context, this)
    }

    override fun setList(list: MutableList<FilterDialogDate>, selected: FilterDialogDate) {
        // The selected entry goes with the list so the adapter can mark it.
        adapter.setItems(list, selected)
    }

    override fun setMonthYear(year: String) {
        _view.findViewById<TextView>(R.id.tv_year).text = year
    }

    interface Listener {
        fun onSelected(data: FilterDialogDate)
    }
}
