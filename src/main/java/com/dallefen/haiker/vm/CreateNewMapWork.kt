/*
 * Creates a map with the given name and inserts it.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MyMap

internal fun MyMapsVM.createNewMapWork(name: String) {
    val m = MyMap(name = name)
    myMapsRepository.dao.insertGroup(m)
}
