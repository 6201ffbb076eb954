/*
 * Static helpers for string assembly with StringBuilder or concatenation, running SQLite
 * statements and queries built from builders, reading Cursor columns, protobuf size sums,
 * Kotlin-style null checks, RxJava scheduling and disposal, and unwrapping a binder from a Parcel.
 * The methods share no state. Several take the caller's StringBuilder, append to it and return its
 * whole contents, so earlier text is kept and the builder stays changed after the call. Each
 * Intrinsics check fails with an exception when its value is null, and the passed string becomes
 * that exception's text.
 */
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

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.protobuf.CodedOutputStream;

import id.evvemex.android.models.transaction.TransactionRestModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalField;

public class AppHelper {

    /**
     * Appends value's decimal digits right after message with no separator, so "count=" and 3 log
     * "count=3" under tag.
     */
    public static final void logDebug(String message, int value, String tag) {
        Log.d(tag, message + value);
    }

    /**
     * The fragment is turned into text through its toString, and a null fragment logs the word
     * null.
     */
    public static final void logVerbose(String message, Fragment fragment, String tag) {
        Log.v(tag, message + fragment);
    }

    /**
     * Both message strings are used only as exception text when the view or its context turns out
     * null.
     */
    public static final Context getViewContext(View view, String viewMessage, String contextMessage) {
        Intrinsics.checkNotNullExpressionValue(view, viewMessage);
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, contextMessage);
        return context;
    }

    /**
     * Scales the difference startValue minus endValue by fraction and adds minValue; for 10, 4,
     * 0.5 and 1 the result is 6 × 0.5 + 1 = 4.
     */
    public static final float lerp(float startValue, float endValue, float fraction, float minValue) {
        return ((startValue - endValue) * fraction) + minValue;
    }

    /**
     * Looks the column up by name, reads it as an int and returns it as text, so a stored 42 comes
     * back as "42"; the cursor must already sit on a row.
     */
    public static final String getIntColumn(Cursor cursor, String columnName) {
        return String.valueOf(cursor.getInt(cursor.getColumnIndex(columnName)));
    }

    public static final String getStringColumn(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName)).toString();
    }

    /**
     * Appends the column name and then its type to the caller's builder and runs the whole builder
     * as one SQL statement, so the builder must already hold the start of that statement. The
     * builder stays changed, and the returned builder is a new one that starts with query, ready
     * for the next statement.
     */
    public static final StringBuilder appendAndExecute(StringBuilder builder, String columnName, String dataType,
                                                       SQLiteDatabase db, String query) {
        builder.append(columnName);
        builder.append(dataType);
        db.execSQL(builder.toString());
        return new StringBuilder().append(query);
    }

    /**
     * Adds to value the number of bytes protobuf needs to encode columnValue as an int64 field
     * numbered columnId, tag included. columnValue is unboxed, so a null throws
     * NullPointerException.
     */
    public static final int sumWithLong(Long columnValue, int columnId, int value) {
        return CodedOutputStream.computeInt64Size(columnId, columnValue) + value;
    }

    /**
     * Same sum as sumWithLong, sized as an int32 field; a negative int32 still takes ten bytes in
     * this encoding, and a null Integer throws NullPointerException on unboxing.
     */
    public static final int sumWithInteger(Integer columnValue, int columnId, int value) {
        return CodedOutputStream.computeInt32Size(columnId, columnValue) + value;
    }

    /**
     * String.valueOf turns a null name into "null", so null counts as 4; "users" with 3 gives 8.
     */
    public static final int lengthPlus(String tableName, int value) {
        return String.valueOf(tableName).length() + value;
    }

    /**
     * Appends the table name and one character to the caller's builder, then runs the result as a
     * raw query, with selectionArgs filling its ? placeholders. The caller owns the returned
     * cursor and must close it.
     */
    public static final Cursor queryCursor(StringBuilder builder, String tableName, char dataType,
                                           SQLiteDatabase db, String[] selectionArgs) {
        builder.append(tableName);
        builder.append(dataType);
        return db.rawQuery(builder.toString(), selectionArgs);
    }

    /** Disposes the given container and returns a fresh one. */
    public static final CompositeDisposable resetDisposables(CompositeDisposable disposables) {
        // A disposed CompositeDisposable disposes anything added to it later at once, so callers
        // need the new container to keep tracking subscriptions.
        disposables.dispose();
        return new CompositeDisposable();
    }

    public static final Object getRestInterface(String value, String valueName, String other,
                                                String otherName, TransactionRestModel model) {
        // These checks are the only use of value and other; each name is the parameter name
        // reported if its string is null.
        Intrinsics.checkNotNullParameter(value, valueName);
        Intrinsics.checkNotNullParameter(other, otherName);
        return model.getRestInterface();
    }

    public static final StringBuilder startBuilder(String columnName) {
        return new StringBuilder().append(columnName);
    }

    /**
     * remoteMessage becomes the tag of the warning log entry, and e supplies its stack trace.
     */
    public static final RemoteException createRemoteException(String remoteMessage, Throwable e) {
        // The message and cause are only logged; the returned exception carries neither.
        Log.w(remoteMessage, e);
        return new RemoteException();
    }

    public static final IObjectWrapper readServiceProxy(Parcel parcel) {
        // Reads the next binder from the parcel and wraps it as an IObjectWrapper, using the local
        // object when the binder lives in this process and a proxy otherwise.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled here, so the read must come first and the caller must not touch
        // the parcel after this call.
        parcel.recycle();
        return wrapper;
    }

    public static final Observable applyScheduler(Observable source, String message) {
        // Downstream observers then get items, errors and completion on the Android main thread,
        // whatever thread the source emits on.
        Observable result = source.observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkNotNullExpressionValue(result, message);
        return result;
    }

    public static final View inflateView(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot, String message) {
        // The inflater comes from parent's context, while root sets layout params and attachment;
        // with attachToRoot true, inflate returns root rather than the new view.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
        Intrinsics.checkNotNullExpressionValue(inflate, message);
        return inflate;
    }

    public static final String appendExceptionLabel(RecyclerView recyclerView,
                                        StringBuilder stringBuilder) {
        // Appends a space and then the view, its adapter, layout manager and context as text, and
        // returns everything in the builder, including earlier text.
        stringBuilder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return stringBuilder.toString();
    }

    public static final String join(StringBuilder stringBuilder, String first,
                                    String second, String third, String fourth) {
        // For a builder already holding "a", the arguments "b", "c", "d", "e" give "abcde", and
        // the builder keeps that text.
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        stringBuilder.append(fourth);
        return stringBuilder.toString();
    }

    public static final String getStringAndClose(Cursor cursor,
                                                 String columnName) {
        // The cursor must already be on a row, and it is closed after the read, so the caller
        // cannot use it again.
        String value = cursor.getString(cursor.getColumnIndex(columnName));
        cursor.close();
        return value;
    }

    public static final String appendIntAndString(StringBuilder builder, int number,
                                                  String text) {
        // A builder holding "id=" with 7 and ";" yields "id=7;".
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }

    public static final String getTrimmedText(EditText editText, String viewMessage, String textMessage) {
        Intrinsics.checkNotNullExpressionValue(editText, viewMessage);
        String text = editText.getText().toString();
        // Kotlin's trim drops leading and trailing whitespace, so "  ab \n" becomes "ab".
        Objects.requireNonNull(text, textMessage);
        return StringsKt.trim(text).toString();
    }

    public static final String joinTwo(StringBuilder stringBuilder, String first, String second) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public static final String builderPlusString(StringBuilder stringBuilder,
                                                  String first, String second, String third, char last) {
        // The char is appended as a single character, not as its numeric code.
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        stringBuilder.append(last);
        return stringBuilder.toString();
    }

    /**
     * With a char operand, + adds the character itself, so "a" and 'b' give "ab", and a null text
     * gives "nullb".
     */
    public static final String concatChar(String text, char suffix) {
        return text + suffix;
    }

    public static final StringBuilder buildWithObject(String prefix, TemporalAccessor value,
                                                      String suffix) {
        // The value goes in through its toString, and the builder is returned open for further
        // appends.
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static final String concatInt(String text, int number) {
        return text + number;
    }

    public static final String concatIntString(String prefix, int number, String suffix) {
        return prefix + number + suffix;
    }

    public static final String concatUri(String prefix,
                                                    Uri uri) {
        return prefix + uri;
    }

    public static final StringBuilder buildWithInt(String prefix, int number,
                                                   String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    /**
     * A null fragment or suffix shows up as the word null in the result.
     */
    public static final String concatFragment(String prefix, Fragment fragment,
                                         String suffix) {
        return prefix + fragment + suffix;
    }

    public static final String concatPair(String first,
                                                     String second) {
        return first + second;
    }

    public static final StringBuilder buildPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static final String concatTriple(String first,
                                                     String second, String third) {
        return first + second + third;
    }

    public static final StringBuilder buildTriple(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static final StringBuilder buildChecked(String checked, String checkMessage,
                                                         String text) {
        Intrinsics.checkNotNullParameter(checked, checkMessage);
        // Only text goes into the new builder; the first two arguments are used solely for
        // the check.
        return new StringBuilder().append(text);
    }

    public static final String appendClassName(TemporalAccessor value,
                                                     StringBuilder builder) {
        // Appends the fully qualified name of value's runtime class, not the value itself.
        builder.append(value.getClass().getName());
        return builder.toString();
    }

    public static final String buildStringTwo(int builderSize, String text,
                                               int number) {
        // builderSize only sets the starting capacity, and the builder grows past it as needed; a
        // negative size throws NegativeArraySizeException.
        return new StringBuilder(builderSize).append(text).append(number).toString();
    }

    public static final String buildStringThree(int builderSize, String first,
                                                String second) {
        return new StringBuilder(builderSize).append(first).append(second).toString();
    }

    public static final String concatWithI(String prefix, TemporalField field) {
        // The field is added through its toString.
        return prefix + field;
    }

    public static final String buildStringFour(int builderSize, String first,
                                               String second, String third) {
        return new StringBuilder(builderSize).append(first).append(second).append(third).toString();
    }

    public static final String buildStringFive(int builderSize, String first,
                                               int second, String third,
                                               int fourth) {
        // With size 16 and "x", 1, "y", 2, the result is "x1y2".
        return new StringBuilder(builderSize).append(first).append(second)
                .append(third).append(fourth).toString();
    }
}
