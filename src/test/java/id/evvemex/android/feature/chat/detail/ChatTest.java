/*
 * Tests the chat detail screen against the test server. Each screen is built from an Intent
 * carrying the other party's phone under "data". Its rows are read after a forced layout, and each
 * row is reduced to its text, its date and which side its bubble sits on. One test loads the
 * seeded conversation, checks that a blank message is refused, sends a message and reopens the
 * chat to find it stored. The other logs in as several accounts to check the toolbar subtitle and
 * how a refused party hides the send bar, then opens the screen with a blank party.
 */
package id.evvemex.android.feature.chat.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.evvemex.android.R;
import id.evvemex.android.ServerTestBase;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The chat screen, opened by its Intent (nothing in the app starts it), with Dewi (seed: 3 messages with Budi). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ServerTestBase {
    /**
     * Phone of the other party in every chat these tests open.
     */
    private static final String DEWI = "081234567893";

    private static DetailActivity open(String phone) {
        // The flag "main" is set to true next to the phone; both extras reach the screen through
        // the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("data", phone).putExtra("main", true);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static int count(Activity activity) {
        // Counts adapter items, not laid-out children, so it gives the right number before any
        // layout.
        return ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount();
    }

    /** Row i as "text|date|side of its bubble". */
    private static String row(Activity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Measuring and laying out at 1080x1920 makes the list bind view holders, so
        // findViewHolderForAdapterPosition returns a holder for a visible row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View bubble = ((ViewGroup) list.findViewHolderForAdapterPosition(i).itemView).getChildAt(0);
        // A bubble with END gravity is read as the logged-in user's own message; any other gravity
        // counts as the other party's.
        int gravity = ((FrameLayout.LayoutParams) bubble.getLayoutParams()).gravity;
        return ((TextView) bubble.findViewById(R.id.tv_detail)).getText() + "|"
                + ((TextView) bubble.findViewById(R.id.tv_date)).getText() + "|" + (gravity == Gravity.END ? "own" : "other");
    }

    @Test
    public void loadsConversationAndSendsMessage() throws Exception {
        logIn("081234567890", "master123");
        DetailActivity activity = open(DEWI);
        idleUntil(() -> count(activity) == 3);
        assertEquals("Dewi Lestari", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Master · Premium", activity.getSupportActionBar().getSubtitle().toString());
        // The seeded messages are dated yesterday; the expected date is weekday, day and month
        // name with a trailing space, so "19:02" follows directly.
        String day = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("EEEE, dd MMMM "));
        assertEquals("Dewi, can you open the store tomorrow?|" + day + "19:02|own", row(activity, 0));
        assertEquals("Yes, I will be there at 07:30.|" + day + "19:10|other", row(activity, 1));
        assertEquals("Thank you!|" + day + "19:11|own", row(activity, 2));
        // a null list adds no rows
        ((DetailAdapter) ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter()).setItems(null);
        assertEquals("Thank you!|" + day + "19:11|own", row(activity, 2));
        assertEquals(3, count(activity));

        EditText message = activity.findViewById(R.id.et_message);
        assertEquals(View.VISIBLE, ((View) message.getParent()).getVisibility());
        // A message of spaces only counts as empty: the toast shows and the screen stays open.
        message.setText("   ");
        activity.findViewById(R.id.btn_send).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Message cannot be empty", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        message.setText("See you at 07:30");
        activity.findViewById(R.id.btn_send).performClick();
        // A successful send closes the screen with RESULT_OK.
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Opened again: the sent message is there, the empty one is not.
        DetailActivity again = open(DEWI);
        idleUntil(() -> count(again) > 0);
        // Three seeded rows plus the sent one; the blank message was never stored.
        assertEquals(4, count(again));
        assertTrue(row(again, 3).matches("See you at 07:30\\|.*\\|own"));
    }

    @Test
    public void subtitleShowsRoleAndPackage() throws Exception {
        // Each entry holds phone, password and expected subtitle; a subtitle of exactly "Master"
        // also selects the refusal branch below.
        String[][] users = {{"081234567891", "admin123", "Master · Premium"}, {"081234567892", "manager123", "Manager · Premium"},
                {"081234567894", "staff456", "Staff · Premium"}, {"081298765432", "owner123", "Master"}};
        for (String[] user : users) {
            logIn(user[0], user[1]);
            DetailActivity activity = open(DEWI);
            if (user[2].equals("Master")) {
                // Depok's owner has no Dewi in his store: the server's refusal is shown, nothing to answer.
                idleUntil(() -> ShadowToast.getLatestToast() != null);
                assertEquals("Staff not found: " + DEWI, ShadowToast.getTextOfLatestToast());
                // While the server refuses the party, the send bar stays GONE.
                assertEquals(View.GONE, activity.findViewById(R.id.ll_send).getVisibility());
            } else {
                idleUntil(() -> activity.findViewById(R.id.ll_send).getVisibility() == View.VISIBLE);
            }
            assertEquals(user[2], activity.getSupportActionBar().getSubtitle().toString());
        }
        // No other party given: the screen closes at once.
        DetailActivity blank = open(" ");
        // This is checked right after setup with no wait, so the screen must finish while it is
        // being created.
        assertTrue(blank.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(blank).getResultCode());
    }
}
