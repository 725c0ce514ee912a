/*
 * Robolectric tests for the provider's chat screens, driven through Firestore documents and the
 * pushes the backend records. Setup logs in, builds the provider's chat id `me`, points the push
 * URL at the backend and keeps the Firestore instance. `residentChat` and `message` write the
 * documents a resident's app would leave: a member under society 7, an `SP_Recent` summary and
 * `SP_Chat` messages. `chatList` then walks from home to the profile's chat button. Most tests
 * seed data before opening a screen, while live-update checks write to Firestore after the screen
 * is up. Each test then checks both the views and what Firestore holds.
 */
package com.dalredex.service_provider.fireChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.ScreenTest;
import com.dalredex.service_provider.fireChat.model.MembersData;
import com.dalredex.service_provider.fireChat.model.RecentChat;
import com.dalredex.service_provider.newTheme.activity.HomePageNewActivity;
import com.dalredex.service_provider.responses.LoginResponse;
import com.dalredex.service_provider.utils.VariableBag;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat with residents: a resident's chat, as the resident's app leaves it in Firestore, is opened
 * from the profile's chat button; messages go to Firestore and, as pushes, to the backend's FCM
 * recorder.
 */
@Config(shadows = FireChatTest.PlayServicesToken.class)
public class FireChatTest extends ScreenTest {

    /** The FCM token a phone with Play services gets (the host has none to register with). */
    @Implements(FirebaseMessaging.class)
    public static class PlayServicesToken {
        @Implementation
        protected Task<String> getToken() {
            // The task is already complete, so any listener on it gets the token without waiting.
            return Tasks.forResult("provider-device-token");
        }
    }

    /**
     * The default Firestore instance, fetched after login in setup and shared by the tests and
     * helpers.
     */
    private FirebaseFirestore db;
    /**
     * The provider's chat id. Recent ids made by `residentChat` are the resident's id followed by
     * this one, and it is the `msgBy` of the provider's own messages.
     */
    private String me;

    @Before
    public void chatSetUp() {
        LoginResponse login = logIn();
        // The users id and phone are joined as text; for example, id "1" and phone "9876543210"
        // would give "19876543210".
        me = login.getServiceProviderUsersId() + login.getServiceProviderPhone();
        // Pushes the chat sends go to this URL, which is where `backend.pushes()` later reads them
        // from.
        VariableBag.INSTANCE.setFCM_URL(backend.fcmUrl());
        // Granted up front so no permission request stands in the way of the chat screens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        db = FirebaseFirestore.getInstance();
    }

