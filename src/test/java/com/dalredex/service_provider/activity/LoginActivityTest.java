/*
 * Robolectric tests of login by mobile number: the splash leads to login, login leads to the OTP
 * screen, and a correct code leads to home. The helpers chain these screens through follow, each
 * one opening the activity the previous screen started. Numbers with the Indian code get their OTP
 * from the test backend. Another country code goes through Firebase, and that test reads the code
 * from captured standard output. Successful logins are checked through the stored preferences and
 * a second splash launch.
 */
package com.dalredex.service_provider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.ScreenTest;
import com.dalredex.service_provider.newTheme.activity.HomePageNewActivity;
import com.dalredex.service_provider.newTheme.activity.SplashScreenNewActivity;
import com.dalredex.service_provider.utils.PreferenceManager;
import com.dalredex.service_provider.utils.VariableBag;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job J1: a mobile number and the OTP sent to it log in and open the home screen. */
public class LoginActivityTest extends ScreenTest {

    /**
     * The splash needs a connectivity report and three seconds before it moves on to the login
     * screen.
     */
    private LoginActivity loginFromTheStart() {
        SplashScreenNewActivity splash = open(SplashScreenNewActivity.class);
        reportConnectivity();
        idleFor(3000);
        return (LoginActivity) follow(splash);
    }

