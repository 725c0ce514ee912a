/*
 * Permission callbacks for the chat screen; grant and denial both do nothing.
 */
package com.dalredex.service_provider.fireChat

import com.dalredex.service_provider.askPermission.PermissionHandler

class FireChatPermissionHandler : PermissionHandler() {
    override fun onGranted() {}
    fun onDenied() {}
}
