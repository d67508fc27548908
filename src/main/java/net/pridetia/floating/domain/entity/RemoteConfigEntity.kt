/*
 * Holds version strings and a mediation flag; every field has a default, so a no-argument
 * constructor exists.
 */
package net.pridetia.floating.domain.entity

import androidx.annotation.Keep

@Keep
data class RemoteConfigEntity(
    val version: String = "",
    val minVersion: String = "",
    val newVersion: String = "",
    val admobMediation: Boolean = false
)
