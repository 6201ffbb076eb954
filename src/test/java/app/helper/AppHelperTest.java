/*
 * Robolectric tests of the AppHelper static helpers, each checked by what it visibly does: SQL
 * text built and run on an in-memory SQLite database, cursor reads, replacing a
 * CompositeDisposable, trimmed EditText text, inflating a layout, and a long table of
 * StringBuilder and concatenation helpers compared against expected strings. The tests share only
 * the Robolectric Application, used as the Context for the views.
 */
package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import id.evvemex.android.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoField;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sqlHelpersOnARealDatabase() {
        // create(null) opens a database held only in memory, so each run starts with no staff
        // table.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The builder from startBuilder plus the two pieces makes the CREATE TABLE statement that
        // is run on db; the builder handed back holds only the last argument, ready for the query
        // below.
        StringBuilder next = AppHelper.appendAndExecute(AppHelper.startBuilder("CREATE TABLE staff"),
                " (name TEXT, age INTEGER", ")", db, "SELECT * FROM ");
        assertEquals("SELECT * FROM ", next.toString());
        // This insert can only succeed if the CREATE TABLE above really ran.
        db.execSQL("INSERT INTO staff VALUES (?, ?)", new Object[] {"Dewi", 30});
        // next, the text and the char are joined into the query with "20" bound to the ?; Dewi at
        // 30 passes age > 20, so a first row exists.
        Cursor cursor = AppHelper.queryCursor(next, "staff WHERE age > ?", ' ', db, new String[] {"20"});
        assertTrue(cursor.moveToFirst());
        assertEquals("30 Dewi", AppHelper.getIntColumn(cursor, "age") + " " + AppHelper.getStringColumn(cursor, "name"));
        // getStringAndClose reads a column as getStringColumn does and also closes the cursor,
        // which the next line checks.
        assertEquals("Dewi", AppHelper.getStringAndClose(cursor, "name"));
        assertTrue(cursor.isClosed());
    }

    @Test
    public void disposablesTextAndViews() {
        CompositeDisposable old = new CompositeDisposable();
        Disposable running = Disposables.empty();
        old.add(running);
        // The old composite and the disposable it held both end up disposed, and the composite
        // returned is a new one that is still usable.
        CompositeDisposable fresh = AppHelper.resetDisposables(old);
        assertTrue(old.isDisposed() && running.isDisposed());
        assertFalse(fresh.isDisposed());

        EditText edit = new EditText(app);
        edit.setText("  Dewi Lestari \n");
        // The leading spaces and the trailing space and newline are removed; the space inside the
        // name stays.
        assertEquals("Dewi Lestari", AppHelper.getTrimmedText(edit, "edit", "text"));

        FrameLayout parent = new FrameLayout(app);
        // With false as the attach flag, parent still decides the layout params type, as the
        // FrameLayout.LayoutParams check shows.
        View row = AppHelper.inflateView(parent, R.layout.item_list_choose_event, parent, false, "inflate");
        assertNotNull(row.findViewById(R.id.tv_name));
        assertTrue(row.getLayoutParams() instanceof FrameLayout.LayoutParams);
    }

    @Test
    public void stringBuilders() {
        LocalDate day = LocalDate.of(2024, 1, 2);
        // Expected results in call order: a leading int such as the 4 of buildStringTwo never
        // appears in the text, an empty string adds nothing, the LocalDate prints as 2024-01-02,
        // appendClassName adds the full class name, and ChronoField.YEAR prints as Year.
        assertEquals(Arrays.asList("abcd", "ab", "a1b", "abc;", "a;", "a1", "a1b", "ahttp://x/", "a1b", "a2024-01-02b", "ab",
                        "ab", "abc", "abc", "c", "x:org.threeten.bp.LocalDate", "a1", "ab", "aYear", "abc", "a1b2"),
                Arrays.asList(AppHelper.join(new StringBuilder(), "a", "b", "c", "d"), AppHelper.joinTwo(new StringBuilder("a"), "b", ""),
                        AppHelper.appendIntAndString(new StringBuilder("a"), 1, "b"),
                        AppHelper.builderPlusString(new StringBuilder(), "a", "b", "c", ';'), AppHelper.concatChar("a", ';'),
                        AppHelper.concatInt("a", 1), AppHelper.concatIntString("a", 1, "b"), AppHelper.concatUri("a", Uri.parse("http://x/")),
                        AppHelper.buildWithInt("a", 1, "b").toString(), AppHelper.buildWithObject("a", day, "b").toString(),
                        AppHelper.concatPair("a", "b"), AppHelper.buildPair("a", "b").toString(), AppHelper.concatTriple("a", "b", "c"),
                        AppHelper.buildTriple("a", "b", "c").toString(), AppHelper.buildChecked("a", "b", "c").toString(),
                        AppHelper.appendClassName(day, new StringBuilder("x:")), AppHelper.buildStringTwo(4, "a", 1),
                        AppHelper.buildStringThree(4, "a", "b"), AppHelper.concatWithI("a", ChronoField.YEAR),
                        AppHelper.buildStringFour(4, "a", "b", "c"), AppHelper.buildStringFive(4, "a", 1, "b", 2)));
    }
}
