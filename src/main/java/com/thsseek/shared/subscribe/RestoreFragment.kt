/*
 * A button starts a purchase restore. While it runs, the host activity's notice LiveData shows and
 * then hides the progress sheet, and the outcome goes to result, whose observer is bound to the
 * view.
 */
package com.thsseek.shared.subscribe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.hilt.ActionHandler
import com.lvxingetch.podcast.R
import com.thsseek.shared.billing.PurchaseService
import com.thsseek.shared.ui.base.BaseActivity
import d3.RestoreResult
import observer.ObserverDelegate
import v2.Notice
import v2.NoticeType
import v2.OneShot

/** Restores the user's purchases; it closes itself when the purchase service confirms them. */
class RestoreFragment : Fragment() {
    val result = MutableLiveData<RestoreResult?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.restore, container, false)
        view.findViewById<Button>(R.id.restoreButton).setOnClickListener { restore() }
        // Bound to the view's lifecycle, so a result posted after the view is destroyed does not
        // reach this observer.
        result.observe(viewLifecycleOwner, ObserverDelegate(1, ActionHandler(this, 12)))
        return view
    }

    fun restore() {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        val notice = (requireActivity() as BaseActivity).notice
        notice.value = OneShot(Notice(NoticeType.SHOW_PROGRESS, null, 0))
        PurchaseService.instance.restore { paid ->
            notice.value = OneShot(Notice(NoticeType.HIDE_PROGRESS, null, 0))
            // A failed restore adds a toast after the progress is hidden; result is posted either
            // way, e.g. RestoreResult(false) on failure.
            if (!paid) notice.value = OneShot(Notice(NoticeType.TOAST_RES, null, R.string.restore_failed))
            result.value = RestoreResult(paid)
        }
    }
}
