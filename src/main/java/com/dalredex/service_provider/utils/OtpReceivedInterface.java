/*
 * A callback for an OTP value arriving or for the wait for it timing out.
 */
package com.dalredex.service_provider.utils;

public interface OtpReceivedInterface {
    void onOtpReceived(String otp);

    void onOtpTimeout();
}
