/*
 * Event carrying the map chosen in MapPickerDialogFragment to its callback.
 */
package com.dallefen.haiker.dialog

import com.dallefen.haiker.model.MyMap

data class MapSelected(val map: MyMap) : DialogEvent()
