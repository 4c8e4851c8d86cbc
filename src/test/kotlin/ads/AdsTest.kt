/*
 * Robolectric tests of the app's ad layer, driven through MainActivity. They cover SDK start-up of
 * the networks, the splash, interstitial and reward flows, hand-off between networks, one-time
 * failure reporting and an OkHttp exchange subclass. Results are read back from the TAds log tag,
 * from views in the splash container and from the latest dialog. Static eCPM fields that a test
 * sets are cleared after each test, so later tests start from their defaults.
 */
package ads

import ads.csj.CsjAdapter
import ads.csj.CsjFullScreenListener
import ads.csj.InterstitialAd
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ads.AdNetwork
import app.ads.AdType
import app.ads.gdt.GdtInterstitialAd
import adevents.AdTracker
import com.baidu.mobads.sdk.api.FullScreenVideoAd
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.baidu.mobads.sdk.api.SplashAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.rewardvideo.RewardVideoAD
import d2.AdItem
import d2.AdLoader
import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Route
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.ExchangeFinder
import okhttp3.internal.connection.RealCall
import okhttp3.internal.connection.RealConnection
import okhttp3.internal.connection.RealConnectionPool
import okhttp3.internal.http.ExchangeCodec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import podcast.PodcastApp
import podcast.activity.MainActivity
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Runs every task queued on the main looper, so posted callbacks and clicks finish before the
     * asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun logs() = ShadowLog.getLogsForTag("TAds").map { it.msg }

    /**
     * Built on first access within a test, with the looper drained so that start-up work has
     * finished.
     */
    private val started by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() } }

    /**
     * Reading started first makes sure the activity has started before the provider list is taken.
     */
    private val all by lazy { started.let { AdLoader.providers } }

    private fun provider(network: AdNetwork) = all.first { it.network == network }

    /**
     * Keeps only the start-up reports and sorts them, so the order in which the networks finish
     * does not matter.
     */
    private fun sdkReports() = logs().filter { Regex(" sdk (SUCCESS|FAILURE)").containsMatchIn(it) }.sorted()

    @After
    fun reset() {
        // These static eCPM values outlive a test, so each is set back to unset: null for strings
        // and -1 for ints.
        SplashAd.ecpmLevel = null
        FullScreenVideoAd.ecpmLevel = null
        RewardVideoAd.ecpmLevel = null
        MediationBaseManager.showEcpm = null
        UnifiedInterstitialAD.ecpm = -1
        RewardVideoAD.ecpm = -1
    }

    private fun tap(root: View, text: String) {
        // Searches depth-first for the first TextView whose text equals text exactly; the !! below
        // makes a missing view fail the test.
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        find(root)!!.performClick()
        idle()
    }

    /** Taps the "Ad" and then "Close" of the ad shown in a dialog. */
    private fun tapDialog() {
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        tap(root, "Ad")
        tap(root, "Close")
    }


    @Test
    fun startingTheAppStartsEachNetworkAndShowsTheSplashOnce() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
        val activity = controller.get()
        assertEquals(3, AdLoader.initializedCount)
        assertTrue(AdLoader.providers.all { it.isInitialized })
        assertEquals(listOf("baidu sdk SUCCESS 0 null", "csj sdk SUCCESS 0 null", "gdt sdk SUCCESS 0 null"), sdkReports())
        val splash = activity.findViewById<ViewGroup>(com.lvxingetch.podcast.R.id.splash_container)
        assertEquals(1, splash.childCount)
        tap(splash, "Close")
        assertEquals(View.GONE, splash.visibility)
        // After recreate the new activity's splash container is empty, so the splash is not shown
        // a second time.
        controller.recreate()
        idle()
        assertEquals(0, controller.get().findViewById<ViewGroup>(com.lvxingetch.podcast.R.id.splash_container).childCount)
    }

    @Test
    fun anEmptyAppIdCompletesWithoutAReport() {
        idle()
        var all = 0
        // Counts calls to the all-initialized callback, which must not fire during init itself but
        // only after the looper runs.
        AdLoader.onAllInitialized = { all++ }
        val app = RuntimeEnvironment.getApplication() as PodcastApp
        ShadowLog.clear()
        // The CSJ adapter has an empty app id, so it finishes without an SDK report and only
        // Baidu's report remains.
        AdLoader.init(app, listOf<AdItem>(CsjAdapter("", "s", "i", "r"), provider(AdNetwork.BAIDU)))
        assertEquals(0, all)
        idle()
        assertEquals(1, all)
        assertEquals(listOf("baidu sdk SUCCESS 0 null"), sdkReports())
    }

    @Test
    fun splashOfEachNetworkReachesEveryEvent() {
        // Setting eCPM values lets each splash log its ECPM event.
        SplashAd.ecpmLevel = "120"
        MediationBaseManager.showEcpm = MediationAdEcpmInfo("130", "csj-request")
        val activity = started
        for (network in listOf(AdNetwork.BAIDU, AdNetwork.CSJ)) {
            // Limiting the providers to one network makes that network serve the splash.
            AdLoader.providers = listOf(provider(network))
            val splash = activity.findViewById<ViewGroup>(com.lvxingetch.podcast.R.id.splash_container)
            // Made visible again because the previous network's Close hid it.
            splash.visibility = View.VISIBLE
            ShadowLog.clear()
            activity.showSplash()
            idle()
            tap(splash, "Ad")
            tap(splash, "Close")
            val label = network.label
            assertEquals(View.GONE, splash.visibility)
            // Each log line starts with the network label, then the ad kind, then the event name.
            for (event in listOf("SUCCESS", "SHOW", "CLICK", "ECPM", "closed")) {
                assertTrue("$label $event", logs().any { it.startsWith("$label splash $event") })
            }
        }
    }

    @Test
    fun interstitialAndRewardOfEachNetworkReachEveryEvent() {
        FullScreenVideoAd.ecpmLevel = "10"
        RewardVideoAd.ecpmLevel = "11"
        UnifiedInterstitialAD.ecpm = 12
        RewardVideoAD.ecpm = 13
        MediationBaseManager.showEcpm = MediationAdEcpmInfo("14", "csj-request")
        val activity = started
        // Each network is tried alone for both an interstitial and a reward video, and each is
        // closed through its dialog.
        for (network in AdNetwork.values()) {
            AdLoader.providers = listOf(provider(network))
            val label = network.label
            ShadowLog.clear()
            activity.showInterstitial()
            idle()
            tapDialog()
            var rewarded: AdNetwork? = null
            activity.showRewardVideo { rewarded = it }
            idle()
            tapDialog()
            // The reward callback receives the network that served the video.
            assertEquals(network, rewarded)
            for (event in listOf("SUCCESS", "SHOW", "CLICK", "ECPM", "closed")) {
                assertTrue("$label interstitial $event", logs().any { it.startsWith("$label interstitial $event") })
            }
            // Reward videos, unlike interstitials, are not required to log a closed event.
            for (event in listOf("SUCCESS", "SHOW", "CLICK", "ECPM")) {
                assertTrue("$label reward $event", logs().any { it.startsWith("$label reward_video $event") })
            }
        }
    }

    @Test
    fun aNetworkWithNoAdHandsOnToTheNext() {
        val activity = started
        // CSJ has empty slot ids, so it has no ad to give. The interstitial must then come from
        // GDT, and no CSJ log line names an ad.
        AdLoader.providers = listOf(CsjAdapter("csj-app", "", "", ""), provider(AdNetwork.GDT))
        ShadowLog.clear()
        activity.showInterstitial()
        idle()
        tapDialog()
        assertTrue(logs().any { it.startsWith("gdt interstitial SHOW") })
        assertFalse(logs().any { it.startsWith("csj interstitial") && "ad=" in it })
    }

    @Test
    fun anSdkErrorIsReportedOnce() {
        val activity = started
        val ad = InterstitialAd("csj-interstitial")
        var failed = 0
        ad.load(activity, "request", AdTracker(activity.adViewModel, AdType.INTERSTITIAL) {}) { failed++; Unit }
        ShadowLog.clear()
        // A listener bound directly to the loaded ad, so that its errors can be fired by hand.
        val listener = CsjFullScreenListener(ad, ad.listener, "request", activity)
        listener.onError(40020, "no fill")
        // The same error fired twice must reach the fail callback and the log only once.
        listener.onError(40020, "no fill")
        assertEquals(1, failed)
        assertEquals(listOf("csj interstitial FAIL ad=csj-interstitial request=request code=40020 no fill"), logs().filter { "FAIL" in it })
    }

    @Test
    fun gdtExchangeCountsFailuresAndFileMetadataPrints() {
        val client = OkHttpClient()
        // A real call and connection with no network I/O; the codec proxy answers only
        // getConnection and returns null for everything else.
        val call = RealCall(client, Request.Builder().url("http://127.0.0.1/").build(), false)
        val events = mutableListOf<String>()
        val listener = object : EventListener() {
            override fun requestBodyEnd(call: Call, byteCount: Long) { events += "requestBodyEnd $byteCount" }
            override fun responseBodyEnd(call: Call, byteCount: Long) { events += "responseBodyEnd $byteCount" }
            override fun requestFailed(call: Call, ioe: IOException) { events += "requestFailed" }
            override fun responseFailed(call: Call, ioe: IOException) { events += "responseFailed" }
        }
        val address = Address("127.0.0.1", 80, client.dns, client.socketFactory, null, null, null,
            client.proxyAuthenticator, null, client.protocols, client.connectionSpecs, client.proxySelector)
        val pool = RealConnectionPool(TaskRunner.INSTANCE, 1, 1, TimeUnit.SECONDS)
        val connection = RealConnection(pool, Route(address, Proxy.NO_PROXY, InetSocketAddress("127.0.0.1", 80)))
        val codec = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ExchangeCodec::class.java)) { _, method, _ ->
            if (method.name == "getConnection") connection else null
        } as ExchangeCodec
        val exchange = GdtInterstitialAd(call, listener, ExchangeFinder(pool, address, call, listener), codec)
        // A successful exchange with 10-byte bodies reports both body ends but is not yet done.
        exchange.finishExchange(10, true, true, null)
        assertFalse(exchange.done)
        val failure = IOException("reset")
        // A failure is returned as the result, marks the exchange done and is reported as
        // responseFailed.
        assertEquals(failure, exchange.finishExchange(0, true, false, failure))
        assertTrue(exchange.done)
        assertEquals(listOf("requestBodyEnd 10", "responseBodyEnd 10", "responseFailed"), events)

        // The six-argument constructor builds a value whose toString lists the regular-file flag,
        // byteCount 42 and lastModifiedAt 7.
        assertEquals("FileMetadata(isRegularFile, byteCount=42, lastModifiedAt=7)", GdtInterstitialAd(true, false, 42L, null, 7L, null).toString())
    }
}
