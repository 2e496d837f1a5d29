/*
 * Wraps one map as a MapAction whose string form is Expand(map=…).
 */
package com.dallefen.haiker.adapter

import com.dallefen.haiker.model.MyMap

data class ExpandAction(val map: MyMap) : MapAction() {
    override fun toString(): String {
        return "Expand(map=$map)"
    }
}
