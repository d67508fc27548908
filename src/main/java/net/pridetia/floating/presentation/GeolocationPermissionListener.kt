/*
 * Turns a permission check result into an answer for a WebView geolocation prompt. Granting allows
 * the origin and asks to retain the choice. Denial refuses without retaining it and shows a toast.
 */
package net.pridetia.floating.presentation

import android.webkit.GeolocationPermissions
import app.DensityUtils
import net.pridetia.floating.permission.PermissionBuilder

class GeolocationPermissionListener(
        private val callback: GeolocationPermissions.Callback,
        private val origin: String,
        private val message: String) : PermissionBuilder.PermissionCallback {

    override fun onGranted() {
        callback.invoke(origin, true, true)
    }

    override fun onDenied(permissions: ArrayList<String>) {
        callback.invoke(origin, false, false)
        DensityUtils.toast(message)
    }
}