    /**
     * Seeds two resident chats and opens only the first. It sends one typed message and one with
     * an emoji, then checks their order, the pushes and the list row. It also checks the
     * resident's live status and that the second chat is untouched.
     */
    @Test
    public void sendTwoMessagesToOneOfTwoResidents() {
        // The returned id is the resident's id followed by `me`, as `residentChat` builds it.
        String recentId = residentChat("559988776655", "Asha Mehta", "Is the plumber free today?");
        String otherId = residentChat("559988776677", "Rohan Iyer", "The gate light is off"); // listed after hers
        Activity list = chatList();
        View row = row(list.findViewById(R.id.rvChatRecentList), "Asha Mehta");
        // "1" is the unread badge, from the `countUnread` of "1" that `residentChat` seeds for the
        // provider.
        assertTrue(texts(row).containsAll(Arrays.asList("Is the plumber free today?", "1")));
        // A transparent background is how an unselected row looks.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.getBackground()).getColor()); // not selected
        row.performClick();
        Activity chat = follow(list);
        // Messages load asynchronously from Firestore, so the test waits for them instead of
        // asserting at once.
        waitFor("the messages", () -> texts(chat).contains("Is the plumber free today?"));
        // The chat shows only its own conversation's messages.
        assertFalse(texts(chat).contains("The gate light is off"));

        EditText message = chat.findViewById(R.id.etChatViewMessage);
        message.setText("Yes, at 5 pm");
        chat.findViewById(R.id.ivBtnSendChatView).performClick();
        message.setText("Please keep the tap ready");
        // The field already holds text before the emoji keyboard opens, so the emoji is appended
        // to it.
        chat.findViewById(R.id.ivKeyboardIconChatView).performClick(); // the emoji keyboard
        // Gives the sticker pager time to build its pages before they are searched.
        idleFor(500);
        ArrayList<View> emoji = new ArrayList<>();
        // Collects every view inside the sticker pager whose text is this emoji string; the parent
        // of the first match is the clickable cell.
        chat.findViewById(R.id.viewPagerStickerChatView).findViewsWithText(emoji, "\uD83D\uDE0A", View.FIND_VIEWS_WITH_TEXT);
        ((View) emoji.get(0).getParent()).performClick();
        chat.findViewById(R.id.ivBtnSendChatView).performClick();
        chat.findViewById(R.id.ivKeyboardIconChatView).performClick(); // back to the text keyboard
        // The second message is the typed text with the emoji string appended, which shows the
        // emoji was added to the field and not sent alone.
        waitFor("both messages", () -> texts(chat).contains("Please keep the tap ready\uD83D\uDE0A"));

        // Positions in the screen's text list give the display order, oldest first. A missing
        // later message gives -1 and fails these checks.
        List<String> shown = texts(chat);
        assertTrue(shown.indexOf("Is the plumber free today?") < shown.indexOf("Yes, at 5 pm"));
        assertTrue(shown.indexOf("Yes, at 5 pm") < shown.indexOf("Please keep the tap ready\uD83D\uDE0A"));
        // The input field is emptied after each send.
        assertEquals("", message.getText().toString());
        // One push per sent message; they go out asynchronously, so the test waits for both.
        waitFor("the pushes", () -> backend.pushes().size() == 2);
        for (int i = 0; i < 2; i++) {
            JsonObject push = backend.pushes().get(i);
            // The push goes to the `userToken` stored on the resident's member document.
            assertEquals("token-559988776655", push.get("to").getAsString());
            // The pushes arrive in send order: index 0 is the typed message, index 1 the emoji
            // one.
            assertEquals(i == 0 ? "Yes, at 5 pm" : "Please keep the tap ready\uD83D\uDE0A",
                    push.getAsJsonObject("data").get("body").getAsString());
        }
        // Back in the list: the last message, and nothing unread now that the chat was read.
        View listed = row(list.findViewById(R.id.rvChatRecentList), "Asha Mehta");
        // The row now shows the provider's last sent text in place of the resident's first
        // message.
        assertTrue(texts(listed).contains("Please keep the tap ready\uD83D\uDE0A"));
        // The unread badge is hidden because the provider read the chat.
        assertEquals(View.GONE, listed.findViewById(R.id.tvMSGCount).getVisibility());
        // Sending also rewrites `recentMsg` on the chat's `SP_Recent` summary.
        assertEquals("Please keep the tap ready\uD83D\uDE0A", db.collection("SP_Recent").document(recentId).get().getResult().getString("recentMsg"));

        // The resident comes online and starts typing.
        db.collection("Society").document("7").collection("Members").document("559988776655").update(map("online", true));
        // `arrayUnion` adds this entry because it differs from the seeded one, which has `typing`
        // false, so the array then holds both entries for this resident.
        db.collection("SP_Recent").document(recentId).update("typeData", FieldValue.arrayUnion(map("userChatId", "559988776655", "typing", true)));
        // Both changes appear while the chat is still open, which shows the screen listens for
        // live updates.
        waitFor("the resident's status", () -> texts(chat).containsAll(Arrays.asList("Online", "Asha Mehta is typing")));

        // The other resident's row opens his own chat, which her replies left alone.
        View other = row(list.findViewById(R.id.rvChatRecentList), "Rohan Iyer");
        // Opening and using the first chat left this row unselected.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) other.getBackground()).getColor());
        other.performClick();
        Activity otherChat = follow(list);
        waitFor("his messages", () -> texts(otherChat).contains("The gate light is off"));
        // The provider's replies were written only to the first chat.
        assertFalse(texts(otherChat).contains("Yes, at 5 pm"));
        // Its summary still has the resident's opening message.
        assertEquals("The gate light is off", db.collection("SP_Recent").document(otherId).get().getResult().getString("recentMsg"));
    }

