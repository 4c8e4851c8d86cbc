package com.thsseek.shared.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.hilt.ActionHandler
import observer.ObserverDelegate
import v2.OneShot

/** An activity that shows the notices posted to [notice]: toasts, snackbars and the progress sheet. */
open class BaseActivity : AppCompatActivity() {
    val notice = MutableLiveData<OneShot>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        notice.observe(this, ObserverDelegate(1, ActionHandler(this, 16)))
    }
}
