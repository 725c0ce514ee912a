// Part of the Firebase Authentication stand-in: a sign-in with a wrong or unknown code, or a
// phone number that cannot receive one.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(@NonNull String detailMessage) {
        super(detailMessage);
    }
}
