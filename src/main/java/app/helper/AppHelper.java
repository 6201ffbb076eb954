package app.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import b.e.b.b.e.b_2;
import b.e.b.b.g.a.ks;

import f.a.d_2;

import h.j.b.g_2;
import h.o.f_2;

import id.evvemex.android.models.transaction.TransactionRestModel;

import java.util.Objects;

import n.c.a.v.e_2;
import n.c.a.v.i_2;

public class AppHelper {

    public static final void logDebug(String message, int value, String tag) {
        Log.d(tag, message + value);
    }

    public static final void logVerbose(String message, Fragment fragment, String tag) {
        Log.v(tag, message + fragment);
    }

    public static final Context getViewContext(View view, String viewMessage, String contextMessage) {
        g_2.d(view, viewMessage);
        Context context = view.getContext();
        g_2.d(context, contextMessage);
        return context;
    }

    /**
     * Returns (start - end) * fraction + minValue; e.g. start 10, end 4, fraction 0.5, min 1 gives
     * 4. End is subtracted, not added.
     */
    public static final float lerp(float startValue, float endValue, float fraction, float minValue) {
        return ((startValue - endValue) * fraction) + minValue;
    }

    public static final String getIntColumn(Cursor cursor, String columnName) {
        // getColumnIndex gives -1 for an unknown column, so the name must exist in the cursor's
        // projection.
        return String.valueOf(cursor.getInt(cursor.getColumnIndex(columnName)));
    }

    public static final String getStringColumn(Cursor cursor, String columnName) {
        // Calling toString on the column value means a NULL cell fails here rather than returning
        // null.
        return cursor.getString(cursor.getColumnIndex(columnName)).toString();
    }

    /**
     * Executes the builder's current text as SQL, then starts a new builder seeded with query for
     * the next statement.
     */
    public static final StringBuilder appendAndExecute(StringBuilder builder, String columnName, String dataType,
                                                       SQLiteDatabase db, String query) {
        builder.append(columnName);
        builder.append(dataType);
        db.execSQL(builder.toString());
        return new StringBuilder().append(query);
    }

    public static final int sumWithLong(Long columnValue, int columnId, int value) {
        return ks.j(columnId, columnValue) + value;
    }

    public static final int sumWithInteger(Integer columnValue, int columnId, int value) {
        return ks.u(columnId, columnValue) + value;
    }

    public static final int lengthPlus(String tableName, int value) {
        // String.valueOf turns a null table name into "null", so null counts as length 4.
        return String.valueOf(tableName).length() + value;
    }

    /**
     * The table name and type character are appended before querying, so the builder must already
     * hold the leading SQL.
     */
    public static final Cursor queryCursor(StringBuilder builder, String tableName, char dataType,
                                           SQLiteDatabase db, String[] selectionArgs) {
        builder.append(tableName);
        builder.append(dataType);
        return db.rawQuery(builder.toString(), selectionArgs);
    }

    /** Disposes the given container and returns a fresh one. */
    public static final f.a.j.a resetDisposables(f.a.j.a disposables) {
        // Disposes the old container first, so its subscriptions end before the new one is handed
        // back.
        disposables.dispose();
        return new f.a.j.a();
    }

    public static final Object getRestInterface(String value, String valueName, String other,
                                                String otherName, TransactionRestModel model) {
        g_2.e(value, valueName);
        g_2.e(other, otherName);
        return model.getRestInterface();
    }

    public static final StringBuilder startBuilder(String columnName) {
        return new StringBuilder().append(columnName);
    }

    public static final RemoteException createRemoteException(String remoteMessage, Throwable e) {
        // The message and cause are passed to c2 only; the returned exception carries neither.
        b.e.b.b.c.a.c2(remoteMessage, e);
        return new RemoteException();
    }

    public static final b_2 readServiceProxy(Parcel parcel) {
        b_2 _iBinder = b_2.a.G(parcel.readStrongBinder());
        // The parcel is recycled after reading, so the caller must not use it again.
        parcel.recycle();
        return _iBinder;
    }

    public static final d_2 applyScheduler(d_2 source, String message) {
        // The returned instance is a new stream; the source is not changed, so callers must keep
        // the result.
        d_2 result = source.a(f.a.i.a.a.a());
        g_2.d(result, message);
        return result;
    }

    public static final View inflateView(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot, String message) {
        // Inflation uses the parent's context so the view picks up the parent's theme.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
        g_2.d(inflate, message);
        return inflate;
    }

    public static final String appendExceptionLabel(RecyclerView recyclerView,
                                        StringBuilder stringBuilder) {
        stringBuilder.append(recyclerView.exceptionLabel());
        return stringBuilder.toString();
    }

