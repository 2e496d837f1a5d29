/*
 * Map dialog event that reports a successful export with a message, file type and optional URI
 * string.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.FileType

data class MapExportSuccess(
    val message: String,
    val fileType: FileType,
    val exportedFileUri: String?,
) : MapDialogEvent()
