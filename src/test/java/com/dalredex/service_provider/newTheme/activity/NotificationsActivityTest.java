/*
 * Tests the notification list reached from the home's bell, the rating list that a rating
 * notification opens, deleting one notification or all of them, and the empty states, all against
 * the seeded backend. The qualifier fixes the screen at 360 by 800 dp so that the RecyclerViews
 * lay out every seeded row, which texts() and row() read from the views on screen. The shown
 * helper is also used by other test classes.
 */
package com.dalredex.service_provider.newTheme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.ScreenTest;
import com.dalredex.service_provider.activity.AllRatingActivity;
import com.dalredex.service_provider.activity.NotificationActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** On a phone tall enough to show every seeded row. */
@Config(qualifiers = "w360dp-h800dp")
public class NotificationsActivityTest extends ScreenTest {

    /**
     * Counts the adapter's rows, but gives 0 while the list has no adapter or is not visible, so a
     * wait on a number cannot pass on a hidden list. For example, 4 loaded items in a GONE list
     * count as 0.
     */
    static int shown(RecyclerView list) {
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Presses the positive button of the most recent dialog, which answers yes to the prompt that
     * the delete buttons raise.
     */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.awesomedialog_positive).performClick();
    }

    @Test
    public void theBellListsThemARatingOneOpensTheRatingsAndADeleteDropsTheHomeCount() {
        logIn();
        // The controller is kept so that the home can be paused and resumed after the delete,
        // making its badge show the new count.
        ActivityController<HomePageNewActivity> controller = Robolectric.buildActivity(HomePageNewActivity.class).setup();
        HomePageNewActivity home = controller.get();
        TextView count = home.findViewById(R.id.notificationCount);
        waitFor("the unread count", () -> count.getText().toString().equals("4"));
        home.findViewById(R.id.iv_notification).performClick();
        // follow gives the activity that the bell tap started, the notification list.
        Activity screen = follow(home);
        RecyclerView list = screen.findViewById(R.id.rvNotification);
        waitFor("the notifications", () -> shown(list) == 4);
        assertTrue(texts(list).containsAll(List.of("New rating", "Priya Shah rated your service 4 stars", "12 Mar 2024 10:15 AM",
                "Callback request", "New complaint", "Post approved")));

        // A rating notification opens the ratings screen, which has 3 seeded ratings; one of them
        // carries 5 stars.
        row(list, "New rating").performClick();
        Activity ratings = follow(screen);
        assertEquals(AllRatingActivity.class, ratings.getClass());
        RecyclerView rated = ratings.findViewById(R.id.rvRating);
        waitFor("the ratings", () -> shown(rated) == 3);
        assertTrue(texts(rated).containsAll(List.of("Priya Shah", "12 Mar 2024", "Quick and tidy work", "Amit Desai", "Vikram Rao")));
        assertEquals(5f, ((RatingBar) row(rated, "Amit Desai").findViewById(R.id.rating)).getRating(), 0f);

        // The notification list behind the ratings screen is still alive, so its row can be
        // deleted directly. The delete asks first, and then the 4 rows become 3, and after pause
        // and resume the home badge also reads 3.
        row(list, "New rating").findViewById(R.id.imgDeleteNotification).performClick();
        confirm();
        waitFor("the list without it", () -> shown(list) == 3);
        assertFalse(texts(list).contains("New rating"));
        controller.pause().resume();
        waitFor("the lower count", () -> count.getText().toString().equals("3"));
    }

    @Test
    public void deleteAllLeavesTheEmptyView() {
        logIn();
        NotificationActivity screen = open(NotificationActivity.class);
        RecyclerView list = screen.findViewById(R.id.rvNotification);
        waitFor("the notifications", () -> shown(list) == 4);
        screen.findViewById(R.id.btnDeleteAll).performClick();
        confirm();
        View empty = screen.findViewById(R.id.layoutNoDataNotification);
        waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        // Once everything is deleted, the list and the delete-all button both hide and only the
        // empty view shows.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnDeleteAll).getVisibility());
        assertTrue(texts(screen).contains("No notifications"));
    }

    @Test
    public void withoutAStoredLoginTheScreenCloses() {
        // logIn() is not called, so nothing is stored and the screen finishes as soon as it opens.
        assertTrue(open(NotificationsActivity.class).isFinishing());
    }

    @Test
    public void noRatingsShowTheBackendsMessage() {
        // The ratings are replaced by an empty array before login, so the screen shows its empty
        // view and the text that the backend sends with the empty answer.
        backend.state().add("ratings", new JsonArray());
        logIn();
        AllRatingActivity screen = open(AllRatingActivity.class);
        waitFor("the empty view", () -> screen.findViewById(R.id.layoutNoDataRating).getVisibility() == View.VISIBLE);
        assertEquals("Nobody has rated your service yet", ((TextView) screen.findViewById(R.id.tvNoDataRating)).getText().toString());
    }
}
