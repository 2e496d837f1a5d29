package com.dallefen.haiker.model

/** x is latitude and y longitude. */
data class BoundBox(val xmin: Double, val xmax: Double, val ymin: Double, val ymax: Double)
