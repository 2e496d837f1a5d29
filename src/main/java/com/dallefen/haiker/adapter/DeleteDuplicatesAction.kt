/*
 * Wraps one map as a MapAction whose string form is DeleteDuplicates(map=…).
 */
package com.dallefen.haiker.adapter

import com.dallefen.haiker.model.MyMap

data class DeleteDuplicatesAction(val map: MyMap) : MapAction() {
    override fun toString(): String {
        return "DeleteDuplicates(map=$map)"
    }
}
