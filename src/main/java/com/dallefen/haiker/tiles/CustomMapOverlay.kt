/*
 * Names a user-added map overlay by its tile URL, with a random UUID id by default.
 */
package com.dallefen.haiker.tiles

import java.util.UUID

data class CustomMapOverlay(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val url: String,
)
