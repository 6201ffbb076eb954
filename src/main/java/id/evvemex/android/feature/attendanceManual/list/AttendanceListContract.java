/*
 * Declares the four roles of the attendance list screen. View renders and navigates, Presenter
 * takes user actions, Interactor runs the network calls and InteractorOutput receives their
 * results. Requests flow from View to Presenter to Interactor, and results come back through
 * InteractorOutput, which the presenter implements, to the View.
 */
package id.evvemex.android.feature.attendanceManual.list;

import android.content.Context;

import id.evvemex.android.base.BaseInteractorImpl;
import id.evvemex.android.base.BaseInteractorOutputImpl;
import id.evvemex.android.base.BasePresenterImpl;
import id.evvemex.android.base.BaseViewImpl;
import id.evvemex.android.models.slip.Absent;
import id.evvemex.android.models.staff.StaffRestModel;

import java.util.List;

public interface AttendanceListContract
{
  
  public static abstract interface Interactor
    extends BaseInteractorImpl
  {
    /**
     * Sends the finish request for the given id; success reaches onSuccessFinish and failure
     * reaches onFailedAPI.
     */
    public abstract void callFinishAPI(Context context, StaffRestModel restModel, String id);
    
    public abstract void callGetDataAPI(Context context, StaffRestModel restModel);
    
    public abstract void onDestroy();
    
    /**
     * Disposes the current subscription container and puts a fresh one in its place.
     */
    public abstract void onRestartDisposable();
  }
  
  public static abstract interface InteractorOutput
    extends BaseInteractorOutputImpl
  {
    public abstract void onFailedAPI(int code, String msg);
    
    /**
     * The message may be null; the view shows a toast only when it is not.
     */
    public abstract void onSuccessFinish(String message);
    
    public abstract void onSuccessGetData(List<Absent> list);
  }
  
  public static abstract interface Presenter
    extends BasePresenterImpl<AttendanceListContract.View>
  {
    public abstract void delete(String id);
    
    public abstract void loadData();
    
    public abstract void onDestroy();
    
    /**
     * id is a record's staff value, and the result arrives as onSuccessFinish or onFailedAPI.
     */
    public abstract void onLogout(String id);
    
    public abstract void onViewCreated();
    
    public abstract void search(String query);
  }
  
  public static abstract interface View
    extends BaseViewImpl
  {
    public abstract void openAddPage();
    
    public abstract void openEditPage(Absent data);
    
    public abstract void reloadData();
    
    public abstract void setData(List<Absent> list);
    
    public abstract void showErrorMessage(int code, String msg);
    
    public abstract void showSuccessMessage(String message);
  }
}
