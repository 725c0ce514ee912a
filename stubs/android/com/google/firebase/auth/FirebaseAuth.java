// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served by Maven
// Central): phone sign-in against the codes that PhoneAuthProvider sent.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    @NonNull
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Succeeds only when the credential carries the code sent for its verification id. */
    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull PhoneAuthCredential credential) {
        if (!PhoneAuthProvider.checkCode(credential.getVerificationId(), credential.getSmsCode())) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The code does not match the one sent for this verification."));
        }
        return Tasks.forResult(new AuthResult() {
        });
    }
}
