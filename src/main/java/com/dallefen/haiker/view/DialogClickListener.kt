/*
 * Turns a click on the custom overlay bottom sheet into a result: kind 0 builds an overlay from
 * the two text inputs and hands it to onResult, and any other kind calls onDismiss. Both paths
 * then close the sheet.
 */
package com.dallefen.haiker.view

import android.view.View
import com.dallefen.haiker.tiles.CustomMapOverlay
import java.util.UUID

class DialogClickListener(val host: AddCustomOverlayBottomSheet,val kind:Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(kind){
            0-> {
                // An overlay being edited keeps its existing id, so the result can replace it,
                // while a new overlay gets a random UUID.
                host.onResult?.invoke(
                    CustomMapOverlay(
                        host.overlay?.id ?: UUID.randomUUID().toString(),
                        host.binding.nameInput.text.toString(),
                        host.binding.urlInput.text.toString()
                    )
                )
                host.dismiss()
            }
            else->{
                host.onDismiss?.invoke()
                host.dismiss()
            }
        }
    }

}
