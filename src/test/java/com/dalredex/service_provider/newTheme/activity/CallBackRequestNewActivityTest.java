/*
 * Drives the callback request list on three seeded requests: choosing an action from a row's popup
 * menu, reloading with the search filter kept, opening directions, completing a request with the
 * code texted to the resident, and closing or rebuilding the code dialogs while a send is still in
 * flight. `openList`, which every test calls first, sets the three fields; `codeDialogSurvives`
 * replaces `screen` after recreation. The tall-screen qualifier lets all three rows be laid out,
 * so `shown` can count 3.
 */
package com.dalredex.service_provider.newTheme.activity;

import static com.dalredex.service_provider.newTheme.activity.NotificationsActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.ScreenTest;
import com.dalredex.service_provider.fragment.OTPCallRequestFragment;
import com.dalredex.service_provider.newTheme.fragment.OTPCallRequestFragmentNew;
import com.mukesh.OtpView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** On a phone tall enough to show every seeded row. */
@Config(qualifiers = "w360dp-h800dp")
public class CallBackRequestNewActivityTest extends ScreenTest {

    /**
     * Kept so the activity can be recreated; `screen` is read from it again afterwards.
     */
    private ActivityController<CallBackRequestNewActivity> controller;
    private CallBackRequestNewActivity screen;
    private RecyclerView list;

    private void openList() {
        logIn();
        controller = Robolectric.buildActivity(CallBackRequestNewActivity.class).setup();
        screen = controller.get();
        list = screen.findViewById(R.id.rvCallBackRequest);
        // `shown` comes from NotificationsActivityTest and counts the rows on screen; the list is
        // used only once all three are there.
        waitFor("the requests", () -> shown(list) == 3);
    }

    private String status(String name) {
        // Reads the `tvStatus` text of the row showing this name.
        return ((TextView) row(list, name).findViewById(R.id.tvStatus)).getText().toString();
    }

    /** Opens the request's action menu and picks the option with this title; returns the titles offered. */
    private List<String> choose(String name, String option) {
        row(list, name).findViewById(R.id.tvSelectAction).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        List<String> titles = new ArrayList<>();
        MenuItem chosen = null;
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
            if (menu.getItem(i).getTitle().toString().equals(option)) chosen = menu.getItem(i);
        }
        // The pick is delivered straight to the popup's click listener, as if the user tapped that
        // item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(chosen);
        return titles;
    }

    @Test
    public void anActionChangesTheStatusOnTheReloadedList() {
        openList();
        assertTrue(texts(list).containsAll(List.of("Amit Desai", "Shanti Residency", "13 Mar 2024", "Pending", "Kavita Mehta", "Complete")));
        // the reload after the action keeps the search field's filter
        type(screen, R.id.etSearch, "Shanti Residency");
        // Typing the full place name and deleting its last character leaves a filter that matches
        // only Amit Desai's row, and the close icon stays visible.
        backspace(screen, R.id.etSearch);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgCloseSearch).getVisibility());
        // For a pending request the menu offers exactly these three actions, in this order.
        assertEquals(List.of("Going for service", "Reject", "Not interested"), choose("Amit Desai", "Going for service"));
        waitFor("the new status", () -> status("Amit Desai").equals("Going for service"));
        assertEquals("Request updated: Going for service", ShadowToast.getTextOfLatestToast());
        // One row after the reload shows the search filter was applied again.
        assertEquals(1, shown(list));
        // Then the updated row's directions link is checked against the request's coordinates.
        navigatesOnceWithMaps(screen, row(list, "Amit Desai").findViewById(R.id.tvGetDirection), "23.0300,72.5070");
    }

    @Test
    public void aRequestWithoutAPlaceKeepsItsToast() {
        openList();
        row(list, "Rohan Trivedi").findViewById(R.id.tvGetDirection).performClick();
        assertEquals("Navigation service is not available..!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completingTakesTheCodeTextedToTheResident() {
        openList();
        // This request's menu offers Complete only; before the code is entered its status is
        // "Going for service", as checked further down.
        assertEquals(List.of("Complete"), choose("Kavita Mehta", "Complete"));
        idle();
        // Choosing Complete shows a DialogFragment tagged "OTP Dialog".
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("OTP Dialog");
        View sheet = dialog.requireView();
        sheet.findViewById(R.id.btnSendSMS).performClick();
        waitFor("the code to be sent", () -> "Code sent to the customer".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the code the backend sent to resident "2".
        String code = backend.residentOtp("2");

        OtpView otp = sheet.findViewById(R.id.otpView);
        // Chooses whichever of two fixed six-digit strings differs from the real code, so this
        // first submit is always wrong.
        otp.setText(code.equals("123456") ? "654321" : "123456");
        sheet.findViewById(R.id.btnSubmitNow).performClick();
        waitFor("the refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Going for service", status("Kavita Mehta"));

        otp.setText(code);
        sheet.findViewById(R.id.btnSubmitNow).performClick();
        waitFor("the completed request", () -> !dialog.isAdded() && status("Kavita Mehta").equals("Complete"));
        // Once a request is complete, its action selector is hidden.
        assertEquals(View.GONE, row(list, "Kavita Mehta").findViewById(R.id.tvSelectAction).getVisibility());
    }

    @Test
    public void theCodeDialogsSurviveClosingMidRequestAndRecreation() throws Exception {
        openList();
        // The new-theme and older code dialogs go through the same checks, each built for ids "2"
        // and "3" with a callback that does nothing.
        codeDialogSurvives(() -> new OTPCallRequestFragmentNew("2", "3", data -> { }));
        codeDialogSurvives(() -> new OTPCallRequestFragment("2", "3", data -> { }));
    }

    private void codeDialogSurvives(Supplier<DialogFragment> dialogs) throws Exception {
        DialogFragment dialog = dialogs.get();
        dialog.show(screen.getSupportFragmentManager(), "code");
        idle();
        // Records the current code so the loop below can tell when the send has produced a new
        // one.
        String code = String.valueOf(backend.residentOtp("2"));
        dialog.requireView().findViewById(R.id.btnSendSMS).performClick();
        dialog.requireView().findViewById(R.id.imgCloseOTPDialog).performClick();
        // the answer (a new code) comes back and is posted before the close is carried out
        for (int i = 0; i < 200 && code.equals(String.valueOf(backend.residentOtp("2"))); i++) Thread.sleep(50);
        Thread.sleep(1000);
        idle();
        assertFalse(dialog.isAdded());

        dialogs.get().show(screen.getSupportFragmentManager(), "code");
        idle();
        // A second dialog is showing when the activity is rebuilt, and it must not be restored
        // under the "code" tag.
        controller.recreate();
        screen = controller.get();
        idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("code"));
    }
}
