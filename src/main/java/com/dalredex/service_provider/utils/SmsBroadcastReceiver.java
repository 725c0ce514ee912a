/*
 * Handles the SMS Retriever broadcast. On success it takes the first run of four to six digits
 * from the message and hands it to the registered listener, and on timeout it tells the listener
 * so. Any other action or status, missing extras or a missing listener is ignored.
 */
package com.dalredex.service_provider.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever's result: the OTP found in the message, or the timeout, goes to the
 * listener.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    /**
     * Unanchored and greedy: "code 1234567" yields "123456", while "code 123" yields nothing.
     */
    private static final Pattern OTP = Pattern.compile("\\d{4,6}");

    private OtpReceivedInterface otpReceivedInterface;

    public void setOnOtpListeners(OtpReceivedInterface otpReceivedInterface) {
        this.otpReceivedInterface = otpReceivedInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || extras == null || otpReceivedInterface == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
            // A missing message is matched as empty, so it finds no code and the listener is not
            // called.
            Matcher matcher = OTP.matcher(message == null ? "" : message);
            if (matcher.find()) {
                otpReceivedInterface.onOtpReceived(matcher.group());
            }
        } else if (status.getStatusCode() == CommonStatusCodes.TIMEOUT) {
            otpReceivedInterface.onOtpTimeout();
        }
    }
}
