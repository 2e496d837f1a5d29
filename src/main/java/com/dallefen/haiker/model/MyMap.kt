/*
 * Identifies a map by id and name; toString shows only the name, and id defaults to 0 when
 * omitted.
 */
package com.dallefen.haiker.model

import com.google.gson.annotations.SerializedName as JsonFieldName
import java.io.Serializable

data class MyMap (
	@JsonFieldName("id") val id: Int = 0,
	@JsonFieldName("name") var name: String
): Serializable {
	override fun toString() = name

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is MyMap) return false

		if (id != other.id) return false
		if (name != other.name) return false

		return true
	}

	override fun hashCode(): Int {
		var result = id
		// Mixes in both fields that equals compares, so equal maps share a hash.
		result = 31 * result + name.hashCode()
		return result
	}
}
