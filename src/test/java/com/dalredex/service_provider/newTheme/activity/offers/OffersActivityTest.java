/*
 * Tests posting offers and timeline posts: the photo upload dialog and its checks, paging through
 * the feed, deleting a pending post, designing a card post, the image a card post sends, dialogs
 * dropped when the activity is recreated, and the older timeline screen with its emoji keyboard.
 * Pictures are written as PNG files into the shared Pictures folder and chosen in the picker
 * activity that the screen starts. The backend's stored feeds and files are then compared with
 * what the test sent. Two tests route connections through localOnly() and put the default
 * ProxySelector back in finally; tap, writePicture, openUploadDialog, pick and rows are
 * package-visible.
 */
package com.dalredex.service_provider.newTheme.activity.offers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.ScreenTest;
import com.dalredex.service_provider.backend.Backend;
import com.dalredex.service_provider.createPostCard.CreatePostCardActivity;
import com.dalredex.service_provider.newTheme.activity.createPostOffers.CreatePostOffersActivity;
import com.dalredex.service_provider.newTheme.activity.createPostOffers.PostOffersImageDialogFragment;
import com.dalredex.service_provider.timeline.TimeLineActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

public class OffersActivityTest extends ScreenTest {

    @Test
    public void postsAPhotoPostThatShowsFirstAsPending() throws Exception {
        // The PNG bytes are kept to compare with the file the backend stores.
        byte[] png = writePicture("shop_front.png");
        logIn();
        OffersActivity offers = open(OffersActivity.class);
        RecyclerView list = offers.findViewById(R.id.rvOffers);
        waitFor("the seeded post", () -> rows(list) == 1);

        Locale locale = Locale.getDefault();
        // The form is filled under an Arabic default locale; the earlier locale is put back after
        // the submit, before the date and the stored values are checked.
        Locale.setDefault(new Locale("ar"));
        UploadOffersFeedDialogFragment dialog = openUploadDialog(offers);
        View form = dialog.requireView();
        // With no text the submit toasts "please write something"; with text but no image it
        // toasts "please select images".
        tap(form, R.id.bt_submit);
        assertEquals(offers.getString(R.string.please_write_something), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_post)).setText("New taps fitted at half price");
        tap(form, R.id.bt_submit);
        assertEquals(offers.getString(R.string.please_selecte_images), ShadowToast.getTextOfLatestToast());

