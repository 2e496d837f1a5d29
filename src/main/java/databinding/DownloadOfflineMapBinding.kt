package databinding

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** View binding of layout 2131493000 as BindingFactory's last kind builds it (written like a generated one). */
class DownloadOfflineMapBinding(
    val root: ConstraintLayout, val controls: LinearLayout, val errorMessage: TextView, val mapList: RecyclerView,
    val emptyBinding: EmptyListBinding, val proceedButton: Button, val toolBar: Toolbar,
)
