package databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Binding of activity_main and, through the five-view constructor, of its promo include. Its
 * readers take the views by position: in the main binding second is the promo binding, third the
 * drawer, fourth the drawer content, fifth the toolbar; in the promo binding second is the compare
 * button, third the upgrade button, fourth the feature list, fifth the close button.
 */
class ActivityMainBinding private constructor(
    val root: View, val second: Any, val third: Any, val fourth: Any, val fifth: Any
) {
    constructor(
        root: DrawerLayout, frameContainer: FrameLayout, drawerContent: NavDrawerBinding,
        drawerLayout: DrawerLayout, promoLayout: ActivityMainBinding, toolbar: Toolbar
    ) : this(root, promoLayout, drawerLayout, drawerContent, toolbar)

    constructor(
        promoLayout: LinearLayout, featureList: RecyclerView, compareButton: Button,
        upgradeButton: Button, closeButton: ImageButton
    ) : this(promoLayout, compareButton, upgradeButton, featureList, closeButton)

    val layout: View get() = root
    val drawerContent: Any get() = fourth
    val drawerLayout: DrawerLayout get() = third as DrawerLayout
}
