package app.export

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.dallefen.haiker.util.ProFeatureGate

/** Upgrade button of the CSV export limit dialog: opens the shop; kind tells where the export started (0 figure list, 1 track, 2 waypoint). */
class UpgradeClickListener(val gate: ProFeatureGate, val activity: FragmentActivity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = ProFeatureGate.openShopFragment(activity, "csv_export_limit_$kind")
}
