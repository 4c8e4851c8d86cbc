/*
 * Handles each tap on register: it reads four trimmed inputs, then on the io scheduler builds a
 * GpodderService from the server and account and runs BackgroundTask(6, this, deviceName). The
 * result is cast to Device and its id shown in the status label on the main thread; any failure
 * shows its message there instead.
 */
package podcast.ui.preferences.screen.synchronization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.media3.datasource.BackgroundTask
import com.lvxingetch.podcast.R
import devices.Device
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import sync.GpodderService

/** Logs in to a gpodder.net server with the user's account and registers this device there. */
class GpodderAuthenticationFragment : Fragment() {
    @JvmField
    var service: GpodderService? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.gpodder_auth, container, false)
        fun input(id: Int) = view.findViewById<EditText>(id).text.toString().trim()
        val status = view.findViewById<TextView>(R.id.statusLabel)
        view.findViewById<Button>(R.id.registerButton).setOnClickListener {
            // Destructuring takes the four values in list order, so the id order must stay server,
            // user name, password, device name.
            val (server, username, password, deviceName) =
                listOf(R.id.serverInput, R.id.usernameInput, R.id.passwordInput, R.id.deviceNameInput).map(::input)
            Single.fromCallable { service = GpodderService(server, username, password); BackgroundTask(6, this, deviceName).call() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ status.text = (it as Device).id }, { status.text = it.message })
        }
        return view
    }
}
