/*
 * A Path that also records each moveTo, lineTo and quadTo as an Action in actions, so the shape
 * can be serialized and rebuilt. Android's Path is not Java-serializable, so only the action list
 * is written, and readObject replays it onto the new instance. reset clears the list along with
 * the geometry, keeping the two in step.
 */
package com.dallefen.draw.widget

import android.graphics.Path
import java.io.IOException
import java.io.ObjectInputStream
import java.io.Serializable
import java.util.LinkedList

class MyPath : Path(), Serializable {
    val actions: LinkedList<Action> =
        LinkedList<Action>()

    // Rebuilds the native path from the recorded actions after deserialization
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(`is`: ObjectInputStream) {
        `is`.defaultReadObject()
        val i: MutableList<Action> =
            ArrayList<Action>(this.actions.size)
        // Replays from a copy because each perform calls back into lineTo and the other overrides,
        // which append to actions while it is being read.
        i.addAll(this.actions)
        this.actions.clear()
        for (action in i) {
            action.perform(this)
        }
    }

    override fun lineTo(x: Float, y: Float) {
        this.actions.add(Line(x, y))
        super.lineTo(x, y)
    }

    override fun moveTo(x: Float, y: Float) {
        this.actions.add(Move(x, y))
        super.moveTo(x, y)
    }

    override fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float) {
        this.actions.add(Quad(x1, y1, x2, y2))
        super.quadTo(x1, y1, x2, y2)
    }

    override fun reset() {
        this.actions.clear()
        super.reset()
    }
}
