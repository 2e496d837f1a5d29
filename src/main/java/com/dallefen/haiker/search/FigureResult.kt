/*
 * Wraps a MapFigure found by a local search and tags it with a MatchType. Equality and hashing
 * include the tag, so one figure matched as NAME and as DESCRIPTION counts as two results.
 */
package com.dallefen.haiker.search

import com.dallefen.haiker.model.MapFigure

class FigureResult(val figure: MapFigure, val matchType: MatchType) : SearchResult() {
    enum class MatchType { NAME, DESCRIPTION }

    override fun equals(other: Any?): Boolean {

        if (this === other) {
            return true
        }
        if (other is FigureResult) {
            if (this.figure != other.figure) {
                return false
            }

            return this.matchType == other.matchType
        } else return false

    }

    /**
     * The hash is the figure's hash times 31 plus the tag's hash, which keeps it consistent with
     * equals.
     */
    override fun hashCode(): Int {
        val i = this.figure.hashCode() * 31
        return i + this.matchType.hashCode()

    }

    override fun toString(): String {
        return "FigureResult(figure=" + this.figure + ", matchType=" + this.matchType + ")"
    }
}
