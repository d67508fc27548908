/*
 * Kotlin forms of the Java helpers; each call forwards straight to DensityUtils or AppUtils.
 */
package app

import app.util.AppUtils

fun Float.dp2px(): Int = DensityUtils.dp2px(this)

/**
 * Renamed on the JVM because Int.toast() and toast(Int) would both compile to toast(int).
 */
@JvmName("toastRes")
fun Int.toast() = DensityUtils.toast(this)

fun toast(resId: Int) = DensityUtils.toast(resId)

fun toast(msg: String) = DensityUtils.toast(msg)

fun saveClipboard(text: String) = AppUtils.saveClipboard(text)
