/*
 * A PointAction variant carrying the single map point to delete.
 */
package com.dallefen.haiker.adapter

import com.dallefen.haiker.vm.MapPoint2

data class Delete(val point: MapPoint2) : PointAction()
