package app.event

import com.dallefen.haiker.creator.models.MarkerWrapper

class TrackpointClickListener(
    private val view: MapController,
    private val mode: Int
) : v3.e_2 {

    override fun d(marker: x3.h): Boolean {

        // Mode 4 always centers on the clicked trackpoint; other modes center only when
        // preferences.centerMapOnPoint is set.
        when (mode) {

            4 -> {
                if (marker.b() == "TRACKPOINT") {
                    val wrapper = MarkerWrapper()
                    wrapper.marker = marker
                    view.addMarker(wrapper)
                    view.centerOn(com.bumptech.glide.d_2.n(marker), false)
                }
            }

            else -> {
                if (marker.b() == "TRACKPOINT") {
                    val wrapper = MarkerWrapper()
                    wrapper.marker = marker
                    view.addMarker(wrapper)
                    if (view.preferences.centerMapOnPoint) view.centerOn(com.bumptech.glide.d_2.n(marker), false)
                }
            }

        }

        // Returns true for every marker, including ones that are not trackpoints.
        return true
    }

}