    /**
     * Seeds three messages: the resident's, the provider's `m2` from 20 minutes ago, and `m3` from
     * 10 minutes ago, which the resident already deleted. A long press plus a tap selects both of
     * the provider's messages for deletion. Afterwards `m3` is gone for good, `m2` is marked
     * deleted by the provider, and the placeholder cannot be selected.
     */
    @Test
    public void deleteOwnMessagesThroughMultiSelect() {
        String recentId = residentChat("559988776644", "Vikram Shah", "Can you fix the geyser?");
        // An empty `msgDelete` means no one has deleted this message.
        message(recentId, "m2", me, "559988776644", "I can come at 5 pm", "", 20);
        // The resident has already deleted this one on their side.
        message(recentId, "m3", me, "559988776644", "Bring the bill", "559988776644", 10);
        Activity list = chatList();
        row(list.findViewById(R.id.rvChatRecentList), "Vikram Shah").performClick();
        Activity chat = follow(list);
        waitFor("the messages", () -> texts(chat).contains("Bring the bill"));
        RecyclerView messages = chat.findViewById(R.id.rvChatView);

        // A long press starts selection, and the action mode's title then reads "1".
        longPress(row(messages, "I can come at 5 pm"));
        assertEquals("1", selectedCount(chat));
        // While selection is active, a plain tap adds a message to it.
        row(messages, "Bring the bill").performClick();
        assertEquals("2", selectedCount(chat));
        chat.findViewById(R.id.action_delete).performClick();
        // `m3` was already deleted by the resident, so it leaves the screen completely.
        waitFor("the deletion", () -> !texts(chat).contains("Bring the bill"));

        List<String> shown = texts(chat);
        assertTrue(shown.contains("Can you fix the geyser?"));
        // `m2` remains as a placeholder, because only the provider deleted it.
        assertTrue(shown.contains("You deleted this message"));
        assertFalse(shown.contains("I can come at 5 pm"));
        // No "Delete" text on screen means the action mode has closed.
        assertFalse(shown.contains("Delete"));
        // With both sides having deleted `m3`, its document is removed.
        assertFalse(db.collection("SP_Chat").document(recentId).collection(recentId).document("m3").get().getResult().exists());
        // `m2` is kept, with `msgDelete` set to the provider's id.
        assertEquals(me, db.collection("SP_Chat").document(recentId).collection(recentId).document("m2").get().getResult().getString("msgDelete"));
        longPress(row(messages, "You deleted this message"));
        // A long press on the placeholder starts no selection, so `selectedCount` finds no title.
        assertEquals("", selectedCount(chat));
    }

    /**
     * Opens the chat screen directly, with a resident and an empty recent chat, as a push would. A
     * first message creates the `SP_Recent` document, and the screen must survive being recreated
     * while the emoji keyboard is open.
     */
    @Test
    public void aFirstMessageStartsANewChatWhoseEmojiKeyboardOutlivesARotation() {
        open(HomePageNewActivity.class); // stores the provider's chat id
        // The resident's member document, which the chat screen reads from society 7.
        db.collection("Society").document("7").collection("Members").document("559988776633")
                .set(map("userChatId", "559988776633", "userName", "Neha Joshi", "userToken", "token-559988776633", "online", false));
        MembersData resident = new MembersData();
        resident.setUserChatId("559988776633");
        resident.setUserName("Neha Joshi");
        resident.setUserToken("token-559988776633");
        RecentChat none = new RecentChat(); // as a push about a chat not started yet carries it
        none.setSocietyId("7");
        // `setup()` takes the activity through create, start and resume with the two extras.
        ActivityController<FireChatViewActivity> screen = Robolectric.buildActivity(FireChatViewActivity.class,
                new Intent(app, FireChatViewActivity.class).putExtra("UserData", resident).putExtra("RecentChat", none)).setup();
        FireChatViewActivity chat = screen.get();
        idle();
        ((EditText) chat.findViewById(R.id.etChatViewMessage)).setText("Your tank is due for cleaning");
        chat.findViewById(R.id.ivBtnSendChatView).performClick();
        waitFor("the first message", () -> texts(chat).contains("Your tank is due for cleaning"));
        // The provider started this chat, so its id is `me` followed by the resident's, the
        // reverse of `residentChat`, where the resident starts the chat.
        assertTrue(db.collection("SP_Recent").document(me + "559988776633").get().getResult().exists());

        chat.findViewById(R.id.ivKeyboardIconChatView).performClick();
        idleFor(500);
        // `recreate()` simulates a rotation with the emoji keyboard open. The screen must reach
        // RESUMED again afterwards.
        screen.recreate();
        idleFor(500);
        assertEquals(Lifecycle.State.RESUMED, screen.get().getLifecycle().getCurrentState());
    }

