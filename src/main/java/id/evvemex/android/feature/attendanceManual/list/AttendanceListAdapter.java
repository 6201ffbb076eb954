/*
 * Holds the attendance records shown by the list and binds each one to a row with its staff name,
 * formatted date, login time, duration and a rounded photo. setItems only appends and then
 * notifies the inserted range, and clearAdapter is the only way rows are removed, so callers must
 * clear before loading a fresh list. Row taps go through the ItemClickCallback set by the owning
 * screen.
 */
package id.evvemex.android.feature.attendanceManual.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class AttendanceListAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  /**
   * Owned by the adapter; callers' lists are copied in with addAll rather than kept.
   */
  private final List<Absent> listProduct = new ArrayList<>();
  /**
   * Null until the screen sets it, and taps are ignored while it is null.
   */
  private ItemClickCallback callback;
  
  public final void clearAdapter()
  {
    listProduct.clear();
    // Every position is removed at once, so a full data-set change is reported.
    notifyDataSetChanged();
  }
  
  public final ItemClickCallback getCallback()
  {
    return callback;
  }
  
  @Override
  public int getItemCount()
  {
    return listProduct.size();
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    if ((holder instanceof ViewHolder))
    {
      Absent absent = listProduct.get(position);
      ((ViewHolder)holder).bindData(absent, position);
    }
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_absentmanual, parent, false));
  }
  
  public final void setCallback(ItemClickCallback callback)
  {
    this.callback = callback;
  }
  
  public final void setItems(List<Absent> list)
  {
    // The old count is the start of the inserted range: 3 existing rows plus a list of 2 gives
    // notifyItemRangeInserted(3, 2).
    int itemCount = getItemCount();
    if (list != null) {
      listProduct.addAll(list);
    }
    Objects.requireNonNull(list);
    notifyItemRangeInserted(itemCount, list.size());
  }
  
  public final class ViewHolder
    extends RecyclerView.ViewHolder
  {
    /**
     * Child views are looked up once per holder and reused on every bind.
     */
    private final TextView dateTv;
    private final ImageView photoIv;
    private final TextView loginTv;
    private final TextView timeworkTv;
    private final TextView nameStaff;
    
    public ViewHolder(View view)
    {
      super(view);
      dateTv = ((TextView)view.findViewById(R.id.tv_date));
      photoIv = ((ImageView)view.findViewById(R.id.iv_photo));
      loginTv = ((TextView)view.findViewById(R.id.tv_login));
      timeworkTv = ((TextView)view.findViewById(R.id.tv_timework));
      nameStaff = ((TextView)view.findViewById(R.id.tv_name_staff));
    }
    
    /**
     * Dates arrive as yyyy-MM-dd and are shown as weekday, day, full month name and year; a null
     * date throws before anything is set.
     */
    public final void bindData(final Absent data, int position)
    {
      Helper helper = Helper.INSTANCE;
      Context context = itemView.getContext();
      String date = data.getDate();
      Objects.requireNonNull(date);
      // The day-of-month result is not used.
      helper.getDateFormat(context, date, "yyyy-MM-dd", "dd");
      Context fullDateContext = itemView.getContext();
      String fullDate = data.getDate();
      Objects.requireNonNull(fullDate);
      String formattedDate = helper.getDateFormat(fullDateContext, fullDate, "yyyy-MM-dd", "EEEE, dd MMMM yyyy");
      nameStaff.setText(data.getName_staff());
      dateTv.setText(formattedDate);
      loginTv.setText(data.getTimeattand());
      timeworkTv.setText(data.getDuring());
      // The listener is replaced on each bind, so a recycled row reports the record now bound to
      // it rather than an earlier one.
      itemView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          ItemClickCallback itemClickCallback = AttendanceListAdapter.this.getCallback();
          if (itemClickCallback != null) {
            itemClickCallback.onClick(data);
          }
        }
      });
      // Glide shows the user icon if the image fails to load, crops it to the view and rounds its
      // corners with a radius of 15 pixels.
      GlideApp.with(itemView.getContext()).load(data.getImg()).error(R.drawable.ic_user)
        .transform(new CenterCrop(), new RoundedCorners(15)).into(photoIv);
    }
  }
  
  /**
   * Implemented by the list screen, where onClick opens the finish confirmation.
   */
  public static interface ItemClickCallback
  {
    public abstract void onClick(Absent data);
    
    public abstract void onDelete(Absent data);
  }
}
