/*
 * A map waypoint that holds one coordinate together with its name, description, colour, icon,
 * photos, group and visibility. The same object serves as a MapFigure in the app's figure code and
 * as a ClusterItem for map marker clustering. Its name and description double as the cluster title
 * and snippet, and as the figure name and description. The JSON names in the annotations are the
 * keys used when it is serialized.
 */
package com.dallefen.haiker.model

import android.graphics.Color
import com.dallefen.haiker.Type
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName as JsonFieldName
import com.google.maps.android.clustering.ClusterItem
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.io.Serializable

data class WayPoint(
  @JsonFieldName("id") private var id: String,
  @JsonFieldName("groupId") var groupId: Int = 0,
  @JsonFieldName("name") var name: String,
  @JsonFieldName("description") var description: String,
  @JsonFieldName("coordinate") var coordinate: MapPoint,
  @JsonFieldName("color") var color: Int = Color.RED,
  @JsonFieldName("icon") var icon: String = "",
  @JsonFieldName("createdAt") private val createdAt: Long = DateTime.now(DateTimeZone.UTC).millis,
  @JsonFieldName("isVisible") private var isVisible: Boolean = true,
  @JsonFieldName("photos") val photos: List<Photo> = emptyList(),
) : MapFigure, ClusterItem, Serializable {

  override fun getGroup(): Int = groupId

  override fun setGroup(group: Int) {
    groupId = group
  }

  override fun getId(): String = id

  override fun getCreatedAt(): Long = createdAt

  override fun isVisible(): Boolean = isVisible

  override fun setVisible(isVisible: Boolean) {
    this.isVisible = isVisible
  }

  override fun getPosition(): LatLng = coordinate.geoPoint

  override fun getTitle(): String = name

  override fun getSnippet(): String = description

  override fun getZIndex(): Float? = null

  override fun toString() = "$id $name $description $color $groupId"

  /**
   * A waypoint is a one-point figure, so this list always has exactly one element, the current
   * coordinate.
   */
  override fun getPoints(): List<MapPoint> = listOf(coordinate)

  override fun getFigureName(): String = name

  override fun getFigureDescription(): String = description

  /**
   * This replaces the coordinate instead of appending, which keeps the waypoint at exactly one
   * point.
   */
  override fun addPoint(point: MapPoint) {
    coordinate = point
  }

  override fun getAppFigureType(): AppFigureType = AppFigureType.Waypoint

  override fun getGlobalType(): Type = Type.Waypoint
}
