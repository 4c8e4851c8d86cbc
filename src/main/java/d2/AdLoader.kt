package d2

import ads.baidu.SerializerProvider
import podcast.PodcastApp
import splash.AdFailureReporter

/** The ad networks of the app, their start, and the order in which they are asked for an ad. */
object AdLoader {
    @JvmField
    var providers: List<AdItem> = emptyList()

    @JvmField
    var initializedCount = 0

    @JvmField
    var providerCount = 0

    /** Runs once, when the last network has finished starting. */
    @JvmField
    var onAllInitialized: (() -> Unit)? = null

    fun init(app: PodcastApp, providers: List<AdItem>) {
        this.providers = providers
        initializedCount = 0
        providerCount = providers.size
        providers.forEach { it.init(app, SerializerProvider(1), AdFailureReporter()) }
    }

    /** Gives the [index]th started network to [load]; its fail callback hands on to the next, [done] runs when none is left. */
    fun load(index: Int = 0, done: () -> Unit = {}, load: (AdItem, () -> Unit) -> Unit) {
        val provider = providers.filter { it.isInitialized }.getOrNull(index) ?: return done()
        load(provider) { load(index + 1, done, load) }
    }
}
