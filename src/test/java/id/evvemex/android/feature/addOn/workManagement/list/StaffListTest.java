/*
 * Drives the staff list screen through a logged-in session: opening it from the home screen, live
 * search from the toolbar, pull to refresh, and a row tap that starts the map screen. A second
 * test checks that a blank query lists everyone and that a cleared session sends the user back to
 * login. The screen counts as loaded once its SwipeRefreshLayout stops refreshing. The list helper
 * forces a layout before rows are read, and pull feeds real touch events to the refresh layout.
 */
package id.evvemex.android.feature.addOn.workManagement.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.evvemex.android.R;
import id.evvemex.android.ServerTestBase;
import id.evvemex.android.feature.login.LoginActivity;
import id.evvemex.android.feature.main.MainActivity;
import id.evvemex.android.feature.maps.MapActivity;
import id.evvemex.android.utils.AppSession;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StaffListTest extends ServerTestBase {

    /**
     * Builds the screen with the given intent through create, start and resume, then waits until
     * loaded() holds.
     */
    private static StaffListActivity open(Intent intent) throws Exception {
        StaffListActivity activity = Robolectric.buildActivity(StaffListActivity.class, intent).setup().get();
        idleUntil(() -> loaded(activity));
        return activity;
    }

    /**
     * The refresh spinner is the screen's only loading signal used here. Not refreshing counts as
     * done.
     */
    private static boolean loaded(Activity activity) {
        return !((SwipeRefreshLayout) activity.findViewById(R.id.sw_refresh)).isRefreshing();
    }

    /**
     * Without an explicit measure and layout the RecyclerView creates no children under
     * Robolectric, and getChildCount would be 0. Only rows that fit in the 1080x1920 px box become
     * children.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static List<String> names(Activity activity) {
        RecyclerView list = list(activity);
        List<String> names = new ArrayList<>();
        // Children are read in layout order, which is the order the rows appear on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** The menu's search field, opened as by a tap on its icon. */
    private static SearchView search(Activity activity) throws Exception {
        // The toolbar is the AppCompat action bar. Its menu may be inflated after the activity
        // starts, so the code waits until the search item exists.
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        idleUntil(() -> bar.getMenu().findItem(R.id.action_search) != null);
        MenuItem item = bar.getMenu().findItem(R.id.action_search);
        // Expanding the action view is what a tap on the collapsed search icon does, and it puts
        // the SearchView in place.
        item.expandActionView();
        return (SearchView) item.getActionView();
    }

    /** A finger drawn down over the list. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // The finger goes down at y=20 and moves in 40 px steps from 60 to 380, nine moves in all.
        // It lifts at 400, a drag of 380 px, which must pass the layout's refresh trigger for the
        // assertion below to hold.
        long t = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 400; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(layout.isRefreshing());
        // Robolectric draws no frames, so the spinner's settle animation never ends: end it as a frame would.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getAnimation() != null) end.invoke(layout.getChildAt(i));
        }
    }

    @Test
    public void listsSearchesRefreshesAndOpensTrack() throws Exception {
        // logIn comes from ServerTestBase and signs in with the given phone number and password.
        logIn("081234567890", "master123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> main.findViewById(R.id.btn_jobhistory) != null);
        // Drains the intents queued while the home screen started, so the next one read is the one
        // this button click starts.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.btn_jobhistory).performClick();
        StaffListActivity activity = open(shadowOf(main).getNextStartedActivity());
        // The five staff arrive in the server's order, and the assertion depends on that order.
        assertEquals(List.of("Budi Santoso", "Siti Rahma", "Andi Wijaya", "Dewi Lestari", "Rudi Hartono"), names(activity));

        // Typed letter by letter without waiting: only the last answer stays.
        SearchView search = search(activity);
        // Passing false to setQuery changes the text without submitting it, so only the
        // text-change path runs for each string.
        for (String typed : new String[] {"d", "de", "dew"}) search.setQuery(typed, false);
        idleUntil(() -> loaded(activity));
        // Sleeping lets 300 ms of real time pass, so work timed on the real clock is due before
        // the last idle.
        Thread.sleep(300);
        idleUntil(() -> true);
        assertEquals(List.of("Dewi Lestari"), names(activity));

        pull(activity.findViewById(R.id.sw_refresh));
        idleUntil(() -> loaded(activity));
        // After the pull the list holds all five rows again, even though "dew" is still in the
        // search field.
        assertEquals(5, names(activity).size());

        // Index 3 is the fourth laid-out row. The map intent must carry the same value under both
        // "key" and "data".
        list(activity).getChildAt(3).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("k-staff-19d6f3b8", map.getStringExtra("key"));
        assertEquals("k-staff-19d6f3b8", map.getStringExtra("data"));
    }

    @Test
    public void blankSearchListsAllAndUnknownKeyLogsOut() throws Exception {
        logIn("081234567892", "manager123");
        // Here the screen is opened directly, without the home screen.
        StaffListActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), StaffListActivity.class));
        SearchView search = search(activity);
        search.setQuery("rudi", false);
        idleUntil(() -> loaded(activity));
        assertEquals(List.of("Rudi Hartono"), names(activity));
        // A query of only a space must act like no query and list all five.
        search.setQuery(" ", false);
        idleUntil(() -> loaded(activity));
        assertEquals(5, names(activity).size());

        // Without a stored key the server answers "user not found": back to login.
        new AppSession().clear(activity);
        search.setQuery("x", false);
        // Finishing is the sign that the screen handled the refusal. The intent it started is then
        // checked to be the login screen.
        idleUntil(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
