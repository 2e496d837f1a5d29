package com.dallefen.haiker.dialog

import android.os.Bundle
import android.view.View
import base.BaseBottomSheet
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.BottomSheetProDisabledBinding
import com.dallefen.haiker.view.ExportProgressListener
import viewbinding.viewBinding
import html.fromHtml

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
        binding.upgradeLink.text = fromHtml(0, "<u>${getString(R.string.pro_disabled_upgrade_link)}</u>")
        binding.laterLink.text   = fromHtml(0, "<u>${getString(R.string.pro_disabled_later_link)}</u>")
    }

    companion object
}
