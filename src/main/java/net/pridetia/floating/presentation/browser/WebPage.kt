/*
 * Mutable page record holding a title, URL and selection flag, empty and unselected by default.
 */
package net.pridetia.floating.presentation.browser

internal class WebPage (
	var title: String = "",
	var url: String = "",
	var selected: Boolean = false
)
