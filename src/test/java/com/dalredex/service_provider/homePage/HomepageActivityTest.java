/*
 * Robolectric tests for the home screen's menu grid, its invoice dialog and the purchase-order
 * list. The first test enters through the launcher splash, opens each grid item in turn and checks
 * its screen stays open, then checks the bottom navigation, the back confirmation and logout. The
 * invoice test follows the loaded page to the backend and checks the download request it queues.
 * `menuItem` finds grid cells by their text.
 */
package com.dalredex.service_provider.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalredex.fincasysapp.loopingviewpager.LoopingViewPager;
import com.dalredex.service_provider.PurchaseOrder.OrderDetailActivity;
import com.dalredex.service_provider.PurchaseOrder.PurchaseOrderActivity;
import com.dalredex.service_provider.R;
import com.dalredex.service_provider.ScreenTest;
import com.dalredex.service_provider.activity.CallBackRequestActivity;
import com.dalredex.service_provider.activity.ComplainActivity;
import com.dalredex.service_provider.activity.DashboardActivity;
import com.dalredex.service_provider.activity.LoginActivity;
import com.dalredex.service_provider.activity.SplashScreenActivity;
import com.dalredex.service_provider.businessCard.BusinessCardActivity;
import com.dalredex.service_provider.myBankAcc.ViewBankAccountActivity;
import com.dalredex.service_provider.newTheme.activity.ContactUsNewActivity;
import com.dalredex.service_provider.newTheme.activity.SeasonalGreetingsActivity;
import com.dalredex.service_provider.timeline.TimeLineActivity;
import com.dalredex.service_provider.utils.PreferenceManager;
import com.dalredex.service_provider.utils.VariableBag;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HomepageActivityTest extends ScreenTest {

    @Test
    public void eachMenuItemOpensItsScreen() {
        logIn();
        // Starts from the launcher intent, as a tap on the app icon would.
        SplashScreenActivity splash = open(SplashScreenActivity.class, launcherEntry(SplashScreenActivity.class));
        // Covers the splash's delay before it starts the home screen.
        idleFor(3000);
        HomepageActivity home = (HomepageActivity) follow(splash);
        // The grid is filled from the backend, so the test waits for its last item.
        waitFor("the backend's menu", () -> texts(home).contains("Log Out"));
        assertTrue(texts(home).contains("Shree Plumbing Works"));
        // The banner pager shows three pages.
        assertEquals(3, ((LoopingViewPager) home.findViewById(R.id.viewPager)).getIndicatorCount());
        Object[][] items = {
                {"Seasonal Greetings", SeasonalGreetingsActivity.class},
                {"Business Card", BusinessCardActivity.class},
                {"My Profile", DashboardActivity.class},
                {"Contact Us", ContactUsNewActivity.class},
                {"Callback Requests", CallBackRequestActivity.class},
                {"Complaints", ComplainActivity.class},
                {"Bank Accounts", ViewBankAccountActivity.class},
        };
        for (Object[] item : items) {
            menuItem(home, (String) item[0]).performClick();
            Activity screen = follow(home);
            assertEquals(item[1], screen.getClass());
            // A screen that closes itself soon after opening would fail the check below.
            idleFor(1000);
            assertFalse(((Class<?>) item[1]).getSimpleName() + " closed", screen.isFinishing());
            if (screen instanceof CallBackRequestActivity) {
                RecyclerView requests = screen.findViewById(R.id.rvCallBackReq);
                waitFor("the requests", () -> requests.getChildCount() > 0);
                // The direction button on a named row must start maps navigation to these
                // coordinates, once.
                navigatesOnceWithMaps(screen, row(requests, "Amit Desai").findViewById(R.id.tvGetDirection), "23.0300,72.5070");
            }
        }
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_gifts);
        assertEquals(TimeLineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Back asks before leaving; "No" stays.
        home.onBackPressed();
        // The confirmation dialog's negative button is "No".
        ShadowDialog.getLatestDialog().findViewById(R.id.awesomedialog_negative).performClick();
        assertFalse(home.isFinishing());

        menuItem(home, "Log Out").performClick();
        // Confirming logout clears the login flag and finishes home, leaving the login screen
        // next.
        ShadowDialog.getLatestDialog().findViewById(R.id.awesomedialog_positive).performClick();
        waitFor("the login screen", home::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new PreferenceManager(app).getKeyValueBoolean(VariableBag.INSTANCE.getIS_LOGGED_IN()));
    }

    @Test
    public void invoiceShowsTheServedPageAndDownloadsIt() throws Exception {
        logIn();
        HomepageActivity home = open(HomepageActivity.class);
        waitFor("the backend's menu", () -> texts(home).contains("Invoice"));
        menuItem(home, "Invoice").performClick();
        idle();
        // The invoice opens as a dialog fragment added under this tag.
        DialogFragment invoice = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Download Fragment");
        WebView page = invoice.requireView().findViewById(R.id.web_invoice);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page is the backend's invoice page for id 1.
        assertEquals(backend.url() + "invoice.html?id=1", url);
        // Fetching the URL directly shows the backend really serves the invoice.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Shree Plumbing Works"));
        }

        invoice.requireView().findViewById(R.id.btn_download).performClick();
        idle();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download button queues exactly one request, for the page's own URL.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(url, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // The dialog is dismissed once the download is queued.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("Download Fragment"));
    }

    @Test
    public void purchaseOrderRowOpensItsDetail() {
        // This screen needs no login.
        PurchaseOrderActivity orders = open(PurchaseOrderActivity.class);
        RecyclerView rows = orders.findViewById(R.id.orderListRecyclerview);
        // Five orders are shown; the third row's detail reads "Order 3".
        assertEquals(5, rows.getChildCount());
        idleFor(1000);
        rows.getChildAt(2).performClick();
        Activity detail = follow(orders);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        assertTrue(texts(detail).contains("Order 3"));
    }

    /** The menu grid's item with this name. */
    private static View menuItem(Activity home, String name) {
        RecyclerView grid = home.findViewById(R.id.recy_home_menu);
        // Only laid-out cells are searched, so an item scrolled off screen is not found.
        for (int i = 0; i < grid.getChildCount(); i++) if (texts(grid.getChildAt(i)).contains(name)) return grid.getChildAt(i);
        // The error lists every text on the screen to help find a renamed item.
        throw new AssertionError(name + " not in the menu: " + texts(home));
    }
}
