package com.dallefen.haiker.dialog

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BaseBottomSheet
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.BottomSheetProDisabledBinding
import com.dallefen.haiker.view.ExportProgressListener
import viewbinding.viewBinding
import androidx.core.text.HtmlCompat

class ProDisabledBottomSheet : BaseBottomSheet(R.layout.bottom_sheet_pro_disabled) {

    val binding by viewBinding(BottomSheetProDisabledBinding::bind)

    var callback: ExportProgressListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Link and button are paired: both upgrade controls call onUpgradePro and both later
        // controls call onContinueFree. Nothing here dismisses the sheet, and without a callback
        // taps do nothing.
        binding.upgradeLink.setOnClickListener { callback?.onUpgradePro() }
        binding.laterLink.setOnClickListener { callback?.onContinueFree() }
        binding.upgradeButton.setOnClickListener { callback?.onUpgradePro() }
        binding.laterButton.setOnClickListener { callback?.onContinueFree() }

        // Underline both link texts.
        binding.upgradeLink.text = HtmlCompat.fromHtml("<u>${getString(R.string.pro_disabled_upgrade_link)}</u>", 0)
        binding.laterLink.text   = HtmlCompat.fromHtml("<u>${getString(R.string.pro_disabled_later_link)}</u>", 0)
    }

    companion object
}
