package net.pridetia.floating.data2

import io.reactivex.Observable
import retrofit2.Response

/**
 * Besides the floating window settings, exposes a raw fetch of a URL as a String response.
 */
interface FloatingRepository {

    /**
     * With Response as the element, a non-2xx reply still arrives as a value carrying its status,
     * not only as an error.
     */
    fun getResponse(url: String): Observable<Response<String>>

    /**
     * 플로팅 WebView 표시
     */
    var isFloatingWebView: Boolean

    /**
     * 플로팅 아이콘 위치
     */
    var iconPosition: String

    /**
     * 윈도우 사이즈
     */
    var windowLayout: String

    /**
     * 아이콘 모드에서 WebView 중지
     */
    var stopWebViewOnIconMode: Boolean
}
