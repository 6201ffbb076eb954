/*
 * Backs the overtime list RecyclerView with an append-only list of Absent records. ViewHolder
 * shows each record's staff name, event, formatted date and time fields. setItems adds to the end
 * and notifies only the inserted range, so a full refresh needs clearAdapter first. A tap on a row
 * goes to the callback set by the activity and does nothing when no callback is set.
 */
package id.evvemex.android.feature.attendanceOvertime.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helper.AppHelper;

import id.evvemex.android.R;
import id.evvemex.android.models.slip.Absent;
import id.evvemex.android.utils.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OvertimeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows keep insertion order; only clearAdapter removes them.
     */
    private final List<Absent> listProduct = new ArrayList<>();
    private ItemClickCallback callback;

    public final ItemClickCallback getCallback() {
        return callback;
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public int getItemCount() {
        return this.listProduct.size();
    }

    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof OvertimeListAdapter.ViewHolder) {
            Absent data = this.listProduct.get(position);
            ((OvertimeListAdapter.ViewHolder)holder).bindData(data, position);
        }

    }

    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new OvertimeListAdapter.ViewHolder(AppHelper.inflateView(parent,
            R.layout.item_list_overtime,
            parent,
            false,
            "LayoutInflater.from(pare\u2026_overtime, parent, false)"));
    }

    public final void setItems(@Nullable List<Absent> list) {
        // Example: with 5 rows and a list of 3, the new rows go to positions 5 to 7 and
        // notifyItemRangeInserted(5, 3) is sent.
        int last = this.getItemCount();
        if (list != null) {
            this.listProduct.addAll(list);
        }

        // list must not be null; a null list adds nothing and then throws NullPointerException
        // here.
        Objects.requireNonNull(list);
        this.notifyItemRangeInserted(last, list.size());
    }

    public final void clearAdapter() {
        this.listProduct.clear();
        // A full data-set change is sent, because every position is removed at once.
        this.notifyDataSetChanged();
    }

    public interface ItemClickCallback {

        void onClick(@NotNull Absent data);

        void onDelete(@NotNull Absent data);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder  {
        private final TextView dateTv;
        private final TextView nameStaff;
        private final TextView loginTv;
        private final TextView endTv;
        private final TextView timeworkTv;

        private final TextView eventStaff;

        public ViewHolder(@NotNull View view) {
            super(view);
            this.dateTv = (TextView)view.findViewById(R.id.tv_date);
            this.loginTv = (TextView)view.findViewById(R.id.tv_login);
            this.endTv = (TextView)view.findViewById(R.id.tv_end);
            this.timeworkTv = (TextView)view.findViewById(R.id.tv_timework);
            this.nameStaff = (TextView)view.findViewById(R.id.tv_name_staff);
            this.eventStaff = (TextView)view.findViewById(R.id.tv_name_event);
        }

        public final void bindData(@NotNull Absent data, int position) {
            Helper helper = Helper.INSTANCE;
            // getDate must be in yyyy-MM-dd form and non-null, otherwise requireNonNull throws
            // during binding.
            Context context = AppHelper.getViewContext(this.itemView, "itemView", "itemView.context");
            String date = data.getDate();
            Objects.requireNonNull(date);
            helper.getDateFormat(context, date, "yyyy-MM-dd", "dd");
            Context dateContext = AppHelper.getViewContext(this.itemView, "itemView", "itemView.context");
            date = data.getDate();
            Objects.requireNonNull(date);
            // The visible date uses the long form with weekday, day, month name and year, for
            // example "Monday, 05 March" followed by the year.
            String dateText = helper.getDateFormat(dateContext,
                date, "yyyy-MM-dd", "EEEE, dd MMMM yyyy");

            this.nameStaff.setText(data.getName_staff());
            this.eventStaff.setText(data.getName_event());

            this.dateTv.setText(dateText);

            this.loginTv.setText(data.getTimeattand());

            this.endTv.setText(data.getDone());
            this.timeworkTv.setText(data.getDuring());

            // The listener is set again on every bind, so a recycled holder always reports the
            // record it now shows.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    ItemClickCallback itemCallback = OvertimeListAdapter.this.getCallback();
                    if (itemCallback != null) {
                        itemCallback.onClick(data);
                    }

                }
            });
        }

    }
}
