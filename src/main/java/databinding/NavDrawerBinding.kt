package databinding

import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.navigation.NavigationView

/** Binding of the drawer content of activity_main: menu, Pro row and its text. */
class NavDrawerBinding(val navigationView: NavigationView, val proLayout: LinearLayout, val proText: TextView)
