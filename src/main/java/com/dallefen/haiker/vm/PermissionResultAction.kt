/*
 * Dispatches three arguments by kind: kinds 0 and 2, and any other kind except 1, build a Progress
 * from an Int, an Int and a Boolean and pass it to one view model field.
 */
package com.dallefen.haiker.vm

// Shared three-argument callback; kind selects the target and what is done with the arguments.
class PermissionResultAction(
  val viewModel: Any,
  val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
  override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
    when (kind) {
      0 -> {
        val target = viewModel as MapFiguresVM
        target.progress.postValue(FigureCountState(first as Int, second as Int, third as Boolean))
      }
      // The arguments must be sets, or the casts throw ClassCastException; the callback itself
      // receives none of them.
      1 -> {
        val callback = viewModel as GpsPermissionHandler
        first as Set<*>
        second as Set<*>
        third as Set<*>
        callback.invoke()
      }
      2 -> {
        val target = viewModel as MapVM
        target.selectedFigure.postValue(FigureCountState(first as Int, second as Int, third as Boolean))
      }
      else -> {
        // Any kind other than 0, 1 or 2 targets MyMapsVM.
        val target = viewModel as MyMapsVM
        target.progress.postValue(FigureCountState(first as Int, second as Int, third as Boolean))
      }
    }
    return Unit
  }
}
