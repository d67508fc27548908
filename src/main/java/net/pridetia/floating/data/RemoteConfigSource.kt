/*
 * Loads update and advertising settings from Firebase Remote Config on the IO dispatcher and turns
 * them into a RemoteConfigEntity. If anything fails, it falls back to the running app version for
 * every version field.
 */
package net.pridetia.floating.data

import app.util.AppUtils
import com.zendelio.module.json.JsonNode
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import net.pridetia.floating.domain.entity.RemoteConfigEntity

class RemoteConfigSource : net.pridetia.floating.data2.RemoteConfigSource {
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * 60*60*6 = 21,600 seconds, so fetched values are reused for six hours before the server is
     * asked again.
     */
    private val cacheInterval: Long = 60 * 60 * 6
    private val fetchTimeout: Long = 2
    private val settings = FirebaseRemoteConfigSettings.Builder()
        .setMinimumFetchIntervalInSeconds(cacheInterval)
        .setFetchTimeoutInSeconds(fetchTimeout)
        .build()

    override suspend fun getEntity(): RemoteConfigEntity = withContext(Dispatchers.IO) {
        val version = AppUtils.getVersion()

        try {
            // Settings are applied, then values fetched, then activated, in that order; reads
            // before activate would return the previously active values.
            remoteConfig.setConfigSettingsAsync(settings).await()
            remoteConfig.fetch(cacheInterval).await()
            remoteConfig.activate().await()

            val versionNode = JsonNode.create(remoteConfig.getString("version"))
            val advertisementNode = JsonNode.create(remoteConfig.getString("advertisement"))

            val minVersion = versionNode.getString("min_version")
            val newVersion = versionNode.getString("new_version")
            val admobMediation = advertisementNode.getBoolean("admob_mediation")
            RemoteConfigEntity(version, minVersion, newVersion, admobMediation)
        } catch (e: Exception) {
            // Any failure, including missing or malformed JSON, yields min and new version equal
            // to the current one and mediation enabled.
            RemoteConfigEntity(version, version, version, true)
        }
    }
}
