/*
 * Backs the permit list with an in-memory list that only grows until clearAdapter empties it. For
 * each row it shows staff name, formatted date, permit name and status, a circular photo, and a
 * status badge colored by the exact status text. Row clicks go to an ItemClickCallback that the
 * activity sets, and the callback is looked up at click time.
 */
package id.evvemex.android.feature.permit.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import id.evvemex.android.R;
import id.evvemex.android.models.permit.Permit;
import id.evvemex.android.utils.Helper;
import id.evvemex.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public final class ListPermitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickCallback {
        void onClick(Permit data);

        void onDelete(Permit data);
    }

    /**
     * The adapter owns this list. addAll copies the caller's element references into it, so later
     * changes to the caller's list do not show here.
     */
    private final List<Permit> listProduct = new ArrayList<>();

    public final void clearAdapter() {
        listProduct.clear();
        // A full-change notification, because every row was removed at once.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_permit, parent, false));
    }

    @Override
    public int getItemCount() {
        return listProduct.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates this ViewHolder type, so the check always passes for
        // holders made here.
        if (holder instanceof ViewHolder) {
            Permit data = listProduct.get(position);
            ((ViewHolder) holder).bindData(data, position);
        }
    }


    /**
     * Appends and notifies only the new range. For example, with 3 rows and 2 new permits, start
     * is 3 and positions 3 and 4 are reported as inserted. A null list adds nothing and reports an
     * empty range.
     */
    public final void setItems(List<Permit> list) {
        int start = getItemCount();
        if (list != null) listProduct.addAll(list);
        notifyItemRangeInserted(start, getItemCount() - start);
    }

    private ItemClickCallback callback;

    public final ItemClickCallback getCallback() {
        return callback;
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * An inner class, so each holder can read the adapter's current callback.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameTv;
        private final TextView dateTv;
        private final TextView detailTv;
        private final TextView statusTv;
        private final ImageView photoIv;

        public ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            dateTv = view.findViewById(R.id.tv_date);
            detailTv = view.findViewById(R.id.tv_detail);
            statusTv = view.findViewById(R.id.tv_status);
            photoIv = view.findViewById(R.id.iv_photo);
        }

        public final void bindData(Permit data, int position) {
            // String.valueOf lets any field type be set as text; a null reference shows as the
            // text "null".
            nameTv.setText(String.valueOf(data.getStaff()));
            // The stored date is passed with two patterns: a numeric year-month-day one, and a
            // long one with weekday abbreviation, day, full month name and year.
            dateTv.setText(Helper.INSTANCE.getDateFormat(
                    itemView.getContext(),
                    data.getDate(),
                    "yyyy-MM-dd",
                    "EEE, dd MMMM yyyy"
            ));
            detailTv.setText(String.valueOf(data.getName_permit()));
            statusTv.setText(String.valueOf(data.getStatus()));
            // Shows ic_user when the image fails to load. The photo is center-cropped and then
            // circle-cropped so it fills a round avatar.
            GlideApp.with(itemView.getContext())
                    .load(data.getImg())
                    .error(R.drawable.ic_user)
                    .transform(new CenterCrop(), new CircleCrop())
                    .into(photoIv);
            // Status text matching none of the three strings leaves the badge's current color and
            // background, which on a recycled holder are whatever was last set for another row.
            if ("Rejected".equals(data.getStatus())) {
                statusTv.setTextColor(
                        ContextCompat.getColor(
                                itemView.getContext(),
                                R.color.status_credit_text
                        )
                );
                statusTv.setBackground(
                        ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_status_credit));
            } else if ("Approved".equals(data.getStatus())) {
                statusTv.setTextColor(
                        ContextCompat.getColor(
                                itemView.getContext(),
                                R.color.status_finish_text
                        )
                );
                statusTv.setBackground(
                        ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_status_finish));
            } else if ("Waiting Aproval".equals(data.getStatus())) {
                statusTv.setTextColor(
                        ContextCompat.getColor(
                                itemView.getContext(),
                                R.color.status_debt_text
                        )
                );
                statusTv.setBackground(
                        ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_status_debt));
            }
            // The listener is set again on each bind so that it captures this row's permit.
            itemView.setOnClickListener(view -> {
                if (getCallback() != null) {
                    ItemClickCallback itemCallback = getCallback();
                    if (itemCallback != null) itemCallback.onClick(data);
                }
            });
        }
    }
}
