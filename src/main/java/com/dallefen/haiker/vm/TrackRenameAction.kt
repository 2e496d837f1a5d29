/*
 * A callback taking two names that renames and saves the given track through MapVM.splitRenameSave
 * on Dispatchers.IO, without waiting for it.
 */
package com.dallefen.haiker.vm

import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.model.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrackRenameAction(
  val viewModel: MapVM,
  val trackId: String,
  val track: Track,
) : (String, String) -> Unit {
  override fun invoke(name1: String, name2: String) {
    viewModel.viewModelScope.launch(Dispatchers.IO) {
      viewModel.splitRenameSave(trackId, track, name1, name2)
    }
  }
}
