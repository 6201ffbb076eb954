/*
 * Holds the event rows for the chooser list and reports row taps through a callback. The list
 * grows only through setItems, which appends, and shrinks only through clearAdapter, which empties
 * it. The activity pairs these two calls for each reload. Each bound row gets a click listener
 * that captures the event it shows.
 */
package id.evvemex.android.feature.choose.event;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helper.AppHelper;

import id.evvemex.android.R;
import id.evvemex.android.models.event.Event;

import java.util.ArrayList;
import java.util.List;

public final class ChooseEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ChooseEventAdapter.ItemClickCallback callback;
    /**
     * Backing list; each adapter position indexes into it directly.
     */
    private final List<Event> listProduct = new ArrayList<>();

    public final void clearAdapter() {
        this.listProduct.clear();
        // A full data-change notice is sent because every row is gone.
        this.notifyDataSetChanged();
    }

    public final ChooseEventAdapter.ItemClickCallback getCallback() {
        return this.callback;
    }

    @Override
    public int getItemCount() {
        return this.listProduct.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders of this adapter's own ViewHolder type are bound; any other holder is left
        // as it is.
        if (holder instanceof ChooseEventAdapter.ViewHolder) {
            Event data = this.listProduct.get(position);
            ((ChooseEventAdapter.ViewHolder)holder).bindData(data);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(AppHelper.inflateView(parent, R.layout.item_list_choose_event, parent, false,
                "LayoutInflater.from(pare\u2026ose_event, parent, false)"));
    }

    public final void setCallback(ChooseEventAdapter.ItemClickCallback callback) {
        this.callback = callback;
    }

    public final void setItems(List<Event> list) {
        // The old size is kept so that only the appended range is announced. For example, with 3
        // rows and 5 new events, it notifies an insert of 5 items starting at position 3. A null
        // list notifies an empty range at the end.
        int position = this.getItemCount();
        if (list != null) {
            this.listProduct.addAll(list);
        }

        this.notifyItemRangeInserted(position, this.getItemCount() - position);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView locationTv;

        public ViewHolder(View view) {
            super(view);
            this.nameTv = (TextView)view.findViewById(R.id.tv_name);
            this.locationTv = (TextView)view.findViewById(R.id.tv_location);
        }

        public final void bindData(final Event data) {
            TextView nameView = this.nameTv;
            nameView.setText(String.valueOf(data.getName_event()));
            TextView locationView = this.locationTv;
            locationView.setText(String.valueOf(data.getLocation()));
            // The listener is replaced on every bind, so a recycled row reports the event it shows
            // now, not the one it showed before.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The callback is read when the tap happens, so a callback set after binding
                    // is still used, and a null callback ignores the tap.
                    if (ChooseEventAdapter.this.getCallback() != null) {
                        ChooseEventAdapter.ItemClickCallback cb = ChooseEventAdapter.this.getCallback();
                        if (cb != null) {
                            cb.onClick(data);
                        }
                    }

                }
            });
        }
    }

    public interface ItemClickCallback {
        void onClick(Event data);
    }
}
