/*
 * A PointAction variant carrying the single map point to copy.
 */
package com.dallefen.haiker.adapter

import com.dallefen.haiker.vm.MapPoint2

data class Copy(val point: MapPoint2) : PointAction()
