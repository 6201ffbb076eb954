/*
 * Binds News entries into the home grid, and each cell shows the entry's title and either a
 * bundled drawable named in img or an image loaded by Glide. Taps go to the one ItemClickCallback
 * held by the adapter, and with none set a tap does nothing.
 */
package id.evvemex.android.feature.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.evvemex.android.R
import id.evvemex.android.models.news.News
import id.evvemex.android.utils.glide.GlideApp

/**
 * The home grid of news entries. Each setItems replaces the whole grid, since every load brings
 * the full list.
 */
class MenuAdapter : RecyclerView.Adapter<MenuAdapter.ViewHolder>() {

    /**
     * Owned by the adapter: setItems copies the entries, so later changes to the caller's list do
     * not reach the grid until the next setItems.
     */
    private val items = ArrayList<News>()
    private var callback: ItemClickCallback? = null

    fun setCallback(callback: ItemClickCallback?) {
        this.callback = callback
    }

    fun setItems(list: List<News>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_menu, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(items[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val photoIv: ImageView = view.findViewById(R.id.iv_photo)
        private val nameTv: TextView = view.findViewById(R.id.tv_name)

        fun bindData(data: News) {
            nameTv.text = data.title
            // A missing img is treated as an empty string and so goes to the Glide branch, never
            // to the drawable lookup.
            val img = data.img ?: ""
            // Built-in entries name a drawable as text ("R.drawable.clock"); the others carry a URL.
            if (img.startsWith(DRAWABLE_PREFIX)) {
                val context = itemView.context
                // getIdentifier answers 0 when no drawable has that name, so "R.drawable.nosuch"
                // shows the logo, and the name is looked up only in this app's package.
                val id = context.resources.getIdentifier(img.removePrefix(DRAWABLE_PREFIX), "drawable", context.packageName)
                photoIv.setImageResource(if (id != 0) id else R.drawable.logo_bulat)
            } else {
                // Glide shows the logo while the image loads and again if the load fails.
                GlideApp.with(itemView.context)
                    .load(img)
                    .placeholder(R.drawable.logo_bulat)
                    .error(R.drawable.logo_bulat)
                    .into(photoIv)
            }
            // Read at tap time, so a callback set after binding still applies.
            itemView.setOnClickListener { callback?.onClick(data) }
        }
    }

    interface ItemClickCallback {
        fun onClick(data: News)
    }

    private companion object {
        const val DRAWABLE_PREFIX = "R.drawable."
    }
}
