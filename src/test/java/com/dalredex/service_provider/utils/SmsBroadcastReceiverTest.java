/*
 * Drives SmsBroadcastReceiver by hand with two SMS Retriever intents, one with a SUCCESS status
 * and a message and one with a TIMEOUT status. It checks that the OtpReceivedInterface listener,
 * set beforehand, hears the code and then the timeout.
 */
package com.dalredex.service_provider.utils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsBroadcastReceiverTest {

    @Test
    public void theOtpInTheSmsOrTheTimeoutReachesTheListener() {
        List<String> heard = new ArrayList<>();
        SmsBroadcastReceiver receiver = new SmsBroadcastReceiver();
        receiver.setOnOtpListeners(new OtpReceivedInterface() {
            @Override
            public void onOtpReceived(String otp) {
                heard.add(otp);
            }

            @Override
            public void onOtpTimeout() {
                heard.add("timeout");
            }
        });
        // Only the six digits reach onOtpReceived; the "<#>" prefix and the text around the code
        // are dropped.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> 482913 is your login OTP. FA+9qCX9VSu"));
        // The timeout intent carries no message extra.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.TIMEOUT)));
        // The order in the list matches the order of the two onReceive calls.
        assertEquals(List.of("482913", "timeout"), heard);
    }
}
