/*
 * Tests the greeting list and the greeting editor. The list loads two greetings, filters them by
 * search across a refresh, and opens the editor, where the test picks a font, cycles the text
 * colour, turns on the logo and shares. The shared JPEG is checked against the editor's size and
 * against colours the backend serves, using the STORAGE, sharedJpeg, servedColour and near helpers
 * from AddVisitingCardNewActivityTest. Native graphics mode makes bitmaps really drawn so their
 * pixels can be read. Further tests cover an empty greeting list and a refresh that fails.
 */
package com.dalredex.service_provider.newTheme.activity;

import static com.dalredex.service_provider.newTheme.activity.AddVisitingCardNewActivityTest.STORAGE;
import static com.dalredex.service_provider.newTheme.activity.AddVisitingCardNewActivityTest.near;
import static com.dalredex.service_provider.newTheme.activity.AddVisitingCardNewActivityTest.servedColour;
import static com.dalredex.service_provider.newTheme.activity.AddVisitingCardNewActivityTest.sharedJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.ScreenTest;
import com.dalredex.service_provider.backend.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J17: a seasonal greeting with the provider's name on it, shared as a JPEG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeasonalGreetingsActivityTest extends ScreenTest {

    @Test
    public void openAGreetingAddTheNameAndShareIt() throws Exception {
        backend.provider("1").remove("service_provider_email"); // the share text leaves it out
        logIn();
        // The STORAGE permissions are granted before the screen opens, so sharing is not stopped
        // by a permission prompt.
        shadowOf(app).grantPermissions(STORAGE);
        SeasonalGreetingsActivity list = open(SeasonalGreetingsActivity.class);
        RecyclerView greetings = list.findViewById(R.id.rvGreetings);
        // Two children means both seeded greetings are laid out.
        waitFor("the greetings", () -> greetings.getChildCount() == 2);
        assertTrue(texts(greetings).containsAll(List.of("Diwali", "New Year")));
        ((EditText) list.findViewById(R.id.etSearch)).setText("years");
        // The search text is typed and then a backspace is sent; after the reload only "New Year"
        // is expected to match.
        backspace(list, R.id.etSearch);
        assertEquals(View.VISIBLE, list.findViewById(R.id.imgCloseSearch).getVisibility());
        // a pull to refresh keeps the field's filter
        Object loaded = greetings.getAdapter();
        pullToRefresh(list);
        // A new adapter object marks the finished reload, and the filter still leaves one
        // greeting.
        waitFor("the reload", () -> greetings.getAdapter() != loaded);
        idle();
        assertEquals(List.of("New Year"), texts(greetings));
        list.findViewById(R.id.imgCloseSearch).performClick();
        idle();
        assertEquals(List.of("Diwali", "New Year"), texts(greetings));

        ((android.view.ViewGroup) greetings.getChildAt(0).findViewById(R.id.layoutGreetingImages)).getChildAt(0).performClick();
        // The first image of the first greeting opens the editor.
        CreateGreetingsActivity editor = (CreateGreetingsActivity) follow(list);
        // relMian must be laid out before going on, because the shared JPEG's size is compared
        // with it and it measures 0 until layout.
        waitFor("the greeting", () -> editor.relMian.getWidth() > 0);
        assertTrue(texts(editor).containsAll(List.of("Happy Diwali", "Ramesh Patel", "Shree Plumbing Works")));
        editor.select_userName.performClick();
        editor.btnText.performClick();
        idle();
        ListView fonts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ListAdapter names = fonts.getAdapter();
        // The font is chosen by its name in the dialog's list rather than by position.
        for (int i = 0; i < names.getCount(); i++) if (names.getItem(i).equals("great_Vibes")) shadowOf(fonts).performItemClick(i);
        assertEquals("great_Vibes", editor.textEntity.getLayer().getFont().getTypeface());
        // seven colours, then the eighth tap is grey again
        for (int tap = 1; tap <= 8; tap++) editor.btnColor.performClick();
        // Eight taps bring the colour back to grey_500, so a change in the tap count changes this
        // colour and the grey count in the sticker scan below.
        assertEquals(ContextCompat.getColor(app, R.color.grey_500), editor.textEntity.getLayer().getFont().getColor());
        editor.switchshowLogo.performClick();
        // entityLogo stays null until the logo has been added to the picture.
        waitFor("the logo", () -> editor.entityLogo != null);
        idleFor(1000);
        editor.btnShare.performClick();

        // sharedJpeg returns the image that was shared together with a text holding these parts;
        // the provider's email is left out of that text.
        Bitmap jpeg = sharedJpeg(editor, "From :", "Ramesh Patel");
        assertEquals(editor.relMian.getWidth(), jpeg.getWidth());
        assertEquals(editor.relMian.getHeight(), jpeg.getHeight());
        JsonObject greeting = backend.state().getAsJsonArray("greetings").get(0).getAsJsonObject().getAsJsonArray("image_array").get(0).getAsJsonObject();
        // The corner pixel (2, 2) must match the background image the backend serves, and the
        // centre pixel must match the provider's logo.
        assertTrue(near(servedColour(greeting.get("background_image").getAsString()), jpeg.getPixel(2, 2)));
        assertTrue(near(servedColour(backend.provider("1").get("company_logo").getAsString()), jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2)));
        // Counts the pixels near grey_500 in the bottom quarter, where the name sticker sits. For
        // a 300 px tall JPEG the scan covers rows 225 to 299, and more than 50 grey pixels are
        // needed to pass.
        int grey = ContextCompat.getColor(app, R.color.grey_500), sticker = 0;
        for (int y = jpeg.getHeight() * 3 / 4; y < jpeg.getHeight(); y++)
            for (int x = 0; x < jpeg.getWidth(); x++) if (near(grey, jpeg.getPixel(x, y))) sticker++;
        assertTrue("sticker pixels: " + sticker, sticker > 50);

        // The home icon starts the home screen and closes the editor.
        editor.findViewById(R.id.ivHome).performClick();
        assertEquals(HomePageNewActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void noGreetingsShowsTheNoDataView() {
        // The default seed with an empty greetings array is loaded before login, so the first load
        // already comes back empty.
        JsonObject seed = Backend.defaultSeed();
        seed.add("greetings", new JsonArray());
        backend.seed(seed);
        logIn();
        SeasonalGreetingsActivity list = open(SeasonalGreetingsActivity.class);
        waitFor("the no-data view", () -> list.findViewById(R.id.relativeNoDataFound).isShown());
        assertTrue(texts(list).contains("No greetings found"));
        assertFalse(list.findViewById(R.id.rvGreetings).isShown());
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndSaysSo() throws Exception {
        logIn();
        SeasonalGreetingsActivity list = open(SeasonalGreetingsActivity.class);
        RecyclerView greetings = list.findViewById(R.id.rvGreetings);
        waitFor("the greetings", () -> greetings.getChildCount() == 2);
        // The backend is stopped only after the first load, so only the refresh fails.
        backend.stop();
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe);
        // The spinner is set running first, so that the failure can be seen to stop it.
        swipe.setRefreshing(true);
        pullToRefresh(list);
        waitFor("the failure", () -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(swipe.isRefreshing());
    }
}
