package net.pridetia.floating.data.usecase

import android.webkit.URLUtil
import app.util.NetworkUtils
import io.reactivex.Observable
import javax.inject.Inject
import net.pridetia.floating.data2.FloatingRepository
import net.pridetia.floating.domain.entity.SearchEngineEntity
import net.pridetia.floating.tools.logic.Tuples2
import net.pridetia.floating.tools.logic.Tuples4

class BrowserUseCase @Inject constructor(
    private val repository: FloatingRepository,
    private val searchEngineUseCase: SearchEngineManager,
    private val autoCompleteUseCase: KeywordManager,
    private val bookmarkUseCase: BookmarkManager

) {
    val homepage get() = bookmarkUseCase.bookmarkHome?.url
    val searchEngineImage get() = searchEngineUseCase.currentEngine.icon
    fun setSearchEngine(entity: SearchEngineEntity) {
        searchEngineUseCase.currentEngine = entity
    }

    var stopWebViewOnIconMode
        get() = repository.stopWebViewOnIconMode
        set(value) {
            repository.stopWebViewOnIconMode = value
        }

    fun toggleFloatingWebView() {
        repository.isFloatingWebView = !repository.isFloatingWebView
    }

    /**
     * Saved as "x,y,w,h"; windowLayout parses this exact order back, so both sides must change
     * together.
     */
    fun setWindowLayout(x: Int, y: Int, w: Int, h: Int) {
        repository.windowLayout = "$x,$y,$w,$h"
    }

    /**
     * Parts that do not parse default to 0 for position and 100 for size, e.g. "10,20,abc,300"
     * gives (10, 20, 100, 300).
     */
    val windowLayout: Tuples4<Int, Int, Int, Int>?
        get() {
            val layout = repository.windowLayout
            if (layout.isNotEmpty()) {
                val list = layout.split(",")
                return Tuples4(
                    list[0].toIntOrNull() ?: 0, list[1].toIntOrNull() ?: 0,
                    list[2].toIntOrNull() ?: 100, list[3].toIntOrNull() ?: 100
                )
            }
            return null
        }

    val iconPosition: Tuples2<Int, Int>?
        get() {
            val position = repository.iconPosition
            if (position.isNotEmpty()) {
                val list = position.split(",")
                return Tuples2(list[0].toIntOrNull() ?: 0, list[1].toIntOrNull() ?: 0)
            }
            return null
        }

    fun setIconPosition(x: Int, y: Int) {
        repository.iconPosition = "$x,$y"
    }

    fun getUrl(text: String): Observable<String> {
        val url = NetworkUtils.encodeUrlHangul(text)
        if (URLUtil.isNetworkUrl(url)) {
            autoCompleteUseCase.addUrl(text)
            return Observable.just(url)
        }
        val httpUrl = "http://$text"
        // The words are percent-encoded (UTF-8) after the engine's URL prefix.
        val queryUrl = searchEngineUseCase.currentEngine.url + java.net.URLEncoder.encode(text, "UTF-8")

        return repository.getResponse(httpUrl)
            .map {
                autoCompleteUseCase.addUrl(text)
                httpUrl
            }
            .onErrorReturn {
                autoCompleteUseCase.addKeyword(text)
                queryUrl
            }
    }
}
