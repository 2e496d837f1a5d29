package com.dallefen.haiker.creator.models

/** How taps and drags add points while a figure is drawn. */
enum class MarkingMode { PRECISE, FREE_DRAW, FREE_TAP }
