package state

/** Result of reading one import file: its figures or an import error. */
abstract class MapFiguresState
