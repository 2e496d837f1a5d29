/*
 * Wraps one map as a MapAction whose string form is DeleteMap(map=…).
 */
package com.dallefen.haiker.adapter

import com.dallefen.haiker.model.MyMap

data class DeleteMapAction(val map: MyMap) : MapAction() {
    override fun toString(): String {
        return "DeleteMap(map=$map)"
    }
}
