package databinding

import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.android.material.button.MaterialButton

/** View binding of layout 2131493109 as BindingFactory kind 2 builds it (written like a generated one). */
class TrackPointsBinding(
    val root: ConstraintLayout, val backButton: ImageButton, val bannerGroup: Group, val adView: AdView?,
    val optionsButton: ImageButton, val pointsSummary: TextView, val recaptureButton: View, val pointsList: RecyclerView,
    val shareButton: MaterialButton, val emptyBinding: EmptyListBinding, val regionsButton: MaterialButton,
    val regionControls: Group, val saveRegionButton: MaterialButton, val segmentedModifier: CheckBox,
    val shareMapButton: MaterialButton, val toolButton: ImageButton,
)
