/*
 * Bridges a permission-request outcome to the WebView geolocation callback for one origin. A grant
 * allows and remembers the choice, while a denial refuses without remembering it and shows the
 * given message through toast.
 */
package net.pridetia.floating.presentation.browser

import android.webkit.GeolocationPermissions
import java.util.ArrayList
import net.pridetia.floating.permission.PermissionBuilder.PermissionCallback
import app.toast

internal class GeolocationPermissionCallback(
    private val callback: GeolocationPermissions.Callback,
    private val origin: String,
    private val message: String
) : PermissionCallback {
    override fun onGranted() {
        // The third argument asks the WebView to retain this decision for later requests from the
        // same origin.
        callback.invoke(origin, true, true)
    }

    override fun onDenied(permissions: ArrayList<String>) {
        // Not retained, so the origin can ask again after being denied.
        callback.invoke(origin, false, false)
        toast(message)
    }
}