    private Activity otpScreenFor(LoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.edtMobileNo)).setText(mobile);
        login.findViewById(R.id.btnLogin).performClick();
        // The OTP screen is followed only once login has started it, since that happens after the
        // backend answers.
        waitFor("the OTP screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login);
    }

    private static void submit(Activity otp, String code) {
        ((EditText) otp.findViewById(R.id.otpView)).setText(code);
        otp.findViewById(R.id.btnSubmitNow).performClick();
    }

    /**
     * Home is reached only after a toast and the OTP screen finishing; both are checked before
     * following.
     */
    private Activity homeAfter(Activity otp) {
        waitFor("the home screen", () -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertTrue(otp.isFinishing());
        return follow(otp);
    }

    @Test
    public void theSeededNumberAndTheOtpSentToItOpenTheHome() {
        Activity otp = otpScreenFor(loginFromTheStart(), "9876543210");
        assertTrue(texts(otp).contains("+91 9876543210"));
        // The countdown starts at 00:59 right after the OTP screen opens.
        assertTrue(texts(otp).contains("Resend OTP in 00:59"));
        submit(otp, backend.lastOtp("9876543210"));
        assertEquals(HomePageNewActivity.class, homeAfter(otp).getClass());

        PreferenceManager preferences = new PreferenceManager(app);
        assertTrue(preferences.getKeyValueBoolean(VariableBag.INSTANCE.getIS_LOGGED_IN()));
        assertEquals("1", preferences.getRegisteredUserId());
        assertEquals("Shree Plumbing Works", preferences.getKeyValueString("username"));
        // The stored profile image is an absolute URL built from the backend's own URL.
        assertEquals(backend.url() + "img/provider_1.png", preferences.getKeyValueString("profile"));
        assertEquals("eng", preferences.getCurrentLanguage());

        // A second launch of the splash must go straight to home, because the login state is now
        // stored.
        SplashScreenNewActivity next = open(SplashScreenNewActivity.class);
        reportConnectivity();
        idleFor(3000);
        assertEquals(HomePageNewActivity.class, follow(next).getClass());
    }

    @Test
    public void aWrongOtpShowsTheBackendsMessageAndStays() {
        Activity otp = otpScreenFor(loginFromTheStart(), "9876543210");
        // A code is chosen that cannot match the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        submit(otp, backend.lastOtp("9876543210").equals("000000") ? "111111" : "000000");
        // The submit button being enabled again marks that the backend's answer has arrived.
        waitFor("the answer", () -> otp.findViewById(R.id.btnSubmitNow).isEnabled());
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertFalse(otp.isFinishing());
        assertFalse(new PreferenceManager(app).getKeyValueBoolean(VariableBag.INSTANCE.getIS_LOGGED_IN()));
    }

    @Test
    public void aShortNumberIsRefusedAndAnUnknownOneGetsTheBackendsMessage() {
        LoginActivity login = loginFromTheStart();
        EditText mobile = login.findViewById(R.id.edtMobileNo);
        mobile.setText("9876543");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter valid mobile number", String.valueOf(mobile.getError()));
        // A seven-digit number is refused on the screen; the progress bar staying GONE shows no
        // request was made.
        assertEquals(View.GONE, login.findViewById(R.id.progressLogin).getVisibility());

        // A ten-digit unknown number passes the local check and gets the backend's refusal
        // instead.
        mobile.setText("9000000001");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor("the answer", () -> login.findViewById(R.id.btnLogin).isEnabled());
        assertEquals("This mobile number is not registered as a service provider", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void resendAsksTheBackendForANewCode() {
        Activity otp = otpScreenFor(loginFromTheStart(), "9876543210");
        String first = backend.lastOtp("9876543210");
        assertEquals(View.GONE, otp.findViewById(R.id.layoutResendOTP).getVisibility());
        // Resend appears after 60 seconds of the countdown.
        idleFor(60_000);
        assertEquals(View.VISIBLE, otp.findViewById(R.id.layoutResendOTP).getVisibility());
        otp.findViewById(R.id.btnResendOTP).performClick();
        waitFor("the new code", () -> otp.findViewById(R.id.layoutResendOTP).getVisibility() == View.GONE);
        assertNotEquals(first, backend.lastOtp("9876543210"));
        assertEquals(View.VISIBLE, otp.findViewById(R.id.tvResendOTPTime).getVisibility());
    }

    @Test
    public void anotherCountryCodeSignsInThroughFirebaseFirst() {
        LoginActivity login = loginFromTheStart();
        ((CountryCodePicker) login.findViewById(R.id.countryCode)).setCountryForPhoneCode(44);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured because that is where this test reads the Firebase code
        // from.
        System.setOut(new PrintStream(printed, true));
        Activity otp;
        try {
            otp = otpScreenFor(login, "7700900123");
        } finally {
            // Restoring in finally keeps System.out intact even if the OTP screen never appears.
            System.setOut(out);
        }
        assertTrue(texts(otp).contains("+44 7700900123"));
        // The backend was never asked to send a code for this number.
        assertNull(backend.lastOtp("7700900123"));
        // The six digits after this fixed phrase are the code to submit.
        Matcher code = Pattern.compile("\\+447700900123: your verification code is (\\d{6})").matcher(printed.toString());
        assertTrue(printed.toString(), code.find());
        submit(otp, code.group(1));
        homeAfter(otp);
        // This number belongs to registered user "2".
        assertEquals("2", new PreferenceManager(app).getRegisteredUserId());
    }

    @Test
    public void indiaAfterAnotherCodeGetsTheBackendsOtpAgain() {
        LoginActivity login = loginFromTheStart();
        CountryCodePicker code = login.findViewById(R.id.countryCode);
        code.setCountryForPhoneCode(44);
        ((EditText) login.findViewById(R.id.edtMobileNo)).setText("9876543210");
        login.findViewById(R.id.btnLogin).performClick();
        // This first attempt uses +44; the test waits for it to end before switching back to the
        // Indian code.
        waitFor("the answer", () -> login.findViewById(R.id.btnLogin).isEnabled());
        code.setCountryForPhoneCode(91);
        Activity otp = otpScreenFor(login, "9876543210");
        // The default is true, so the assertion proves the screen was told explicitly not to use
        // Firebase.
        assertFalse(otp.getIntent().getBooleanExtra("isFirebase", true));
        submit(otp, backend.lastOtp("9876543210"));
        homeAfter(otp);
    }

    @Test
    public void aNumberFirebaseCannotTextShowsWhy() {
        // The OTP screen is opened directly with the extras it reads, including a number
        // containing a space.
        open(NewOTPActivity.class, new Intent(app, NewOTPActivity.class).putExtra("isFirebase", true)
                .putExtra("countryCode", "+44").putExtra("mobileNumber", "7700 900123").putExtra("langaugecode", "eng"));
        assertTrue(ShadowToast.showedToast("Not a phone number in international form: +447700 900123"));
    }

    @Test
    public void theRetrievedSmsFillsInAndSubmitsTheCode() {
        Activity otp = otpScreenFor(loginFromTheStart(), "9876543210");
        // A successful SMS-retrieval broadcast carries the message with the current code; the test
        // itself never submits the code.
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + backend.lastOtp("9876543210") + " is your OTP. FA+9qCX9VSu"));
        assertEquals(HomePageNewActivity.class, homeAfter(otp).getClass());
    }
}
