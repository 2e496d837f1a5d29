/*
 * Records a stored photo's id, image path and thumbnail path, with a timestamp that defaults to
 * the creation time in epoch milliseconds.
 */
package com.dallefen.haiker.model

import com.google.gson.annotations.SerializedName as JsonFieldName
import java.io.Serializable

data class Photo(
	@JsonFieldName("id") val id: String,
	@JsonFieldName("path") val path: String,
	@JsonFieldName("thumbnailPath") val thumbnailPath: String,
	@JsonFieldName("timestamp") val timestamp: Long = System.currentTimeMillis(),
) : Serializable
