package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MyMap

internal suspend fun MyMapsVM.createNewMapWork(name: String) {
    // Only the name is set, so the other MyMap fields keep their defaults.
    val m = MyMap(name = name)
    myMapRepository.dao.insertGroup(m)
}
