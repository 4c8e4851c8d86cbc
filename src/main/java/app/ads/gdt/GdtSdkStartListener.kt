/*
 * Receives the GDT SDK start result, records it in owner.initialized, runs onComplete, then
 * reports GDT with success or failure and code 0 through onResult.
 */
package app.ads.gdt

import android.util.Log
import app.ads.AdNetwork
import app.ads.ResultStatus
import com.qq.e.comm.managers.GDTAdSdk

internal class GdtSdkStartListener(
    private val owner: GdtAdProvider,
    private val onComplete: () -> Unit,
    private val onResult: (AdNetwork, ResultStatus, Int, String?) -> Unit,
) : GDTAdSdk.OnStartListener {
    override fun onStartFailed(e: Exception) {
        Log.d("TAds", "gdt sdk init failed ${e.message}")
        owner.initialized = false
        onComplete()
        // A null exception message becomes the text "null".
        onResult.invoke(AdNetwork.GDT, ResultStatus.FAILURE, 0, e.message.toString())
    }

    override fun onStartSuccess() {
        Log.d("TAds", "gdt sdk init success")
        owner.initialized = true
        onComplete()
        onResult.invoke(AdNetwork.GDT, ResultStatus.SUCCESS, 0, null)
    }
}
