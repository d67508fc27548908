/*
 * Repository that passes page fetches straight to ContentApi and maps each floating-window setting
 * onto the matching PreferenceService property. It holds no state of its own, so every read and
 * write goes through to the preference backend.
 */
package net.pridetia.floating.data

import net.pridetia.floating.data2.FloatingRepository
import net.pridetia.floating.data2.PreferenceService
import retrofit2.Response
import io.reactivex.Observable

class FloatingRepositoryImpl(
    private val apiService: ContentApi,
    private val preferenceService: PreferenceService
): FloatingRepository {

    /**
     * The URL goes to ContentApi unchanged, so it must be a complete address.
     */
    override fun getResponse(url: String): Observable<Response<String>> {
        return apiService.getContents(url)
    }

    override var stopWebViewOnIconMode: Boolean
        get() = preferenceService.stopWebViewOnIconMode
        set(bool) { preferenceService.stopWebViewOnIconMode = bool }

    override var isFloatingWebView: Boolean
        get() = preferenceService.isFloatingWebView
        set(bool) { preferenceService.isFloatingWebView = bool }

    override var iconPosition: String
        get() = preferenceService.iconPosition
        set(position) { preferenceService.iconPosition = position }

    override var windowLayout: String
        get() = preferenceService.windowLayout
        set(layout) { preferenceService.windowLayout = layout }
}
