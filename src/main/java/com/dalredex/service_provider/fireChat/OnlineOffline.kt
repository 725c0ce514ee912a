/*
 * Background task that records a user's presence in Firestore by setting online and a lastSeen
 * string on the uId document of SP_Service_Provider.
 */
package com.dalredex.service_provider.fireChat

import android.os.AsyncTask

import com.google.firebase.firestore.FirebaseFirestore

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class OnlineOffline(var isOnline: Boolean, var uId: String) : AsyncTask<Void, Void, Void>() {

    override fun doInBackground(vararg voids: Void): Void? {

        // lastSeen is stored as device-local text, not as a Firestore timestamp.
        val sfd= SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val date = sfd.format(Date())

        val db = FirebaseFirestore.getInstance()

        val updates: MutableMap<String, Any> = HashMap()
        updates["online"] = isOnline
        updates["lastSeen"] = date

        // update succeeds only on an existing document; the write finishes after doInBackground
        // returns, and its outcome is ignored.
        db.collection("SP_Service_Provider")
                .document(uId)
                .update(updates)
                .addOnSuccessListener { }
                .addOnFailureListener { }
        return null
    }
}
