/*
 * Thin view model that passes the floating icon's stored position to and from the browser use
 * case.
 */
package net.pridetia.floating.presentation.browser

import net.pridetia.floating.data.usecase.BrowserUseCase
import net.pridetia.floating.tools.app.BaseViewModel
import net.pridetia.floating.tools.logic.Tuples2

class IconPositionViewModel(private val useCase: BrowserUseCase) : BaseViewModel() {
    /**
     * A null result makes IconWindow fall back to a default position.
     */
    fun getIconPosition(): Tuples2<Int, Int>? = useCase.iconPosition

    fun setIconPosition(x: Int, y: Int) {
        useCase.setIconPosition(x, y)
    }
}