    public static final String join(StringBuilder stringBuilder, String append,
                                    String appendWithM, String appendWithMo, String appendWithMon) {
        stringBuilder.append(append);
        stringBuilder.append(appendWithM);
        stringBuilder.append(appendWithMo);
        stringBuilder.append(appendWithMon);
        return stringBuilder.toString();
    }

    public static final String getStringAndClose(Cursor cursor,
                                                 String columnName) {
        // The cursor is closed even on success, so it must not be reused after this call.
        String str = cursor.getString(cursor.getColumnIndex(columnName));
        cursor.close();
        return str;
    }

    public static final String appendIntAndString(StringBuilder builder, int append,
                                                  String appendWithM) {
        builder.append(append);
        builder.append(appendWithM);
        return builder.toString();
    }

    public static final String getTrimmedText(EditText editText, String viewMessage, String textMessage) {
        g_2.d(editText, viewMessage);
        String obj = editText.getText().toString();
        // The text is checked for null before trimming, with textMessage as the failure message.
        Objects.requireNonNull(obj, textMessage);
        // Result has leading and trailing whitespace removed.
        return f_2.m(obj).toString();
    }

    public static final String joinTwo(StringBuilder stringBuilder, String first, String second) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public static final String builderPlusString(StringBuilder stringBuilder,
                                                  String append, String appendWithM, String _appendWithM, char appendWithChar) {
        stringBuilder.append(append);
        stringBuilder.append(appendWithM);
        stringBuilder.append(_appendWithM);
        stringBuilder.append(appendWithChar);
        return stringBuilder.toString();
    }

    public static final String concatChar(String column, char getColumn_) {
        return column + getColumn_;
    }

    public static final StringBuilder buildWithObject(String stringBuilder, e_2 builder,
                                                      String getBuilder) {
        return new StringBuilder().append(stringBuilder).append(builder).append(getBuilder);
    }

    public static final String concatInt(String column, int getColumn_) {
        return column + getColumn_;
    }

    public static final String concatIntString(String column, int getColumn_, String getColumn__) {
        return column + getColumn_ + getColumn__;
    }

    public static final String concatUri(String columnLength,
                                                    Uri builder) {
        return columnLength + builder;
    }

    public static final StringBuilder buildWithInt(String stringBuilder, int builder,
                                                   String getBuilder) {
        return new StringBuilder().append(stringBuilder).append(builder).append(getBuilder);
    }

    public static final String concatFragment(String column, Fragment fragment,
                                         String getColumn_) {
        return column + fragment + getColumn_;
    }

    public static final String concatPair(String int_First,
                                                     String int_Second) {
        return int_First + int_Second;
    }

    public static final StringBuilder buildPair(String stringBuilder, String builder) {
        return new StringBuilder().append(stringBuilder).append(builder);
    }

    public static final String concatTriple(String int_First,
                                                     String int_Second, String int_Third) {
        return int_First + int_Second + int_Third;
    }

    public static final StringBuilder buildTriple(String stringBuilder, String builder, String getBuilder) {
        return new StringBuilder().append(stringBuilder).append(builder).append(getBuilder);
    }

    public static final StringBuilder buildChecked(String stringBuilder, String builder,
                                                         String getBuilder) {
        g_2.e(stringBuilder, builder);
        // Only getBuilder goes into the new builder; the first two arguments are used solely for
        // the check.
        return new StringBuilder().append(getBuilder);
    }

    public static final String appendClassName(e_2 context,
                                                     StringBuilder name) {
        // Appends the runtime class name, so subclasses show their own name.
        name.append(context.getClass().getName());
        return name.toString();
    }

    public static final String buildStringTwo(int builderSize, String stringBuilder,
                                               int getBuilderInt) {
        // builderSize is only the initial capacity; longer content still grows the builder.
        return new StringBuilder(builderSize).append(stringBuilder).append(getBuilderInt).toString();
    }

    public static final String buildStringThree(int builderSize, String builderInt,
                                                String getBuilder_) {
        return new StringBuilder(builderSize).append(builderInt).append(getBuilder_).toString();
    }

    public static final String concatWithI(String stringBuilder, i_2 builder) {
        return stringBuilder + builder;
    }

    public static final String buildStringFour(int builderSize, String stringBuilder,
                                               String builder, String getBuilder) {
        return new StringBuilder(builderSize).append(stringBuilder).append(builder).append(getBuilder).toString();
    }

    public static final String buildStringFive(int builderSize, String stringBuilder,
                                               int builderInt, String builder,
                                               int getBuilderInt) {
        return new StringBuilder(builderSize).append(stringBuilder).append(builderInt)
                .append(builder).append(getBuilderInt).toString();
    }
}
