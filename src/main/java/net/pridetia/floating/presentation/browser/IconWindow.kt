/*
 * Shows a floating icon that follows drags and, on fling or release, slides to the left or right
 * screen edge with part of it offscreen. A touch-down records the window position, and each move
 * offsets from it. A snap clamps y, then animates x and stores the final position through the view
 * model. Taps switch the shared state to WEBVIEW. The icon is shown only in the ICON state, and it
 * re-snaps when shown or when the screen size changes.
 */
package net.pridetia.floating.presentation.browser

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import javax.inject.Inject
import net.pridetia.floating.R
import net.pridetia.floating.presentation.MainViewModel
import net.pridetia.floating.presentation.MainViewModel.WindowState
import net.pridetia.floating.presentation.browser.FloatingWindowManager.WindowFlag
import net.pridetia.floating.tools.injection.DependencyInjector
import net.pridetia.floating.utils.SwipeGestureListener

internal class IconWindow(
	context: Context,
	private val sharedViewModel: MainViewModel
) : BaseFloatingView(context) {
	var startX = 0
	var startY = 0
	/**
	 * Set while a snap animation runs, so snaps requested in the meantime are ignored.
	 */
	var animating = false

	@Inject
	lateinit var viewModel: IconPositionViewModel

	override fun onCreateView(inflater: LayoutInflater): View {
		DependencyInjector.inject(context, this)
		return inflater.inflate(R.layout.icon_window, null)
	}

	init {
		floatingWindow.setPosition(50, 50)
		floatingWindow.setSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
		floatingWindow.setFlag(WindowFlag.NO_LIMITS)
	}

	override fun onViewCreated() {
		restoreIconPosition()
		view.setOnTouchListener(object : SwipeGestureListener(context) {
			override fun onActionDown() {
				floatingWindow.position.let {
					startX = it.x
					startY = it.y
				}
			}

			override fun onActionFling(toLeft: Boolean) {
				snapToSide(toLeft)
			}

			override fun onActionFinish() {
				snapToNearestEdge()
			}

			override fun onActionMove(deltaX: Int, deltaY: Int) {
				floatingWindow.setPosition(startX + deltaX, startY + deltaY)
			}

			override fun onLongClick() {

			}

			override fun onClick() {
				sharedViewModel.setWindowState(WindowState.WEBVIEW)
			}

		})

		sharedViewModel.screenSize.observe(this) {
			snapToNearestEdge()
		}

		sharedViewModel.windowState.observe(this) {
			updateVisibility(it == WindowState.ICON)
		}
	}

	private fun snapToNearestEdge() {
		// Chooses by the window's left x, not its centre: with width 1080, x 539 goes left and x
		// 540 goes right.
		snapToSide(floatingWindow.position.x < sharedViewModel.currentScreenSize.width / 2)
	}

	private fun snapToSide(toLeft: Boolean) {
		if (animating) {
			return
		}

		// HACK: ensure the window really does have the view size by now.
		if (view.visibility == View.VISIBLE && view.width == 0) {
			// Only a visible view is retried; a gone view goes on with its current width.
			view.post { snapToSide(toLeft) }
			return
		}

		// Clamps y first so the icon stays fully on screen vertically; this jump is not animated.
		val maxY = sharedViewModel.currentScreenSize.height - view .height

		when {
			floatingWindow.position.y < 0 -> floatingWindow.setY(0)
			floatingWindow.position.y > maxY -> floatingWindow.setY(maxY)
		}

		// With width 100 and screen 1080, the margins are 40 and 60 and the targets are -40 and
		// 1020, so 60 pixels stay visible on either side.
		val offscreenMargin = ((view.width) * if (toLeft) 0.4f else 0.6f).toInt()

		val startX = floatingWindow.position.x
		val targetX = (if (toLeft) 0 else sharedViewModel.currentScreenSize.width) - offscreenMargin
		if (startX != targetX) {
			animateIconX(startX, targetX)
		}
	}

	private fun animateIconX(start: Int, target: Int) {
		ValueAnimator.ofInt(start, target).apply {
			addUpdateListener {
				floatingWindow.setX(it.animatedValue as Int)
			}
			addListener(object : Animator.AnimatorListener {
				override fun onAnimationStart(animation: Animator) {
					animating = true
				}

				// The position is stored only after a completed animation; a cancelled one leaves
				// the stored value unchanged.
				override fun onAnimationEnd(animation: Animator) {
					floatingWindow.position.let {
						viewModel.setIconPosition(it.x, it.y)
					}
					animating = false
				}

				override fun onAnimationCancel(animation: Animator) {
					animating = false
				}

				override fun onAnimationRepeat(animation: Animator) {
				}

			})
			duration = ANIMATION_DURATION
			start()
		}
	}

	private fun restoreIconPosition() {
		val prefs = viewModel.getIconPosition()
		if (prefs != null) {
			floatingWindow.setPosition(prefs.t1, prefs.t2)
		} else {
			sharedViewModel.currentScreenSize.let {
				// With nothing stored, the icon starts with x equal to the screen width and y at
				// 70% of the height, e.g. 1400 for a height of 2000.
				floatingWindow.setPosition(it.width, (it.height * 0.7f).toInt())
			}
		}
	}

	private fun updateVisibility(visible: Boolean) {
		// Acts only on a change, so a repeated ICON state does not snap again.
		if ((view.visibility == View.VISIBLE) != visible) {
			view.visibility = if (visible) View.VISIBLE else View.GONE
			if (visible) {
				snapToNearestEdge()
			}
		}
	}

	fun remove() {
		floatingWindow.removeView()
	}

	companion object {
		const val ANIMATION_DURATION = 200L
	}
}
