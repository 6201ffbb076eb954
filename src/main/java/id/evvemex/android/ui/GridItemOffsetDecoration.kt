package id.evvemex.android.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of [spacing] pixels around and between the cells of a grid: outer edges and gaps between
 * cells are all [spacing] wide. Under another layout manager every item gets [spacing] on each side.
 */
class GridItemOffsetDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val manager = parent.layoutManager
        if (position == RecyclerView.NO_POSITION || manager !is GridLayoutManager) {
            outRect.set(spacing, spacing, spacing, spacing)
            return
        }
        val spanCount = manager.spanCount
        val lookup = manager.spanSizeLookup
        val spanIndex = lookup.getSpanIndex(position, spanCount)
        val spanSize = lookup.getSpanSize(position)
        val row = lookup.getSpanGroupIndex(position, spanCount)

        outRect.left = spacing - spanIndex * spacing / spanCount
        outRect.right = (spanIndex + spanSize) * spacing / spanCount
        outRect.top = if (row == 0) spacing else 0
        outRect.bottom = spacing
    }
}
