/*
 * Tests the complaint list: its two seeded rows, search filtering that survives a pull to refresh,
 * the no-match view, and the call, chat and directions actions on a row. A last test checks that
 * the older ComplainActivity lists the same two complaints. Rows are counted with
 * NotificationsActivityTest.shown, which gives 0 for a list that is hidden or has no adapter.
 */
package com.dalredex.service_provider.newTheme.activity;

import static com.dalredex.service_provider.newTheme.activity.NotificationsActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.ScreenTest;
import com.dalredex.service_provider.activity.ComplainActivity;

import org.junit.Test;

import java.util.List;

public class ReportsAndComplainsActivityTest extends ScreenTest {

    @Test
    public void theComplaintsShowTheSearchNarrowsThemAndTheActionsStartTheirApps() throws Exception {
        logIn();
        ReportsAndComplainsActivity screen = open(ReportsAndComplainsActivity.class);
        RecyclerView list = screen.findViewById(R.id.rvReportsAndComplains);
        waitFor("the complaints", () -> shown(list) == 2);
        assertTrue(texts(list).containsAll(List.of("Neha Joshi", "14 MAR 2024", "Shanti Residency", "Near Iskcon Cross Road, Ahmedabad",
                "The new tap fitting is leaking again", "Vikram Rao", "Came two hours later than promised")));

        ((EditText) screen.findViewById(R.id.etSearch)).setText("later");
        // The filter is checked only after a backspace key event on the field and idle(); the
        // close icon shows once the field holds text.
        backspace(screen, R.id.etSearch);
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgCloseSearch).getVisibility());
        assertTrue(texts(list).contains("Vikram Rao"));
        assertFalse(texts(list).contains("Neha Joshi"));
        // a pull to refresh keeps the field's filter
        Object loaded = list.getAdapter();
        pullToRefresh(screen);
        // A new adapter object marks a finished reload; the row that does not match must still be
        // filtered out after it.
        waitFor("the reload", () -> list.getAdapter() != loaded);
        assertFalse(texts(list).contains("Neha Joshi"));
        ((EditText) screen.findViewById(R.id.etSearch)).setText("plumber");
        idle();
        // "plumber" matches neither complaint, so the no-data layout shows; the close icon then
        // clears the search and both rows come back.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutNoData).getVisibility());
        screen.findViewById(R.id.imgCloseSearch).performClick();
        idle();
        assertEquals(2, shown(list));

        View neha = row(list, "Neha Joshi");
        neha.findViewById(R.id.btnCallComplain).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button only fills the dialer with the customer's number as a tel: URI; it does
        // not place the call.
        assertEquals("tel:9879011223", dial.getDataString());
        neha.findViewById(R.id.btnCallWhatsApp).performClick();
        // The chat button opens a web link that carries the same number and a greeting text.
        assertEquals("https://api.whatsapp.com/send?phone=9879011223&text=Hello,", shadowOf(screen).getNextStartedActivity().getDataString());
        // The directions button is expected to start a maps navigation once, for the row's
        // address.
        navigatesOnceWithMaps(screen, neha.findViewById(R.id.tvGetDirection), "Near Iskcon Cross Road, Ahmedabad");
    }

    @Test
    public void theOlderScreenListsThemToo() {
        logIn();
        ComplainActivity screen = open(ComplainActivity.class);
        RecyclerView list = screen.findViewById(R.id.rvComplain);
        waitFor("the complaints", () -> shown(list) == 2);
        // The older screen shows the phone number as plain text in its row.
        assertTrue(texts(list).containsAll(List.of("Neha Joshi", "9879011223", "Vikram Rao", "Came two hours later than promised")));
    }
}
