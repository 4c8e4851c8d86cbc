package com.thsseek.shared.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.thsseek.shared.databinding.DialogProgressBinding

/** A bottom sheet with a spinner and a message, shown while the app waits. */
class ProgressBottomDialog(context: Context) : BottomSheetDialog(context) {
    val binding = DialogProgressBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        setCancelable(false)
    }
}
