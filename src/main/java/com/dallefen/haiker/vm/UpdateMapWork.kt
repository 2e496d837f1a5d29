/*
 * Saves changes to an existing map through the repository DAO.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MyMap

internal fun MyMapsVM.updateMapWork(m: MyMap) {
    myMapsRepository.dao.updateMyMap(m)
}
