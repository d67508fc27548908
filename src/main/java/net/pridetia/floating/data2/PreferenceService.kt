package net.pridetia.floating.data2

/**
 * Key-value settings used by the managers below; list-type values are stored as JSON strings.
 */
interface PreferenceService {
    /**
     * 광고보기 기록
     */
    fun isAdTime(): Boolean
    fun saveAdTime()

    /**
     * 키워드 리스트
     */
    var keywordList: String
    var searchEngineIndex: Int

    /**
     * 즐겨찾기
     */
    var shortcut: String
    /**
     * Tells whether a shortcut value has ever been stored, so defaults are seeded only once.
     */
    fun hasShortcut(): Boolean
    var bookmark: String
    var isBookmarkSortByName: Boolean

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

    /**
     * 웹뷰 탭 URL
     */
    var tabUrl: String
}
