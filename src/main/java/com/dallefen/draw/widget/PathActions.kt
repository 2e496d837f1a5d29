package com.dallefen.draw.widget

import android.graphics.Path
import java.io.Writer

/** Path steps that MyPath records, so a path can be rebuilt after deserialization or written as SVG path data. */
class Move(val x: Float, val y: Float) : Action {
    override fun perform(path: Path) = path.moveTo(x, y)
    override fun perform(writer: Writer) = writer.write("M$x,$y")
}

class Line(val x: Float, val y: Float) : Action {
    override fun perform(path: Path) = path.lineTo(x, y)
    override fun perform(writer: Writer) = writer.write("L$x,$y")
}

class Quad(val x1: Float, val y1: Float, val x2: Float, val y2: Float) : Action {
    override fun perform(path: Path) = path.quadTo(x1, y1, x2, y2)
    override fun perform(writer: Writer) = writer.write("Q$x1,$y1 $x2,$y2")
}
