/*
 * Checks the built dialog under Robolectric. The body text set through the extension function is
 * shown, and the negative button closes the dialog without running anything. The positive button
 * closes it and runs its action once.
 */
package com.dalredex.awesomedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalredex.service_provider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AwesomeDialogTest {

    /**
     * Both dialogs in the test record into this list, so its contents show which actions ran.
     * JUnit gives each test a fresh instance, so the list starts empty.
     */
    private final List<String> done = new ArrayList<>();

    private AlertDialog ask(AppCompatActivity activity) {
        AlertDialog dialog = AwesomeDialog.Companion.build(activity);
        AwesomeDialogKt.title(dialog, "Delete");
        AwesomeDialogKt.body(dialog, "Delete all?");
        AwesomeDialogKt.onPositive(dialog, "Delete", R.drawable.layout_rounded_red, () -> {
            done.add("deleted");
            // A Kotlin function type returning Unit needs Unit.INSTANCE returned from the Java
            // lambda.
            return Unit.INSTANCE;
        });
        AwesomeDialogKt.onNegative(dialog, "Cancel", null, () -> Unit.INSTANCE);
        return dialog;
    }

    @Test
    public void onlyThePositiveButtonRunsItsActionAndEitherClosesTheDialog() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        AlertDialog first = ask(activity);
        assertEquals("Delete all?", ((TextView) first.findViewById(R.id.awesomedialog_body)).getText().toString());
        first.findViewById(R.id.awesomedialog_negative).performClick();
        // Runs what the click queued on the main looper before the dialog's state is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(first.isShowing());
        assertEquals(List.of(), done);

        AlertDialog second = ask(activity);
        second.findViewById(R.id.awesomedialog_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(second.isShowing());
        assertEquals(List.of("deleted"), done);
    }
}
