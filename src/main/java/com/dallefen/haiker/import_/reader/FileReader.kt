package com.dallefen.haiker.import_.reader

import com.dallefen.haiker.model.MapFigure
import java.io.InputStream

/** A reader of one import format; figures collect what read and readStream found. */
interface FileReader {
    val figures: List<MapFigure>
    fun clear()
    fun read(path: String): Boolean
    fun readStream(inputStream: InputStream, fileName: String): Boolean
}
