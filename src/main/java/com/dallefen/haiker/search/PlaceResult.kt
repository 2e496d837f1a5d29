/*
 * A search hit for one Places autocomplete prediction. Equality, hashing and text all delegate to
 * the prediction, so two results are equal exactly when their predictions compare equal.
 */
package com.dallefen.haiker.search

import com.google.android.libraries.places.api.model.AutocompletePrediction

class PlaceResult(val prediction: AutocompletePrediction) : SearchResult() {
    override fun equals(other: Any?): Boolean {
        val z: Boolean
        if (this !== other) {
            if (other is PlaceResult) {
                val otherPrediction = other.prediction
                z = this.prediction == otherPrediction
            } else z = false
        } else z = true

        return z
    }

    override fun hashCode(): Int {
        return this.prediction.hashCode()

    }

    override fun toString(): String {
        return "PlaceResult(prediction=" + this.prediction + ")"
    }
}
