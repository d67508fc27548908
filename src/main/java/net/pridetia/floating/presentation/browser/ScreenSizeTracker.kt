/*
 * Keeps the shared screen size in step with an empty, untouchable view. The display size is
 * published first. After that, the view's visible rectangle is measured after layout changes and
 * after a short delay, and it is published only when it differs.
 */
package net.pridetia.floating.presentation.browser

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.util.ScreenUtils
import net.pridetia.floating.presentation.MainViewModel
import net.pridetia.floating.presentation.browser.FloatingWindowManager.WindowFlag

/*
	This class waits for onLayoutChanged on an empty view to measure the total
	area available to draw windows on, ignoring layout changes that are probably
	caused by the IME showing.
*/
internal class ScreenSizeTracker(
	context: Context,
	private val sharedViewModel: MainViewModel
) : BaseFloatingView(context) {

	private val screenRect = Rect()
	private val measureRunnable = Runnable { measureScreenSize() }

	override fun onCreateView(inflater: LayoutInflater): View {
		return FrameLayout(context)
	}

	override fun onViewCreated() {
		floatingWindow.setFlag(WindowFlag.NOT_TOUCHABLE)
		view.addOnLayoutChangeListener(layoutListener)
		ScreenUtils.getDisplaySize().let {
			sharedViewModel.setScreenSize(it.width, it.height)
		}
		postMeasureScreenSize()
	}

	override fun onDestroy() {
		super.onDestroy()
		view.removeOnLayoutChangeListener(layoutListener)
	}

	private val layoutListener =
		View.OnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
			onLayoutChanged(top, bottom)
		}


	private fun onLayoutChanged(top: Int, bottom: Int) {
		val displayHeight = ScreenUtils.getDisplaySize().height
		// With display height 2000, a 1200-pixel layout leaves 800 uncovered, over the 200 limit,
		// so it is skipped; a 1900-pixel layout is measured.
		val nonOverlappedHeight = displayHeight - (bottom - top)
		val probablyIme = nonOverlappedHeight > (displayHeight * 0.1f)

		if (!probablyIme) {
			measureScreenSize()
		}
	}

	private fun measureScreenSize() {
		view.getGlobalVisibleRect(screenRect)
		sharedViewModel.currentScreenSize.let {
			// Skips publishing an unchanged size, so observers such as IconWindow do not re-snap
			// needlessly.
			if (it.width != screenRect.width() || it.height != screenRect.height()) {
				sharedViewModel.setScreenSize(screenRect.width(), screenRect.height())
			}
		}
	}

	fun postMeasureScreenSize() {
		// Dropping any pending run first makes rapid calls collapse into one measurement 200 ms
		// after the last call.
		view.removeCallbacks(measureRunnable)
		view.postDelayed(measureRunnable, 200)
	}
}
