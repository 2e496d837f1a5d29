/*
 * Wraps one map as a MapAction whose string form is ChangeName(map=…).
 */
package com.dallefen.haiker.adapter

import com.dallefen.haiker.model.MyMap

data class ChangeNameAction(val map: MyMap) : MapAction() {
    override fun toString(): String {
        return "ChangeName(map=$map)"
    }
}
