package com.dalredex.service_provider.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the 11-character app hash that an SMS must end with for the SMS Retriever to hand it
 * to this app: SHA-256 of "package signature", its first 9 bytes in Base64.
 */
public class AppSignatureHelper extends ContextWrapper {

    private static final int HASH_BYTES = 9;
    private static final int HASH_CHARS = 11;

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * One hash for each signature the app is signed with; empty when they can't be read.
     */
    @SuppressWarnings("deprecation")
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> hashes = new ArrayList<>();
        try {
            Signature[] signatures = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) {
                return hashes;
            }
            for (Signature signature : signatures) {
                String hash = hash(getPackageName(), signature.toCharsString());
                if (hash != null) {
                    hashes.add(hash);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppSignatureHelper", "Package not found", e);
        }
        return hashes;
    }

    private static String hash(String packageName, String signature) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
            byte[] bytes = Arrays.copyOfRange(digest.digest(), 0, HASH_BYTES);
            return Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, HASH_CHARS);
        } catch (Exception e) {
            Log.e("AppSignatureHelper", "No hash", e);
            return null;
        }
    }
}
