package splash

import android.util.Log
import app.ads.AdNetwork
import app.ads.ResultStatus

/** Reports how an ad network's SDK start ended. */
class AdFailureReporter : (AdNetwork, ResultStatus, Int, String?) -> Unit {
    override fun invoke(network: AdNetwork, status: ResultStatus, code: Int, message: String?) {
        Log.i("TAds", "${network.label} sdk $status $code $message")
    }
}
