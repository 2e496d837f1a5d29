package figures

import com.dallefen.haiker.db.FiguresDao

/**
 * Holds a FiguresDao reference and adds no behaviour of its own.
 */
class FiguresDaoHolder(val dao: FiguresDao)
