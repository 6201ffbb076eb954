/*
 * Backs the visit list: it holds the records, inflates one row layout per record and fills it with
 * the formatted date, attendance time, duration and photo. Rows are appended through setItems and
 * emptied through clearAdapter, so the caller decides when old data goes away. Taps are forwarded
 * to an ItemClickCallback that the activity sets. The callback is read at tap time, so it may be
 * set after binding.
 */
package id.evvemex.android.feature.attendanceVisiting.list;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import id.evvemex.android.R;
import id.evvemex.android.models.slip.Absent;
import id.evvemex.android.utils.Helper;
import id.evvemex.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AttendanceVisitingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Grows only through setItems and shrinks only through clearAdapter; it keeps the order of the
     * lists passed in.
     */
    private final List<Absent> listProduct = new ArrayList<>();

    private ItemClickCallback callback;

    public final ItemClickCallback getCallback() {
        return callback;
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Uses notifyDataSetChanged because every row is removed at once.
     */
    public final void clearAdapter() {
        listProduct.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return listProduct.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(
            R.layout.item_list_absentvisiting,
            parent,
            false)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this check passes for each row.
        if (holder instanceof ViewHolder) {
            Absent data = listProduct.get(position);
            ((ViewHolder) holder).bindData(data, position);
        }
    }

    /**
     * Appends instead of replacing; a null list adds nothing and notifies an empty range.
     */
    public final void setItems(List<Absent> list) {
        int sizeBefore = getItemCount();
        if (list != null) {
            listProduct.addAll(list);
        }
        // Notifies only the new tail: with 3 rows held and 5 received, this becomes
        // notifyItemRangeInserted(3, 5).
        notifyItemRangeInserted(sizeBefore, getItemCount() - sizeBefore);
    }

    /**
     * Looks up the row's views once per inflated row, so binding does no lookups; wraperIv is
     * null-checked before each use.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView dateTv;
        private final ImageView photoIv;
        private final TextView loginTv;
        private final TextView timeworkTv;
        private final LinearLayout wraperIv;

        public ViewHolder(View view) {
            super(view);
            dateTv = view.findViewById(R.id.tv_date);
            photoIv = view.findViewById(R.id.iv_photo);
            loginTv = view.findViewById(R.id.tv_login);
            timeworkTv = view.findViewById(R.id.tv_timework);
            wraperIv = view.findViewById(R.id.wraper);
        }

        public final void bindData(Absent data, int position) {
            Helper.INSTANCE.getDateFormat(itemView.getContext(), Objects.requireNonNull(data.getDate()), "yyyy-MM-dd", "dd");
            // Parses the stored yyyy-MM-dd date and shows it with weekday, day, month name and
            // year; a null date throws NullPointerException during binding.
            String fullDate = Helper.INSTANCE.getDateFormat(itemView.getContext(), Objects.requireNonNull(data.getDate()), "yyyy-MM-dd", "EEEE, dd MMMM yyyy");

            dateTv.setText(fullDate);
            loginTv.setText(data.getTimeattand());
            timeworkTv.setText(data.getDuring());

            // A new listener is set on each bind, so a recycled row reports its current record and
            // not the one it showed before.
            itemView.setOnClickListener(view -> {
                ItemClickCallback callback = getCallback();
                if (callback != null) {
                    callback.onClick(data);
                }
            });

            // Both branches set a colour, so a recycled row never keeps the previous record's
            // background. Any status other than exactly "finish", including null, gets the second
            // colour.
            if ("finish".equals(data.getStatus())) {
                if (wraperIv != null) {
                    wraperIv.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            } else {
                if (wraperIv != null) {
                    wraperIv.setBackgroundColor(Color.parseColor("#fff6d5"));
                }
            }

            // Loads the photo cropped to fill, with 15-pixel rounded corners, and falls back to
            // the user icon when loading fails.
            GlideApp.with(itemView.getContext())
                .load(data.getImg())
                .error(R.drawable.ic_user)
                .transform(new CenterCrop(), new RoundedCorners(15))
                .into(photoIv);
        }
    }

    /**
     * Set by the activity; row taps are sent to onClick.
     */
    public interface ItemClickCallback {

        void onClick(Absent data);

        void onDelete(Absent data);

    }
}
