/*
 * Holds chat messages for a RecyclerView and draws each one with one of two row layouts, chosen by
 * the message status. setItems appends to the single backing list, and clearAdapter empties it;
 * each tells the RecyclerView what changed. Every row uses the same ViewHolder, which fills in the
 * text and a reformatted date and forwards row clicks to the ItemClickCallback that is set at the
 * moment of the click.
 */
package id.evvemex.android.feature.chat.detail;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.evvemex.android.R;
import id.evvemex.android.models.chat.DetailChat;
import id.evvemex.android.utils.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<DetailChat.Data> listProduct;
    private ItemClickCallback callback;
    /**
     * View type codes, fixed in the constructor: SELF is 1 and PEOPLE is 2.
     */
    private final int SELF ;
    private final int PEOPLE ;

    public final void clearAdapter() {
        listProduct.clear();
        notifyDataSetChanged();
    }

    public final ItemClickCallback getCallback() {
        return callback;
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public int getItemCount() {
        return listProduct.size();
    }

    public final void setItems(List<DetailChat.Data> items) {
        // Rows are appended, not replaced. For example, with 3 existing rows and a 2-item list,
        // from is 3 and rows 3 and 4 are reported as inserted.
        int from = this.getItemCount();
        if (items != null) {
            listProduct.addAll(items);
        }

        // A null list adds no rows, so nothing is reported inserted.
        int insertedCount = getItemCount() - from;
        notifyItemRangeInserted(from, insertedCount);
        notifyItemChanged(from, insertedCount);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == SELF) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_chat_self, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_chat, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Only a status of exactly "1" gives the self layout; any other value, including null,
        // falls to PEOPLE.
        if ("1".equals(listProduct.get(position).getStatus())) {
            return SELF;
        } else {
            return PEOPLE;
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailAdapter.ViewHolder) {
            DetailAdapter.ViewHolder holder1 = (ViewHolder) holder;
            DetailChat.Data data = listProduct.get(position);

            holder1.bindData(data, position, this.getItemViewType(position));
        }

    }

    public DetailAdapter() {
        this.listProduct = new ArrayList<>();
        SELF = 1;
        PEOPLE = 2;
    }

    public interface ItemClickCallback {
        void onClick(DetailChat.Data data);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView dateTv;
        private final TextView noteTv;

        public ViewHolder(View view) {
            super(view);
            dateTv = (TextView) this.itemView.findViewById(id.evvemex.android.R.id.tv_date);
            noteTv = (TextView) this.itemView.findViewById(id.evvemex.android.R.id.tv_detail);
        }

        @SuppressLint("SetTextI18n")
        public final void bindData(final DetailChat.Data data, int position, int viewtype) {

            TextView textView = noteTv;
            textView.setText(data.getDetail());
            textView = dateTv;
            // The date is read as yyyy-MM-dd HH:mm:ss and shown as weekday, day, month name and
            // time; a null date throws NullPointerException before any formatting.
            textView.setText(Helper.INSTANCE.getAbbreviatedFromDateTime(Objects.requireNonNull(data.getDate()), "yyyy-MM-dd HH:mm:ss", "EEEE, dd MMMM HH:mm"));

            itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    // The callback is read when the row is clicked, so a callback set after
                    // binding still receives the click.
                    if (getCallback() != null) {
                        ItemClickCallback callback = getCallback();
                        if (callback != null) callback.onClick(data);

                    }

                }
            });
        }
    }
}
