/*
 * Declares a suspending source that returns the remote configuration entity.
 */
package net.pridetia.floating.data2

import net.pridetia.floating.domain.entity.RemoteConfigEntity

/**
 * RemoteConfig 데이터 소스
 */
interface RemoteConfigSource {
    suspend fun getEntity(): RemoteConfigEntity
}
