/*
 * Taps each home-screen card in turn and checks that it opens the matching activity, and that the
 * opened screen is still open after a second of idle time. Each row of the table pairs a view id
 * with the expected activity class. Every click is made on `home`, so each screen is followed from
 * the home activity rather than from the previous card's screen.
 */
package com.dalredex.service_provider.newTheme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.ScreenTest;
import com.dalredex.service_provider.activity.DashboardActivity;
import com.dalredex.service_provider.newTheme.BankAcc.BankAccountActivity;
import com.dalredex.service_provider.newTheme.activity.offers.OffersActivity;

import org.junit.Test;

public class HomePageNewActivityCardsTest extends ScreenTest {

    @Test
    public void eachCardOpensItsScreen() {
        logIn();
        HomePageNewActivity home = open(HomePageNewActivity.class);
        Object[][] cards = {
                {R.id.cardMenuVisitingCard, AddVisitingCardNewActivity.class},
                {R.id.cardMenuSeasonalGreetings, SeasonalGreetingsActivity.class},
                {R.id.cardMenuReportsAndComplains, ReportsAndComplainsActivity.class},
                {R.id.cardMenuCallbackRequest, CallBackRequestNewActivity.class},
                {R.id.llOffers, OffersActivity.class},
                {R.id.cardMenuBankDetails, BankAccountActivity.class},
                {R.id.cardMenuContactUs, ContactUsNewActivity.class},
                {R.id.iv_notification, NotificationsActivity.class},
                {R.id.profile, DashboardActivity.class},
        };
        for (Object[] card : cards) {
            // `card[0]` holds a boxed resource id and is unboxed for `findViewById`.
            home.findViewById((Integer) card[0]).performClick();
            Activity screen = follow(home);
            assertEquals(card[1], screen.getClass());
            idleFor(1000);
            // The failure message names the screen that closed itself.
            assertFalse(((Class<?>) card[1]).getSimpleName() + " closed", screen.isFinishing());
        }
    }
}
