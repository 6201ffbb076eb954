package id.evvemex.android.feature.addOn.workManagement.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.evvemex.android.R
import id.evvemex.android.models.staff.Staff

/**
 * Staff rows. Rows only grow through setItems until clearAdapter empties them.
 */
class StaffListAdapter : RecyclerView.Adapter<StaffListAdapter.ViewHolder>() {

    private val items = ArrayList<Staff>()
    private var callback: ItemClickCallback? = null

    fun setCallback(callback: ItemClickCallback?) {
        this.callback = callback
    }

    fun clearAdapter() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setItems(list: List<Staff>) {
        val from = items.size
        items.addAll(list)
        notifyItemRangeInserted(from, list.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_staff, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(items[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameTv: TextView = view.findViewById(R.id.tv_name)
        private val phoneTv: TextView = view.findViewById(R.id.tv_phone)

        fun bindData(data: Staff) {
            nameTv.text = data.full_name ?: ""
            phoneTv.text = data.phone_number ?: ""
            itemView.setOnClickListener { callback?.onClick(data) }
        }
    }

    interface ItemClickCallback {
        fun onClick(data: Staff)
    }
}
