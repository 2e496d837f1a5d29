package importing

import state.MapFiguresState

/** A file that gave no figures: unsupported, failed or a backup. */
abstract class ImportError(val kind: Int) : MapFiguresState()
