/*
 * Checks that PreferenceManager keeps a parsed LoginResponse, the registered user id and the
 * logged-in flag where a second manager on the same application context can read them. It also
 * checks that clearPreferences through one manager empties what the other reads, and that the
 * login session flag and a lookup into a never-stored object give the expected values.
 */
package com.dalredex.service_provider.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.dalredex.service_provider.responses.LoginResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {

    @Test
    public void loginStateIsKeptAsJsonAndClearedOnLogout() {
        // Gson fills the LoginResponse from the snake_case keys, and sp_category becomes a
        // one-element list that is read back at get(0).
        LoginResponse login = new Gson().fromJson("{\"status\":\"200\",\"service_provider_users_id\":\"7\","
                + "\"service_provider_name\":\"Asha Plumbing\",\"service_provider_user_image\":\"http://x/p.png\","
                + "\"company_logo\":\"http://x/l.png\",\"sp_category\":[\"Plumber\"]}", LoginResponse.class);
        PreferenceManager prefs = new PreferenceManager(RuntimeEnvironment.getApplication());
        prefs.setObject(LoginResponse.class.getSimpleName(), login);
        prefs.setRegisteredUserId(login.getServiceProviderUsersId());
        prefs.setKeyValueBoolean(VariableBag.INSTANCE.getIS_LOGGED_IN(), true);

        // A fresh manager, as the next screen makes, reads the same state back.
        PreferenceManager next = new PreferenceManager(RuntimeEnvironment.getApplication());
        LoginResponse stored = next.getObject(LoginResponse.class.getSimpleName(), LoginResponse.class);
        assertEquals("Asha Plumbing", stored.getServiceProviderName());
        assertEquals("http://x/p.png", stored.getServiceProviderUserImage());
        // This getter is expected to give the company_logo value, not the user image checked on
        // the line above.
        assertEquals("http://x/l.png", stored.getService_provider_user_image());
        assertEquals("Plumber", stored.getSpCategory().get(0));
        assertEquals("7", next.getRegisteredUserId());
        assertTrue(next.getKeyValueBoolean(VariableBag.INSTANCE.getIS_LOGGED_IN()));

        next.clearPreferences();
        // These reads go through prefs, not next, so the clear made by one manager must show in
        // the other.
        assertNull(prefs.getObject(LoginResponse.class.getSimpleName(), LoginResponse.class));
        assertEquals("", prefs.getRegisteredUserId());
        assertFalse(prefs.getKeyValueBoolean(VariableBag.INSTANCE.getIS_LOGGED_IN()));
        // After clearing, the chat user id reads "0" while the registered user id reads an empty
        // string, so the two defaults differ.
        assertEquals("0", prefs.getChatUserId());
    }

    @Test
    public void theLoginSessionIsSavedAndAnUnstoredObjectReadsEmpty() {
        PreferenceManager prefs = new PreferenceManager(RuntimeEnvironment.getApplication());
        prefs.setLoginSession(true);
        assertTrue(new PreferenceManager(RuntimeEnvironment.getApplication()).getLoginSession());
        // A key that was never stored gives an empty string, not null or an exception, when a
        // field is looked up in it.
        assertEquals("", prefs.getJSONKeyString("never stored", "name"));
    }
}