    /**
     * A chat whose `recentMsgDeletedById` is the provider is hidden from the list. Clearing that
     * field with a new message makes it reappear while the list is open.
     */
    @Test
    public void aChatDeletedHereComesBackWithTheResidentsNextMessage() {
        residentChat("559988776655", "Asha Mehta", "Is the plumber free today?");
        String gone = residentChat("559988776677", "Rohan Iyer", "The gate light is off");
        // Written before the list opens, so the row is hidden from the start.
        db.collection("SP_Recent").document(gone).update(map("recentMsgDeletedById", me));
        RecyclerView rows = chatList().findViewById(R.id.rvChatRecentList);
        assertFalse(texts(rows).contains("Rohan Iyer"));

        // The resident's new message clears the deletion marker in the same update.
        db.collection("SP_Recent").document(gone).update(map("recentMsg", "Are you coming?", "recentMsgDeletedById", ""));
        waitFor("his chat to come back", () -> texts(rows).containsAll(Arrays.asList("Rohan Iyer", "Are you coming?")));
    }

    /**
     * Eight single chats plus one group chat. The test scrolls to the end, because rows off screen
     * are not laid out, then checks that the group row shows its own name and message.
     */
    @Test
    public void aGroupChatBelowManySingleOnesShowsItsOwnRow() {
        // Resident ids run from "559988776610" through "559988776617".
        for (int i = 10; i < 18; i++) residentChat("5599887766" + i, "Resident " + i, "Message " + i);
        // A group summary has `single` false and a `recentGroupName`, and it holds none of the
        // typing or member fields a single chat has.
        db.collection("SP_Recent").document("group-a").set(map("recentId", "group-a", "recentMsg", "Water off on Sunday",
                "recentMsgDate", "2024-05-01 11:00:00", "single", false, "userChatIds", Arrays.asList(me, "559988776610"),
                "recentGroupName", "A Wing", "recentGroupProfile", "", "societyId", "7",
                "unReadData", Arrays.asList(map("userChatId", me, "countUnread", "0"))));
        RecyclerView rows = chatList().findViewById(R.id.rvChatRecentList);
        // Scrolling to the adapter's last position makes the rows at the bottom get laid out.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idle();
        View group = row(rows, "A Wing");
        // The failure message lists the row's texts.
        assertTrue(texts(group).toString(), texts(group).contains("Water off on Sunday"));
        // The group row takes no taps.
        assertFalse(group.hasOnClickListeners());
    }

    /** Home, then the profile, then its chat button: the recent chats. */
    private Activity chatList() {
        // The list reads SP_Recent, so at least one chat must already be seeded or the wait below
        // never ends.
        HomePageNewActivity home = open(HomePageNewActivity.class);
        home.findViewById(R.id.profile).performClick();
        Activity profile = follow(home);
        profile.findViewById(R.id.fabChat).performClick();
        Activity list = follow(profile);
        // Returns once the list shows its first row.
        waitFor("the recent chats", () -> ((RecyclerView) list.findViewById(R.id.rvChatRecentList)).getChildCount() > 0);
        idleFor(1000); // a look at the list: its rows take no tap in the first second of uptime
        return list;
    }

