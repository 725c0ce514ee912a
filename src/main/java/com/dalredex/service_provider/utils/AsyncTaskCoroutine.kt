package com.dalredex.service_provider.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A background task in the manner of AsyncTask, run on coroutines: execute calls onPreExecute on
 * the caller's thread, doInBackground on an IO thread, then onPostExecute with its result on the
 * main thread.
 */
abstract class AsyncTaskCoroutine<Params, Result> {

    open fun onPreExecute() {}

    abstract fun doInBackground(vararg params: Params?): Result?

    open fun onPostExecute(result: Result?) {}

    fun execute(vararg params: Params?) {
        onPreExecute()
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) { doInBackground(*params) }
            onPostExecute(result)
        }
    }
}
