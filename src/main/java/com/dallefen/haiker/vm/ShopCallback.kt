/*
 * A function object that the shop helper invokes, where mode picks its behaviour. Mode 0 takes a
 * SubState, sets the pro flag on Purchased, clears it and resets the map type to Online on
 * NotPurchased, then forwards the state. Any other mode takes a String and wraps it in
 * ShowMessage2.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.shop.SubState
import com.dallefen.haiker.tiles.SelectedMapType

class ShopCallback(
    val owner: ShopViewModel,
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(param: Any?) {
        when (mode) {
            0 -> {

                val c = owner
                // The cast throws ClassCastException when a mode 0 callback gets anything but a
                // SubState.
                val s = param as SubState
                if (s is SubState.Purchased) {
                    c.cryptoPreferences.setPro(true)
                } else if (s is SubState.NotPurchased) {
                    c.cryptoPreferences.setPro(false)
                    c.preferences.setSelectedMapType(SelectedMapType.Online)
                }
                // Other SubState values leave both preference stores unchanged but are still
                // forwarded.
                c.state.postValue(param)
            }
            else -> {
                val m = param as String
                owner.messages.send(ShowMessage2(m))
            }
        }
    }
}
