/*
 * Connects the attendance list screen to the interactor: view requests become interactor calls,
 * and interactor results go to the view unchanged. It serves as both Presenter and
 * InteractorOutput and passes itself to the interactor it creates, so results come back through
 * its onSuccess and onFailed methods. The first load happens in onViewCreated.
 */
package id.evvemex.android.feature.attendanceManual.list;

import android.content.Context;

import id.evvemex.android.base.BasePresenter;
import id.evvemex.android.models.slip.Absent;
import id.evvemex.android.models.staff.StaffRestModel;

import java.util.List;

public final class AttendanceListPresenter
  extends BasePresenter<AttendanceListContract.View>
  implements AttendanceListContract.Presenter, AttendanceListContract.InteractorOutput
{
  private final Context context;
  private final AttendanceListContract.View view;
  /**
   * Created once in the constructor with this presenter as its output; onDestroy disposes its
   * pending requests.
   */
  private AttendanceListInteractor interactor;
  private StaffRestModel restModel;
  
  public AttendanceListPresenter(Context context, AttendanceListContract.View view)
  {
    this.context = context;
    this.view = view;
    interactor = new AttendanceListInteractor(this);
    restModel = new StaffRestModel(context);
  }
  
  public final Context getContext()
  {
    return context;
  }
  
  public final AttendanceListContract.View getView()
  {
    return view;
  }
  
  @Override
  public void loadData()
  {
    interactor.callGetDataAPI(context, restModel);
  }
  
  @Override
  public void onDestroy()
  {
    interactor.onDestroy();
  }
  
  @Override
  public void onFailedAPI(int code, String msg)
  {
    // Codes and messages pass through unchanged, so the view decides between redirecting and
    // showing a toast.
    view.showErrorMessage(code, msg);
  }
  
  @Override
  public void onLogout(String id)
  {
    interactor.callFinishAPI(context, restModel, id);
  }
  
  @Override
  public void onSuccessFinish(String message)
  {
    view.showSuccessMessage(message);
  }
  
  @Override
  public void onSuccessGetData(List<Absent> list)
  {
    view.setData(list);
  }
  
  @Override
  public void onViewCreated()
  {
    // Called after the view has rendered, and starts the first fetch.
    loadData();
  }
  
  @Override
  public void delete(String id) {}
  
  @Override
  public void search(String search) {}
}
