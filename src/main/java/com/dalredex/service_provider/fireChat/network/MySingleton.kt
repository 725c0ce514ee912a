/*
 * Keeps one Volley request queue per process, made on the first getInstance call;
 * addToRequestQueue puts each request into that shared queue.
 */
package com.dalredex.service_provider.fireChat.network

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/**
 * The app's one Volley request queue.
 */
class MySingleton private constructor(context: Context) {

    private val requestQueue: RequestQueue = Volley.newRequestQueue(context.applicationContext)

    fun <T> addToRequestQueue(request: Request<T>) {
        requestQueue.add(request)
    }

    companion object {
        @Volatile
        private var instance: MySingleton? = null

        @JvmStatic
        fun getInstance(context: Context): MySingleton? =
            instance ?: synchronized(this) { instance ?: MySingleton(context).also { instance = it } }
    }
}
