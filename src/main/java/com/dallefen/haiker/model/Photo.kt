package com.dallefen.haiker.model

import json.JsonFieldName
import java.io.Serializable

data class Photo(
	@JsonFieldName("id") val id: String,
	@JsonFieldName("path") val path: String,
	@JsonFieldName("thumbnailPath") val thumbnailPath: String,
	@JsonFieldName("timestamp") val timestamp: Long = System.currentTimeMillis(),
) : Serializable
