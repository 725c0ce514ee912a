/*
 * Drives the bank account screens end to end against the fake `backend`, checking both what each
 * screen shows and what the backend's `bank_accounts` array holds afterwards. The tests add
 * accounts, edit one, share one, delete one, check form validation, cancel a delete in the older
 * list and have a delete refused. `askToDelete` seeds one account into the backend before the
 * screen opens, then leaves that account's delete confirmation as the latest dialog. `add` pauses
 * the list controller while its form is in front and resumes it after the form closes. `row`
 * chooses the list's RecyclerView by screen class.
 */
package com.dalredex.service_provider.newTheme.BankAcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.ScreenTest;
import com.dalredex.service_provider.myBankAcc.AddEditBankAccountActivity;
import com.dalredex.service_provider.myBankAcc.ViewBankAccountActivity;
import com.dalredex.service_provider.myBankAcc.ViewBankDataActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BankAccountsTest extends ScreenTest {

    @Test
    public void addTwoEditOneDeleteTheOther() {
        logIn();
        ActivityController<BankAccountActivity> list = Robolectric.buildActivity(BankAccountActivity.class).setup();
        // Waiting for the empty placeholder makes sure the first load has finished before Add is
        // used, so the rows checked later come from reloads.
        waitFor("the empty list", () -> texts(list.get()).contains("No Data Available!"));

        add(list, "Ramesh Patel", "50100012345", "HDFC Bank", "Satellite", "HDFC0000123");
        add(list, "Shree Plumbing", "30200098765", "State Bank", "Bodakdev", "SBIN0004567");
        // Each `add` has already seen its own toast and row; the backend count confirms that both
        // accounts were stored and not just drawn.
        assertEquals(2, backend.state().getAsJsonArray("bank_accounts").size());

        // Edit the first account's branch in the older form; it saves and closes.
        row(list.get(), "HDFC Bank").findViewById(R.id.accEdit).performClick();
        // Pausing before following the edit form, and resuming once it finishes, walks the list
        // through the lifecycle it has while the form covers it.
        list.pause();
        Activity edit = follow(list.get());
        assertEquals(AddEditBankAccountActivity.class, edit.getClass());
        assertEquals("Ramesh Patel", text(edit, R.id.et_holder_name));
        type(edit, R.id.et_branch, "Navrangpura");
        idleFor(1000);
        edit.findViewById(R.id.tv_submit).performClick();
        // A finishing form is the sign that the save went through, because this form closes itself
        // after a successful submit.
        waitFor("the form to close", edit::isFinishing);
        list.resume();
        // The list is rebuilt after the resume, so rows are looked up again here rather than
        // reusing views found earlier.
        waitFor("the list again", () -> texts(list.get()).contains("State Bank"));

        // Sharing sends the changed details as text.
        row(list.get(), "HDFC Bank").findViewById(R.id.accShare).performClick();
        // The share button starts a chooser whose EXTRA_INTENT carries the real send intent, and
        // that intent's EXTRA_TEXT is the shared text; the assertion message is that text, so a
        // failure shows what was sent.
        Intent chooser = shadowOf(list.get()).getNextStartedActivity();
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The branch must be the edited "Navrangpura" and not the seeded "Satellite", which proves
        // sharing reads the saved data.
        assertTrue(shared, shared.contains("Branch : Navrangpura") && shared.contains("Account number : 50100012345"));

        // Delete the other one after confirming.
        row(list.get(), "State Bank").findViewById(R.id.accDelete).performClick();
        // The confirmation is the most recent dialog, and its positive button confirms the delete.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.awesomedialog_positive).performClick();
        waitFor("the account to go", () -> !texts(list.get()).contains("State Bank"));
        assertTrue(texts(list.get()).contains("HDFC Bank"));
        // Only the confirmed account is removed from the backend; the HDFC one remains.
        assertEquals(1, backend.state().getAsJsonArray("bank_accounts").size());
    }

    @Test
    public void formRefusesATwoLetterHolder() {
        logIn();
        BankAccountDetailsActivity form = open(BankAccountDetailsActivity.class);
        fill(form, "AB", "50100012345", "HDFC Bank", "Satellite", "HDFC0000123");
        form.findViewById(R.id.addLayout).performClick();
        idleFor(1000);
        // A two-letter holder name is refused with an error on the field itself; `String.valueOf`
        // turns the returned CharSequence into a comparable string.
        assertEquals("Enter valid account holder name", String.valueOf(((EditText) form.findViewById(R.id.etHolderName)).getError()));
        // Without an account type the form refuses too.
        type(form, R.id.etHolderName, "Ramesh Patel");
        ((Spinner) form.findViewById(R.id.accountSpinner)).setSelection(0, false);
        // Spinner position 0 counts as no account type; `fill` picked position 1, so only the type
        // changes between the two submits.
        idle();
        form.findViewById(R.id.addLayout).performClick();
        idleFor(1000);
        assertEquals("Select Valid Account Type", ShadowToast.getTextOfLatestToast());
        // Neither refused submit reaches the backend.
        assertEquals(0, backend.state().getAsJsonArray("bank_accounts").size());
    }

    @Test
    public void olderListShowsAnAccountAndCancelKeepsIt() {
        ViewBankAccountActivity list = askToDelete(ViewBankAccountActivity.class);
        Dialog ask = ShadowDialog.getLatestDialog();
        // `android.R.id.button2` is the negative button of a platform AlertDialog, so this
        // cancels; the older list confirms with that dialog rather than the awesomedialog buttons
        // used by the newer list.
        ask.findViewById(android.R.id.button2).performClick();
        idleFor(1000);
        assertFalse(list.isFinishing());
        assertEquals(1, backend.state().getAsJsonArray("bank_accounts").size());

        // In the older list, a tap on the row itself rather than on a button opens the detail
        // screen.
        row(list, "HDFC Bank").performClick();
        Activity view = follow(list);
        assertEquals(ViewBankDataActivity.class, view.getClass());
        assertTrue(texts(view).containsAll(java.util.Arrays.asList("Ramesh Patel", "Current", "Satellite", "No Data Available !")));
    }

    @Test
    public void aRefusedDeleteSaysSoAndStopsTheIndicator() {
        BankAccountActivity list = askToDelete(BankAccountActivity.class);
        // Removing the seeded account after the list has shown it means the delete asks for a
        // record the backend no longer has.
        backend.state().getAsJsonArray("bank_accounts").remove(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.awesomedialog_positive).performClick();
        waitFor("the refusal", () -> "Record not found".equals(ShadowToast.getTextOfLatestToast()));
        // Even when the backend refuses, the swipe-to-refresh indicator has to stop.
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.swipe)).isRefreshing());
    }

    /** Opens this list on one seeded account and taps the account's delete. */
    private <A extends Activity> A askToDelete(Class<A> screen) {
        logIn();
        JsonObject account = new JsonObject();
        account.addProperty("bank_id", "7");
        account.addProperty("service_provider_users_id", "1");
        // Each pair is a field name and its string value; swift_code and other_remark are stored
        // as empty strings.
        String[][] fields = {{"account_holder", "Ramesh Patel"}, {"account_number", "50100012345"}, {"account_type", "Current"},
                {"ifsc_code", "HDFC0000123"}, {"bank_name", "HDFC Bank"}, {"bank_branch", "Satellite"}, {"swift_code", ""}, {"other_remark", ""}};
        for (String[] f : fields) account.addProperty(f[0], f[1]);
        // The account goes into backend state before the screen opens, so the screen's first load
        // already contains it.
        backend.state().getAsJsonArray("bank_accounts").add(account);
        // The same seeding works for both list classes; `row` finds the right RecyclerView for
        // either.
        A list = open(screen);
        waitFor("the account", () -> texts(list).contains("HDFC Bank"));
        row(list, "HDFC Bank").findViewById(R.id.accDelete).performClick();
        return list;
    }

    /** Adds an account through the list's Add and the new form, then comes back to the list. */
    private void add(ActivityController<BankAccountActivity> list, String holder, String number, String bank, String branch, String ifsc) {
        // Resetting toasts keeps the wait below from being satisfied by the "Bank account added"
        // toast left over from an earlier add.
        ShadowToast.reset();
        list.get().findViewById(R.id.addAccount).performClick();
        list.pause();
        Activity form = follow(list.get());
        fill(form, holder, number, bank, branch, ifsc);
        form.findViewById(R.id.addLayout).performClick();
        waitFor("the backend's answer", () -> "Bank account added".equals(ShadowToast.getTextOfLatestToast()));
        // The form stays open after adding, so the back button closes it; `isFinishing` checks
        // that it did.
        form.findViewById(R.id.imgBack).performClick();
        assertTrue(form.isFinishing());
        list.resume();
        waitFor(bank + " in the list", () -> texts(list.get()).contains(bank));
    }

    /**
     * Types the five text fields and picks account type position 1 without animation. It is used
     * both for the form reached through Add and for BankAccountDetailsActivity opened directly, so
     * both must use these view ids.
     */
    private static void fill(Activity form, String holder, String number, String bank, String branch, String ifsc) {
        type(form, R.id.etHolderName, holder);
        type(form, R.id.etAccountNumber, number);
        type(form, R.id.etBankName, bank);
        type(form, R.id.etBankBranch, branch);
        ((Spinner) form.findViewById(R.id.accountSpinner)).setSelection(1, false);
        type(form, R.id.etIFSCCode, ifsc);
        idle();
    }

    /** The list row that shows this bank name. */
    private static View row(Activity screen, String bank) {
        // BankAccountActivity lists rows in `accountRecyclerview`; any other screen, here
        // ViewBankAccountActivity, uses `myNotesActivityRcyvMyNotes`.
        RecyclerView rows = screen.findViewById(screen instanceof BankAccountActivity ? R.id.accountRecyclerview : R.id.myNotesActivityRcyvMyNotes);
        // Hands off to the inherited `row(RecyclerView, String)` overload, which finds the row
        // showing that text.
        return row(rows, bank);
    }
}
