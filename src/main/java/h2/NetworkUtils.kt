package h2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import i2.NetworkState

/** The device's connectivity, followed from the app's start. */
object NetworkUtils {
    /** The current connection; null before the app has started. */
    class NetState(val active: Boolean)

    @JvmStatic
    var state: NetState? = null
        private set

    /** Posted each time the connection changes. */
    val networkState = MutableLiveData<NetworkState>()

    private var connectivity: ConnectivityManager? = null

    fun init(context: Context) {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        connectivity = manager
        update()
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = update()
            override fun onLost(network: Network) = update()
        })
    }

    private fun update() {
        @Suppress("DEPRECATION")
        val connected = connectivity?.activeNetworkInfo?.isConnected == true
        state = NetState(connected)
        val value = if (connected) NetworkState.CONNECTED else NetworkState.DISCONNECTED
        if (Looper.myLooper() == Looper.getMainLooper()) networkState.value = value else networkState.postValue(value)
    }

    /** No connection, or Data Saver keeps the app from using the metered one. */
    @JvmStatic
    fun isRestricted(): Boolean {
        val manager = connectivity ?: return true
        return state?.active != true || (manager.isActiveNetworkMetered &&
            manager.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED)
    }
}
