/*
 * Wraps one map as a MapAction whose string form is Export(map=…).
 */
package com.dallefen.haiker.adapter

import com.dallefen.haiker.model.MyMap

data class ExportAction(val map: MyMap) : MapAction() {
    override fun toString(): String {
        return "Export(map=$map)"
    }
}
