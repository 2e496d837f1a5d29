/*
 * Forwards the uri chosen for an export to the fragment's view model, with the map's name and id
 * and the given file type.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.FileType
import com.dallefen.haiker.model.MyMap

class MyMapUriCallback(
    val fragment:MyMapsFragment,
    val map:MyMap,
    val fileType:FileType,
    val kind:Int
    ):(String)->Unit {
    override fun invoke(uri: String) {
        // Both kinds make the same export call.
        if(kind==0){
            run {
                fragment.viewModel.exportToFile(uri, map.name, fileType, map.id)
            }
        }
        else{
            run {
                fragment.viewModel.exportToFile(uri, map.name, fileType, map.id)
            }
        }

    }
}
