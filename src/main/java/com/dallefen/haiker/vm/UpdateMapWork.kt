package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MyMap

internal suspend fun MyMapsVM.updateMapWork(m: MyMap) {
    // m is persisted as given, with no checks done here.
    myMapRepository.dao.updateMyMap(m)
}
