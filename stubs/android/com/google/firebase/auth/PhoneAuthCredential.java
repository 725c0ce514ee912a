// Part of the Firebase Authentication stand-in: a verification id with the code a person typed.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PhoneAuthCredential {
    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    @NonNull
    String getVerificationId() {
        return verificationId;
    }

    @Nullable
    public String getSmsCode() {
        return smsCode;
    }
}
