/*
 * Lists the FilterDialogDate weeks passed to setItems, with each row showing a name and "start -
 * end", and reports a tapped week through ItemClickCallback. The row equal to the given selection
 * is marked. setItems replaces both the rows and the selection and redraws every row.
 */
package id.evvemex.android.feature.filterDate.weekly

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import id.evvemex.android.R
import id.evvemex.android.models.FilterDialogDate

/**
 * The weeks of one month; the chosen week is shown bold in the primary colour.
 */
class WeeklyAdapter : RecyclerView.Adapter<WeeklyAdapter.ViewHolder>() {

    /**
     * The adapter's own list. setItems copies into it, so later changes to the caller's list don't
     * show here.
     */
    private val items = ArrayList<FilterDialogDate>()
    /**
     * May be null or missing from items; in either case no row is marked.
     */
    private var selected: FilterDialogDate? = null
    private var callback: ItemClickCallback? = null

    fun setCallback(callback: ItemClickCallback?) {
        this.callback = callback
    }

    fun setItems(list: List<FilterDialogDate>, selected: FilterDialogDate?) {
        items.clear()
        items.addAll(list)
        this.selected = selected
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_weekly, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(items[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameTv: TextView = view.findViewById(R.id.tv_name)
        private val dateTv: TextView = view.findViewById(R.id.tv_date)

        fun bindData(data: FilterDialogDate) {
            nameTv.text = data.name
            dateTv.text = "${data.startDate} - ${data.endDate}"
            // Both branches set the style, so a recycled row never keeps an old mark.
            val chosen = data == selected
            nameTv.setTypeface(null, if (chosen) Typeface.BOLD else Typeface.NORMAL)
            nameTv.setTextColor(
                if (chosen) ContextCompat.getColor(itemView.context, R.color.colorPrimary)
                else dateTv.currentTextColor
            )
            // Set on every bind, so a recycled row reports the week it now shows.
            itemView.setOnClickListener { callback?.onClick(data) }
        }
    }

    interface ItemClickCallback {
        fun onClick(data: FilterDialogDate)
    }
}