        tap(form, R.id.iv_add_media);
        pick(follow(offers), "shop_front.png");
        // Picking an image hides the add-media button. Deleting the image brings the button back
        // while the dialog and the typed text stay.
        assertEquals(View.GONE, form.findViewById(R.id.iv_add_media).getVisibility());
        idleFor(1000);
        tap(form, R.id.imgDelete);
        assertTrue(dialog.requireDialog().isShowing());
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_add_media).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.imgDelete).getVisibility());
        tap(form, R.id.bt_submit);
        assertEquals(offers.getString(R.string.please_selecte_images), ShadowToast.getTextOfLatestToast());
        assertEquals("New taps fitted at half price", ((EditText) form.findViewById(R.id.et_post)).getText().toString());
        tap(form, R.id.iv_add_media);
        pick(follow(offers), "shop_front.png");
        // Approval starts at 1 day and each plus adds one, so two taps send 3, as checked below;
        // the card test's single tap sends 2.
        tap(form, R.id.iv_plus);
        tap(form, R.id.iv_plus);
        tap(form, R.id.bt_submit);
        Locale.setDefault(locale);

        // The new post is shown first, marked " : Pending" and dated today in dd-MM-yyyy.
        waitFor("the new post", () -> rows(list) == 2);
        assertEquals("Post submitted, waiting for approval", ShadowToast.getTextOfLatestToast());
        List<String> first = texts(list.getChildAt(0));
        assertTrue(first.toString(), first.contains("New taps fitted at half price"));
        assertTrue(first.toString(), first.contains(" : Pending"));
        assertTrue(first.toString(), first.contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date())));
        assertTrue(list.getChildAt(0).findViewById(R.id.viewPager).getHeight() > 0);
        // Index 1 is the new post, since the seeded post sits at 0; the stored image must be
        // byte-equal to the picked PNG.
        JsonObject post = backend.state().getAsJsonArray("feeds").get(1).getAsJsonObject();
        assertEquals("3", post.get("timeline_approval_within_days").getAsString());
        assertArrayEquals(png, backend.file(post.get("service_provider_timeline_image").getAsString()));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting leaves no system notification.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void scrollingLoadsThePostsPastTheFirstTen() {
        JsonObject seed = Backend.defaultSeed();
        JsonArray feeds = seed.getAsJsonArray("feeds");
        // Copies of the seeded post get ids 2 to 12, making 12 posts in all; post 3 loses its
        // image so the text-only row can be checked.
        for (int i = 2; i <= 12; i++) {
            JsonObject post = feeds.get(0).getAsJsonObject().deepCopy();
            post.addProperty("service_provider_timeline_id", String.valueOf(i));
            post.addProperty("service_provider_timeline_detail", "Offer number " + i);
            if (i == 3) post.remove("service_provider_timeline_image");
            feeds.add(post);
        }
        backend.seed(seed);
        logIn();
        // The same seed is paged through on the offers screen and then on the older timeline
        // screen.
        pagesThrough(open(OffersActivity.class).findViewById(R.id.rvOffers));
        pagesThrough(open(TimeLineActivity.class).findViewById(R.id.myTLRecy_post));
    }

    /** The first page, then the second one as inserted rows; the post without an image shows its text only. */
    private static void pagesThrough(RecyclerView list) {
        // The first page holds 10 rows and includes post 12, so the newest posts come first and
        // the seeded post falls on the second page.
        waitFor("the first page", () -> rows(list) == 10);
        assertTrue(texts(list).contains("Offer number 12"));
        List<String> inserted = new ArrayList<>();
        // Each insertion is recorded as "start+count"; a single "10+2" shows that the second page
        // was added after row 10 and that the first page was not reloaded.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });

        // Scrolls at most 60 steps of 300 px while more can be scrolled, and stops as soon as the
        // second page has arrived.
        for (int i = 0; i < 60 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 300);
            idle();
            if (rows(list) == 12) break;
        }
        waitFor("the second page", () -> rows(list) == 12);
        // Scrolling on to the end lays out the last row, so its text can be read.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 300);
            idle();
        }
        assertTrue(texts(list).contains("10% off on water tank cleaning this month"));
        // After a further second of idle time the list still holds 12 rows, so reaching the end
        // loads no more.
        idleFor(1000);
        assertEquals(12, rows(list));
        assertEquals(List.of("10+2"), inserted);
        // Newest first puts post 12 at position 0, so post 3 sits at position 9 (12 − 9 = 3).
        list.scrollToPosition(9);
        idle();
        View noImage = list.findViewHolderForAdapterPosition(9).itemView;
        assertTrue(texts(noImage).toString(), texts(noImage).contains("Offer number 3"));
        assertEquals(View.GONE, noImage.findViewById(R.id.linLayImageLayout).getVisibility());
        assertEquals(View.GONE, noImage.findViewById(R.id.lyt_card).getVisibility());
    }

    @Test
    public void onlyAPendingPostCanBeDeleted() {
        JsonObject seed = Backend.defaultSeed();
        // A copy of the seeded post with status "0" and view "Pending" is added as post 2.
        JsonObject pending = seed.getAsJsonArray("feeds").get(0).getAsJsonObject().deepCopy();
        pending.addProperty("service_provider_timeline_id", "2");
        pending.addProperty("service_provider_timeline_detail", "Free check-up of geysers");
        pending.addProperty("service_provider_timeline_status", "0");
        pending.addProperty("service_provider_timeline_status_view", "Pending");
        seed.getAsJsonArray("feeds").add(pending);
        backend.seed(seed);
        logIn();
        OffersActivity offers = open(OffersActivity.class);
        RecyclerView list = offers.findViewById(R.id.rvOffers);
        waitFor("both posts", () -> rows(list) == 2);

        idleFor(1500);
        row(list, "Free check-up of geysers").findViewById(R.id.iv_more).performClick();
        // The row's more button opens the adapter's power menu, whose first item is clicked and
        // then confirmed in the dialog.
        ListView menu = ((OffersFeedAdapter) list.getAdapter()).powerMenu.getMenuListView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.awesomedialog_positive).performClick();

        waitFor("the post to go", () -> rows(list) == 1);
        // The approved post has no more button, so only the pending one could be deleted; the
        // backend keeps just 1 feed.
        assertEquals(View.GONE, row(list, "10% off on water tank cleaning this month").findViewById(R.id.iv_more).getVisibility());
        assertTrue(texts(list).contains("10% off on water tank cleaning this month"));
        assertEquals(1, backend.state().getAsJsonArray("feeds").size());
    }

    @Test
    public void designsACardPostThatShowsInTheFeed() throws Exception {
        writePicture("tank.png");
        ProxySelector proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(localOnly());
        try {
            logIn();
            ActivityController<OffersActivity> screen = Robolectric.buildActivity(OffersActivity.class).setup();
            OffersActivity offers = screen.get();
            RecyclerView list = offers.findViewById(R.id.rvOffers);
            waitFor("the seeded post", () -> rows(list) == 1);
            offers.findViewById(R.id.floatingBtn).performClick();
            idle();
            ((DialogFragment) offers.getSupportFragmentManager().findFragmentByTag("Choose")).requireView()
                    .findViewById(R.id.lyt_create_offer).performClick();
            // The offers screen is paused and stopped while the design screen covers it, then
            // restarted below so that it loads the feed again.
            screen.pause().stop();
            CreatePostOffersActivity design = (CreatePostOffersActivity) follow(offers);

            RecyclerView palette = design.findViewById(R.id.recy_color);
            // The palette has 4 colours; the card starts blue (#1E88E5), and the second colour
            // turns it yellow (#FDD835) with dark text (#212121).
            waitFor("the palette", () -> palette.getChildCount() == 4);
            CardView preview = design.findViewById(R.id.card_post);
            EditText description = design.findViewById(R.id.tv_description);
            assertEquals(Color.parseColor("#1E88E5"), preview.getCardBackgroundColor().getDefaultColor());
            palette.getChildAt(1).performClick();
            assertEquals(Color.parseColor("#FDD835"), preview.getCardBackgroundColor().getDefaultColor());
            assertEquals(Color.parseColor("#212121"), description.getCurrentTextColor());

            tap(design.getWindow().getDecorView(), R.id.lin_change_img);
            pick(follow(design), "tank.png");
            tap(design.getWindow().getDecorView(), R.id.iv_offer_click);
            // The vector sheet is a fragment tagged with the empty string.
            PostOffersImageDialogFragment sheet = (PostOffersImageDialogFragment) design.getSupportFragmentManager().findFragmentByTag("");
            RecyclerView vectors = sheet.requireView().findViewById(R.id.vectorImages);
            waitFor("the vectors", () -> vectors.getChildCount() == 4);
            tap(vectors.getChildAt(1), R.id.iv_vector);
            // Choosing a vector hides the image tap tile, and the logo switch hides the logo on
            // the card.
            assertEquals(View.GONE, design.findViewById(R.id.iv_offer_click).getVisibility());
            tap(design.getWindow().getDecorView(), R.id.sw_logo);
            assertEquals(View.GONE, design.findViewById(R.id.iv_sp_logo).getVisibility());
            ((EditText) design.findViewById(R.id.edtSPName)).setText("Shree Plumbing");
            assertEquals("Shree Plumbing", ((TextView) design.findViewById(R.id.tv_sp_name)).getText().toString());
            description.setText("Tank cleaning at 20% off");
            // One plus tap raises the approval time from 1 day to 2.
            tap(design.getWindow().getDecorView(), R.id.iv_plus);
            tap(design.getWindow().getDecorView(), R.id.bt_submit);

            waitFor("the design screen to close", design::isFinishing);
            assertEquals("Post submitted, waiting for approval", ShadowToast.getTextOfLatestToast());
            screen.restart().start().resume();
            waitFor("the card post", () -> rows(list) == 2);
            View card = row(list, "Tank cleaning at 20% off");
            assertEquals(View.VISIBLE, card.findViewById(R.id.lyt_card).getVisibility());
            assertEquals(Color.parseColor("#FDD835"), ((CardView) card.findViewById(R.id.card_post)).getCardBackgroundColor().getDefaultColor());
            JsonObject post = backend.state().getAsJsonArray("feeds").get(1).getAsJsonObject();
            // The vector is chosen after the photo, so the post sends the vector's image path, not
            // the picked tank photo.
            assertTrue(post.get("service_provider_timeline_image").getAsString().endsWith("/img/vector_tools.png"));
            assertEquals("2", post.get("timeline_approval_within_days").getAsString());
        } finally {
            ProxySelector.setDefault(proxies);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCardsChangedImageIsWhatItsPostSends() throws Exception {
        byte[] png = writePicture("tank.png");
        logIn();
        CreatePostOffersActivity design = open(CreatePostOffersActivity.class);
        waitFor("the palette", () -> ((RecyclerView) design.findViewById(R.id.recy_color)).getChildCount() == 4);
        ImageView thumbnail = design.findViewById(R.id.iv_view_offer_img);
        tap(design.getWindow().getDecorView(), R.id.lin_change_img);
        pick(follow(design), "tank.png");
        // The written picture is black in the middle and the placeholder is grey, so the wait ends
        // only once both the card and its thumbnail show the pick.
        waitFor("the picture on the card and its thumbnail", () -> black(design.findViewById(R.id.iv_offer_img)) && black(thumbnail));
        type(design, R.id.tv_description, "Tanks cleaned");
        tap(design.getWindow().getDecorView(), R.id.bt_submit);
        waitFor("the design screen to close", design::isFinishing);
        JsonObject post = backend.state().getAsJsonArray("feeds").get(1).getAsJsonObject();
        // The stored file must be byte-equal to the picked PNG.
        assertArrayEquals(png, backend.file(post.get("service_provider_timeline_image").getAsString()));
    }

    @Test
    public void aCardWithItsImageSwitchedOffIsPostedWithoutTheImage() throws Exception {
        writePicture("tank.png");
        logIn();
        ActivityController<CreatePostOffersActivity> screen = Robolectric.buildActivity(CreatePostOffersActivity.class).setup();
        CreatePostOffersActivity design = screen.get();
        waitFor("the palette", () -> ((RecyclerView) design.findViewById(R.id.recy_color)).getChildCount() == 4);
        tap(design.getWindow().getDecorView(), R.id.lin_change_img);
        pick(follow(design), "tank.png");
        // The image switch is turned off after the pick, so the post is expected to send an empty
        // image field.
        tap(design.getWindow().getDecorView(), R.id.sw_offer_img);
        type(design, R.id.tv_description, "Tanks cleaned");
        tap(design.getWindow().getDecorView(), R.id.bt_submit);
        waitFor("the design screen to close", design::isFinishing);
        assertEquals("", backend.state().getAsJsonArray("feeds").get(1).getAsJsonObject().get("service_provider_timeline_image").getAsString());
        screen.pause().stop().destroy();
        // Once the design screen is destroyed, no broadcast receivers may remain registered with
        // the app.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void theVectorSheetsAndTheUploadDialogCloseWhenTheSystemRebuildsThem() {
        ProxySelector proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(localOnly());
        try {
            logIn();
            for (Class<? extends AppCompatActivity> screen : List.of(CreatePostOffersActivity.class, CreatePostCardActivity.class)) {
                ActivityController<? extends AppCompatActivity> design = Robolectric.buildActivity(screen).setup();
                waitFor("the palette", () -> ((RecyclerView) design.get().findViewById(R.id.recy_color)).getChildCount() == 4);
                // Opens the vector sheet, tagged "", on each design screen in turn.
                tap(design.get().getWindow().getDecorView(), R.id.iv_offer_click);
                assertNotNull(design.get().getSupportFragmentManager().findFragmentByTag(""));
                // After the recreate the sheet is expected to be gone, and the upload dialog
                // tagged "dialog" below likewise.
                design.recreate();
                idle();
                assertNull(design.get().getSupportFragmentManager().findFragmentByTag(""));
            }
            ActivityController<OffersActivity> offers = Robolectric.buildActivity(OffersActivity.class).setup();
            assertNotNull(openUploadDialog(offers.get()));
            offers.recreate();
            idle();
            assertNull(offers.get().getSupportFragmentManager().findFragmentByTag("dialog"));
        } finally {
            ProxySelector.setDefault(proxies);
        }
    }

    @Test
    public void theOlderTimelineScreenPostsTextWithAnEmojiFromItsKeyboard() throws Exception {
        writePicture("counter.png");
        logIn();
        TimeLineActivity timeline = open(TimeLineActivity.class);
        RecyclerView list = timeline.findViewById(R.id.myTLRecy_post);
        waitFor("the seeded post", () -> rows(list) == 1);
        timeline.findViewById(R.id.myTLFab_add).performClick();
        idle();
        ((DialogFragment) timeline.getSupportFragmentManager().findFragmentByTag("Choose")).requireView()
                .findViewById(R.id.lyt_upload_feed).performClick();
        idle();
        View form = ((DialogFragment) timeline.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
        TabLayout groups = form.findViewById(R.id.tabLayoutSticker);
        // The keyboard shows 3 emoji groups; the tab text is one emoji written as a surrogate
        // pair.
        waitFor("the emoji groups", () -> groups.getTabCount() == 3);
        assertEquals("\uD83D\uDC4D", groups.getTabAt(1).getText().toString());

        EditText text = form.findViewById(R.id.et_post);
        text.setText("Open on Sunday ");
        // The cursor is moved to the end so that the emoji goes after the trailing space.
        text.setSelection(text.length());
        form.findViewById(R.id.iv_keyboard_icon).performClick();
        // idleFor inside the check keeps letting the keyboard load until it shows its 4 keys.
        waitFor("the emoji keyboard", () -> {
            idleFor(20);
            RecyclerView keys = form.findViewById(R.id.recyclerViewEmoji);
            return keys != null && keys.getChildCount() == 4;
        });
        ((RecyclerView) form.findViewById(R.id.recyclerViewEmoji)).getChildAt(1).performClick();
        // The second key inserts its emoji at the cursor.
        assertEquals("Open on Sunday \uD83D\uDE02", text.getText().toString());

        tap(form, R.id.iv_add_media);
        pick(follow(timeline), "counter.png");
        tap(form, R.id.bt_submit);
        waitFor("the new post", () -> rows(list) == 2);
        assertTrue(texts(list.getChildAt(0)).contains("Open on Sunday \uD83D\uDE02"));
        assertTrue(list.getChildAt(0).findViewById(R.id.viewPager).getHeight() > 0);
        assertEquals("Pending", backend.state().getAsJsonArray("feeds").get(1).getAsJsonObject()
                .get("service_provider_timeline_status_view").getAsString());
    }

    /** Connections reach this machine only: the vector sheet's camera tile names an outside host. */
    private static ProxySelector localOnly() {
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        };
    }

    /** Whether the view shows a written picture (black in the middle; the placeholder is grey). */
    private static boolean black(ImageView view) {
        // Returns false while the view has no drawable or its drawable is not a bitmap.
        if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // In the 40×30 picture that writePicture makes, only pixel (3, 4) is coloured, so an
        // unscaled copy is black at its centre (20, 15).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == Color.BLACK;
    }

    /** Taps the view with this id and lets the screen answer (ButterKnife takes one tap a frame). */
    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** A small PNG in the shared Pictures folder, where the picker looks; returns its bytes. */
    static byte[] writePicture(String name) throws Exception {
        // A 40×30 RGB image starts all black; one orange pixel at (3, 4) makes its bytes different
        // from a plain black image.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 4, 0xFF8800);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The Pictures folder is created first, because the test file system may not have it.
        folder.mkdirs();
        Files.write(new File(folder, name).toPath(), bytes.toByteArray());
        // The PNG bytes are returned for comparison with the file the backend stores.
        return bytes.toByteArray();
    }

    /** FAB, then "upload post" in the sheet: the upload dialog. */
    static UploadOffersFeedDialogFragment openUploadDialog(OffersActivity offers) {
        // The FAB opens the "Choose" sheet and its upload item opens the fragment tagged "dialog";
        // idle() after each tap lets that fragment appear before it is looked up.
        offers.findViewById(R.id.floatingBtn).performClick();
        idle();
        DialogFragment choose = (DialogFragment) offers.getSupportFragmentManager().findFragmentByTag("Choose");
        choose.requireView().findViewById(R.id.lyt_upload_feed).performClick();
        idle();
        return (UploadOffersFeedDialogFragment) offers.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** In the picker: tick the file with this name and press Done. */
    static void pick(Activity picker, String name) {
        // The picker's first ListView and first Button are used as the file list and the Done
        // button.
        ListView files = find(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < files.getCount(); i++) {
            // Every entry whose path ends in "/" plus the name is ticked, so "a.png" does not
            // match "ba.png".
            if (files.getItemAtPosition(i).toString().endsWith("/" + name)) {
                files.performItemClick(null, i, i);
            }
        }
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        idle();
    }

    /**
     * Counts the same way as NotificationsActivityTest.shown: 0 while the list has no adapter or
     * is not visible.
     */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getItemCount();
    }
}
