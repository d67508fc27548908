/*
 * Passes ad-timing checks and saves straight through to PreferenceService.
 */
package net.pridetia.floating.utils

import net.pridetia.floating.data2.PreferenceService

class AdTimeManager(private val preferenceService: PreferenceService) {

    fun isAdTime() = preferenceService.isAdTime()

    fun saveAdTime() {
        preferenceService.saveAdTime()
    }
}
