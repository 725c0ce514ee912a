// Part of the Firebase Authentication stand-in: sends a random 6-digit code for a phone number
// (printed on standard output in place of the SMS) and remembers it for the sign-in.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PhoneAuthProvider {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> SENT_CODES = new HashMap<>();

    private PhoneAuthProvider() {
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(@NonNull PhoneAuthCredential credential);

        public abstract void onVerificationFailed(@NonNull FirebaseException e);

        public void onCodeSent(@NonNull String verificationId, @NonNull ForceResendingToken token) {
        }
    }

    public static void verifyPhoneNumber(@NonNull PhoneAuthOptions options) {
        Handler main = new Handler(Looper.getMainLooper());
        String phone = options.phoneNumber == null ? "" : options.phoneNumber;
        if (!phone.matches("\\+[0-9]{7,15}")) {
            main.post(() -> options.callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "Not a phone number in international form: " + phone)));
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        String verificationId = UUID.randomUUID().toString();
        synchronized (SENT_CODES) {
            SENT_CODES.put(verificationId, code);
        }
        // The code goes to standard output, where Firebase would send an SMS.
        // onVerificationCompleted is never called here, so there is no instant or automatic
        // verification.
        System.out.println("SMS to " + phone + ": your verification code is " + code);
        main.post(() -> options.callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    @NonNull
    public static PhoneAuthCredential getCredential(@NonNull String verificationId, @NonNull String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    static boolean checkCode(String verificationId, String code) {
        synchronized (SENT_CODES) {
            return code != null && code.equals(SENT_CODES.get(verificationId));
        }
    }
}
