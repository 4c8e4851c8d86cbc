/*
 * Sets up process-wide state once, when the process starts, before any activity runs. onCreate
 * works in a fixed order: it opens the feed database, then turns the stored proxy preferences into
 * ProxySettings, then initialises NetworkUtils and UserPreferences, then fills AppState.config
 * from boolean resources, and last hands three configured ad providers to AdLoader.init. The
 * DataStore-backed preferenceStorage is built lazily, on first access, and each later access gets
 * the same instance. Hilt lookups get the single PodcastComponent object.
 */
package podcast

import ads.baidu.BaiduAdProvider
import ads.csj.CsjAdapter
import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.preference.PreferenceManager
import app.ads.gdt.GdtAdProvider
import com.lvxingetch.podcast.R
import d2.AdLoader
import dagger.hilt.internal.GeneratedComponentManager
import feedstore.FeedDatabase
import h2.NetworkUtils
import network.Credential
import network.ProxySettings
import settings.DataStorePreferenceStorage
import settings.UserPreferences
import z8.AppState
import java.net.InetSocketAddress
import java.net.Proxy

class PodcastApp : Application(), GeneratedComponentManager<Any> {
    /**
     * The lazy delegate creates the DataStore for the "settings" file only once per process, so
     * every caller shares one store.
     */
    val preferenceStorage by lazy {
        DataStorePreferenceStorage(PreferenceDataStoreFactory.create { preferencesDataStoreFile("settings") })
    }

    /**
     * Every caller gets the same PodcastComponent object.
     */
    override fun generatedComponent(): Any = PodcastComponent

    override fun onCreate() {
        super.onCreate()
        FeedDatabase.open(this)
        val settings = PreferenceManager.getDefaultSharedPreferences(this)
        // With no "proxy_host" stored, the proxy is null and ProxySettings.newClientBuilder adds
        // no proxy, even when a credential is present.
        val proxyHost = settings.getString("proxy_host", null)
        // The port falls back to "8080" when absent, so a host of "proxy.local" with no port gives
        // proxy.local:8080; a stored port that is not a number makes toInt throw here.
        // createUnresolved does no DNS lookup on the main thread. A stored user without a password
        // gets a Credential with password "". ProxySettings.set also drops the cached shared
        // client, so the next getClient builds one with these values.
        ProxySettings.set(
            proxyHost?.let { Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(it, settings.getString("proxy_port", "8080")!!.toInt())) },
            settings.getString("proxy_user", null)?.let { Credential(it, settings.getString("proxy_password", "")) },
        )
        NetworkUtils.init(this)
        UserPreferences.init(this)
        // Both flags come from boolean resources, so they are fixed at build time, not read from
        // user settings.
        AppState.config = AppState.Config(resources.getBoolean(R.bool.config_enabled), AppState.Feature(resources.getBoolean(R.bool.config_feature_enabled)))
        val res = resources
        // Each provider's application and placement ids come from string resources, and two
        // boolean resources pick interstitial variants; list order is the order AdLoader receives
        // them.
        AdLoader.init(
            this,
            listOf(
                BaiduAdProvider(
                    getString(R.string.baidu_app_id), getString(R.string.baidu_splash_id), getString(R.string.baidu_interstitial_id),
                    res.getBoolean(R.bool.baidu_interstitial_video), getString(R.string.baidu_reward_id),
                ),
                CsjAdapter(
                    getString(R.string.csj_app_id), getString(R.string.csj_splash_id), getString(R.string.csj_interstitial_id),
                    getString(R.string.csj_reward_id),
                ),
                GdtAdProvider(
                    getString(R.string.gdt_app_id), getString(R.string.gdt_interstitial_id),
                    res.getBoolean(R.bool.gdt_interstitial_full_screen), getString(R.string.gdt_reward_id),
                ),
            ),
        )
    }
}
