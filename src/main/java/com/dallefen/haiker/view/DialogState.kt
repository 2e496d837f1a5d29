package com.dallefen.haiker.view

/** What the main screen shows for a fragment: an info or error message, or the backup progress dialog (or none). */
enum class DialogState { INFO, ERROR, PROGRESS_DIALOG_BACKUP, PROGRESS_DIALOG_NONE }
