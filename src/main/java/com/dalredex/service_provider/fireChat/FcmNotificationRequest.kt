/*
 * Volley JSON request that sends the notification object to the fcmApi URL with Authorization and
 * Content-Type headers taken from the constructor; Volley posts a non-null JSON body.
 */
package com.dalredex.service_provider.fireChat

import com.android.volley.AuthFailureError
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest

import org.json.JSONObject

class FcmNotificationRequest(
    private val serverKey: String,
    private val contentType: String,
    private val fcmApi: String,
    private val notification: JSONObject,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener
) : JsonObjectRequest(fcmApi, notification, listener, errorListener) {
    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        val header: MutableMap<String, String> = HashMap()
        // serverKey is sent unchanged, so it must already hold any scheme prefix the server
        // expects.
        header["Authorization"] = serverKey
        header["Content-Type"] = contentType
        return header
    }

}
