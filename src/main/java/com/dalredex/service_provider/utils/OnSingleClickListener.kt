/*
 * Click listener that ignores a click if it comes within 1000 ms of the previous one. It passes
 * only the remaining clicks to onSingleClick.
 */
package com.dalredex.service_provider.utils

import android.os.SystemClock
import android.view.View

abstract class OnSingleClickListener : View.OnClickListener {

    private var mLastClickTime: Long = 0

    override fun onClick(view: View) {
        val currentClickTime = SystemClock.uptimeMillis()
        val elapsedTime = currentClickTime - mLastClickTime
        // The time is recorded even for ignored clicks. Taps at 5000 and 5800 ms drop the second
        // tap, and steady tapping stays ignored until a gap of over 1000 ms.
        mLastClickTime = currentClickTime

        // too soon
        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return

        onSingleClick(view)
    }

    abstract fun onSingleClick(view: View)

    companion object {
        private const val MIN_CLICK_INTERVAL: Long = 1000
    }

}
