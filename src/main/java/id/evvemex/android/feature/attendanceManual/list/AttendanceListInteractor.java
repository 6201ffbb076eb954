/*
 * Runs the attendance list's two network requests with RxJava and reports each result to an
 * InteractorOutput. Each call reads the session token, subscribes a DisposableObserver to the
 * request and adds it to a shared CompositeDisposable, so onDestroy can cancel all pending
 * requests at once. Errors become a code and message: a RestException keeps its own code, and any
 * other error gets 999.
 */
package id.evvemex.android.feature.attendanceManual.list;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.evvemex.android.models.Message;
import id.evvemex.android.models.slip.Absent;
import id.evvemex.android.models.staff.StaffRestModel;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class AttendanceListInteractor
  implements AttendanceListContract.Interactor
{
  /**
   * Shared by both calls; once it is disposed, any observer added to it is disposed at once, so
   * onRestartDisposable must replace it before it can be reused after onDestroy.
   */
  private CompositeDisposable disposable = new CompositeDisposable();
  private final AppSession appSession = new AppSession();
  /**
   * Receives the results and can be swapped through setOutput; while it is null, results are
   * dropped.
   */
  private AttendanceListContract.InteractorOutput output;
  
  public AttendanceListInteractor(AttendanceListContract.InteractorOutput output)
  {
    this.output = output;
  }
  
  @Override
  public void callFinishAPI(Context context, StaffRestModel restModel, String id)
  {
    String token = appSession.getToken(context);
    CompositeDisposable compositeDisposable = disposable;
    // A missing token throws before any request is built.
    Objects.requireNonNull(token);
    Observable<Message> request = restModel.finish(token, id);
    DisposableObserver<Message> observer = new DisposableObserver<Message>()
    {
      @Override
      public void onComplete() {}
      
      @Override
      public void onError(Throwable e)
      {
        e.printStackTrace();
        int errorCode;
        String message;
        // A RestException with a null message becomes its own code with "There is an error"; any
        // other error with a null message becomes code 999 with the text "null".
        if ((e instanceof RestException))
        {
          errorCode = ((RestException)e).getErrorCode();
          message = e.getMessage();
          if (message == null) {
            message = "There is an error";
          }
        }
        else
        {
          message = String.valueOf(e.getMessage());
          errorCode = 999;
        }
        AttendanceListContract.InteractorOutput interactorOutput = output;
        if (interactorOutput != null) {
          interactorOutput.onFailedAPI(errorCode, message);
        }
      }
      
      @Override
      public void onNext(Message response)
      {
        AttendanceListContract.InteractorOutput interactorOutput = output;
        if (interactorOutput != null) {
          interactorOutput.onSuccessFinish(response.getMessage());
        }
      }
    };
    // No schedulers are applied here, so the callbacks run on whatever threads the returned
    // Observable uses.
    request.subscribe(observer);
    compositeDisposable.add(observer);
  }
  
  @Override
  public void callGetDataAPI(Context context, StaffRestModel restModel)
  {
    String token = appSession.getToken(context);
    CompositeDisposable compositeDisposable = disposable;
    Objects.requireNonNull(token);
    // Same flow as callFinishAPI, except that success delivers the whole list in one onNext.
    Observable<List<Absent>> attandance = restModel.getAttandance(token);
    DisposableObserver<List<Absent>> observer = new DisposableObserver<List<Absent>>()
    {
      @Override
      public void onComplete() {}
      
      @Override
      public void onError(Throwable e)
      {
        e.printStackTrace();
        int errorCode;
        String message;
        if ((e instanceof RestException))
        {
          errorCode = ((RestException)e).getErrorCode();
          message = e.getMessage();
          if (message == null) {
            message = "There is an error";
          }
        }
        else
        {
          message = String.valueOf(e.getMessage());
          errorCode = 999;
        }
        AttendanceListContract.InteractorOutput interactorOutput = output;
        if (interactorOutput != null) {
          interactorOutput.onFailedAPI(errorCode, message);
        }
      }
      
      @Override
      public void onNext(List<Absent> response)
      {
        AttendanceListContract.InteractorOutput interactorOutput = output;
        if (interactorOutput != null) {
          interactorOutput.onSuccessGetData(response);
        }
      }
    };
    attandance.subscribe(observer);
    compositeDisposable.add(observer);
  }
  
  public final AttendanceListContract.InteractorOutput getOutput()
  {
    return output;
  }
  
  @Override
  public void onDestroy()
  {
    // Cancels every pending request, so their observers deliver nothing further.
    disposable.dispose();
  }
  
  @Override
  public void onRestartDisposable()
  {
    // A disposed CompositeDisposable cannot be reused, so a fresh one replaces it.
    disposable.dispose();
    disposable = new CompositeDisposable();
  }
  
  public final void setOutput(AttendanceListContract.InteractorOutput output)
  {
    this.output = output;
  }
}
