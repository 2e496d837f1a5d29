/*
 * Bottom sheet shown when Pro is disabled, offering an upgrade or a later choice. Both upgrade
 * controls call onOpenShop and leave the sheet open; its return value is ignored. The later
 * controls go to ProDisabledClickListener with code 2.
 */
package com.dallefen.haiker.dialog

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BaseBottomSheet
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.BottomSheetProDisabledBinding
import viewbinding.viewBinding
import androidx.core.text.HtmlCompat

class ProDisabledBottomSheet : BaseBottomSheet(R.layout.bottom_sheet_pro_disabled) {

    val binding by viewBinding(BottomSheetProDisabledBinding::bind)

    var onOpenShop: (() -> Any)? = null
    var onDeactivateClicked: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Link and button are paired: both upgrade controls call onOpenShop and both later
        // controls call onDeactivateClicked and dismiss the sheet.
        binding.upgradeLink.setOnClickListener { onOpenShop?.invoke() }
        binding.laterLink.setOnClickListener(ProDisabledClickListener(this, 2))
        binding.upgradeButton.setOnClickListener { onOpenShop?.invoke() }
        binding.laterButton.setOnClickListener(ProDisabledClickListener(this, 2))

        // Underline both link texts.
        binding.upgradeLink.text = HtmlCompat.fromHtml("<u>${getString(R.string.pro_disabled_upgrade_link)}</u>", 0)
        binding.laterLink.text   = HtmlCompat.fromHtml("<u>${getString(R.string.pro_disabled_later_link)}</u>", 0)
    }

    companion object
}
