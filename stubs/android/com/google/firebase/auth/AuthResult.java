// Part of the Firebase Authentication stand-in: the result of a successful sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}