    /** A chat a resident of society 7 started with one message an hour ago, unread by the provider. */
    private String residentChat(String resident, String name, String first) {
        // Resident first, then the provider: the id shape of a chat the resident started.
        String recentId = resident + me;
        // `userId` is the first two digits and `userMobile` the rest; for example, "559988776655"
        // gives "55" and "9988776655".
        Map<String, Object> member = map("userChatId", resident, "userId", resident.substring(0, 2), "userName", name,
                "userType", "Resident", "userBlockName", "A-101", "userMobile", resident.substring(2), "publicMobile", "0",
                "userProfile", "", "userToken", "token-" + resident, "lastSeen", "2024-05-01 10:00:00", "online", false);
        // The member document sits under `Society/7/Members`, keyed by the resident's chat id.
        db.collection("Society").document("7").collection("Members").document(resident).set(member);
        // The provider has one unread message and the resident none. The resident is not typing.
        // `userDataList` holds both participants, with this member's full data.
        db.collection("SP_Recent").document(recentId).set(map("recentId", recentId, "recentMsg", first,
                "recentMsgDate", "2024-05-01 10:00:00", "recentMsgSenderId", resident, "recentMsgSenderName", name,
                "recentCreatedById", resident, "single", true, "userChatIds", Arrays.asList(resident, me),
                "withChat", "Resident", "sentTo", "0", "societyId", "7",
                "unReadData", Arrays.asList(map("userChatId", me, "countUnread", "1"), map("userChatId", resident, "countUnread", "0")),
                "typeData", Arrays.asList(map("userChatId", resident, "typing", false)),
                "userDataList", Arrays.asList(map("userChatId", me, "userName", "Shree Plumbing Works"), member)));
        // The opening message is stamped 60 minutes back, so anything the test sends later sorts
        // after it.
        message(recentId, "m1", resident, me, first, "", 60);
        return recentId;
    }

    /**
     * Writes one message under `SP_Chat/<recentId>/<recentId>/<id>`. `msgDate` is a fixed string,
     * while `timeStamp` is relative to now.
     */
    private void message(String recentId, String id, String by, String to, String text, String deletedBy, int minutesAgo) {
        // For `minutesAgo` 20, the stamp is now minus 1,200,000 ms; the `60_000L` keeps the
        // multiplication in long.
        db.collection("SP_Chat").document(recentId).collection(recentId).document(id).set(map("chatId", id,
                "msgBy", by, "msgFor", to, "msgType", "0", "msgData", text, "msgStatus", "0", "msgDelete", deletedBy,
                "msgImg", "", "societyId", "7", "msgDate", "2024-05-01 10:00:00",
                "timeStamp", new Date(System.currentTimeMillis() - minutesAgo * 60_000L)));
    }

    /**
     * Builds a mutable map from alternating keys and values.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new HashMap<>();
        // An odd number of arguments throws `ArrayIndexOutOfBoundsException`, and a non-String key
        // throws `ClassCastException`. A repeated key keeps the later value.
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    private static void longPress(View view) {
        // Both events share this down time, so the view sees them as one gesture.
        long down = SystemClock.uptimeMillis();
        // The point 10,10 lies inside the view's bounds.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Holds 100 ms past the platform's long-press timeout so the long press fires before the
        // finger lifts.
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs whatever the gesture queued before the caller checks the screen.
        idle();
    }

    /** The action mode's title: how many messages are selected. */
    private static String selectedCount(Activity chat) {
        // Lets the action mode's update run before the texts are read.
        idle();
        List<String> shown = texts(chat);
        // The title follows the last "Delete" text in view order; for example, [..., "Delete",
        // "2"] gives "2".
        int delete = shown.lastIndexOf("Delete");
        // Gives "" when no action mode is showing, or when nothing follows "Delete".
        return delete < 0 || delete + 1 >= shown.size() ? "" : shown.get(delete + 1);
    }
}
