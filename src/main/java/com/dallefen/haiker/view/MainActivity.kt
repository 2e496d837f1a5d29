/*
 * Hosts the app's single content area. onCreate binds the views by hand, sets up the toolbar,
 * drawer and navigation menu, then picks the first screen from the launch intent or from the last
 * opened map. Screens are swapped into frameContainer by showFragment without a back stack, so
 * onBackPressed decides itself whether to offer exit or return to the map. MainViewModel and the
 * subscription handler feed LiveData observers that drive dialogs and navigation, and a promo
 * panel, a theme migration dialog and an update check are started from onCreate. Volume keys can
 * zoom the open map, and onDestroy empties shared bitmap caches.
 */
package com.dallefen.haiker.view

import app.adapter.SensorFeatureAdapter
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.dallefen.haiker.R
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.dialog.ThemeClickListener
import com.dallefen.haiker.shop.GlobalSubscriptionHandler
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.InAppUpdateManager
import com.dallefen.haiker.util.StartupInitializer
import com.dallefen.haiker.util.StartupTaskRunner
import com.dallefen.haiker.vm.MainViewModel
import com.dallefen.haiker.vm.OpenMapListEvent
import base.UiResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import app.di.IconCache
import app.di.MarkerIconCache
import app.di.TimeLabelBitmap
import databinding.ActivityMainBinding
import databinding.NavDrawerBinding
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.lifecycle.V_2
import app.ui.lambda.CoroutineLambda1
import com.google.android.gms.ads.MobileAds
import dialog.ProgressDialogFragment
import extensions.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger2
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : BaseActivity(), MainNavigator {
    /**
     * Backs the public read-only viewModel property below, so the activity-scoped instance can be
     * read without reassigning it.
     */
    private val mainViewModel by viewModel<MainViewModel>()
    val viewModel: MainViewModel
        get() = mainViewModel

    val subscriptionHandler: GlobalSubscriptionHandler by inject()
    val analyticsTracker: AnalyticsTracker by inject()
    val figuresDao: FiguresDao by inject()
    private val startupInitializer: StartupInitializer by inject()
    private val startupTaskRunner: StartupTaskRunner by inject()

    /**
     * Assigned once in onCreate before any other use; reading it earlier throws
     * UninitializedPropertyAccessException, and only this class can set it.
     */
    lateinit var binding: ActivityMainBinding
        private set
    /**
     * Created in onCreate and registered as a drawer listener so the toolbar's drawer icon tracks
     * the drawer's open state.
     */
    lateinit var toggle: ActionBarDrawerToggle

    private val deferredHelper : DeferredHelper by lazy { DeferredHelper(this) }
    /**
     * Set in onCreate; onResume and onDestroy dereference it, which relies on onCreate running
     * first in the activity lifecycle.
     */
    lateinit var inAppUpdateManager: InAppUpdateManager

    /**
     * Loads the map with this id into the content area and checks the map planning drawer item so
     * the menu matches the shown screen.
     */
    fun openMap(mapId: Int, afterImport: Boolean) {
        showFragment(MapFragment.newInstance(mapId, afterImport = afterImport))
        (binding.fourth as NavDrawerBinding).navigationView.setCheckedItem(R.id.nav_map_planning)
    }

    fun openShop(source: String) {
        // The source string tells analytics which entry point opened the shop, for example
        // "intent" when onCreate opens it from the launch intent.
        analyticsTracker.logEvent("shop_opened", bundleOf("source" to source))
        // Dialogs anywhere in the fragment tree are closed first so none stays over the shop
        // screen.
        dismissAllDialogs(supportFragmentManager)
        showFragment(ShopFragment())
    }

    fun showFragment(fragment: Fragment) {
        supportFragmentManager.commit {
            // replace removes whatever fragment was in frameContainer, and no back stack entry is
            // added, so Back does not return to the previous screen; onBackPressed handles that
            // instead.
            replace(R.id.frameContainer, fragment)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        }
    }

    /**
     * The map screen's bottom menu: 0 tracks, 2 waypoints and 3 templates list the open map's
     * figures; 1 files and 4 maps (or no open map) show My maps.
     */
    fun openTab(index: Int) {
        // Finds the map screen among the current fragments; map stays null when no MapFragment is
        // attached or its view model has no current map yet.
        val map = (supportFragmentManager.fragments.firstOrNull { it is MapFragment } as MapFragment?)
            ?.mapViewModel?.currentMap?.value
        // Example: index 2 with a map loaded posts OpenMapListEvent, while index 2 with no map
        // falls through to My maps just like 1 and 4.
        if (index == 1 || index == 4 || map == null) {
            showFragment(MyMapsFragment())
            (binding.fourth as NavDrawerBinding).navigationView.setCheckedItem(R.id.nav_my_maps)
        } else {
            // The event is wrapped in UiResult and set on the events LiveData, which onCreate
            // observes with MainEventObserver.
            viewModel.events.value = UiResult(OpenMapListEvent(map))
        }
    }

    /** The drawer is locked while the map is in an edit mode, so a swipe cannot leave it. */
    fun setBottomNavVisible(show: Boolean) {
        binding.drawerLayout.setDrawerLockMode(
            if (show) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        )
    }

    /**
     * Unlike setBottomNavVisible, this also hides or shows the action bar along with locking the
     * drawer closed or unlocking it.
     */
    fun setDrawerEnabled(enabled: Boolean) {
        if (enabled) {
            supportActionBar?.show()
            (binding.third as DrawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            supportActionBar?.hide()
            (binding.third as DrawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    override fun onBackPressed() {
        when {
            // With more than one attached fragment the default Back handling runs.
            supportFragmentManager.fragments.size > 1 -> super.onBackPressed()
            else -> {
                val list = supportFragmentManager.fragments
                // With a single fragment, the map screen asks before leaving and any other screen
                // returns to the last opened map, so in this branch Back leads to the map before
                // the app can be left.
                when (list.lastOrNull()) {
                    is MapFragment -> {
                        // Yes and feature request share FeatureRequestClickListener, told apart by
                        // 1 and 0; No only closes the dialog because its listener is null.
                        MaterialAlertDialogBuilder(this)
                            .setIcon(R.drawable.ic_exit)
                            .setTitle(R.string.exit_title)
                            .setMessage(R.string.exit_message)
                            .setPositiveButton(R.string.alert_yes, FeatureRequestClickListener(this, 1))
                            .setNeutralButton(R.string.feature_request, FeatureRequestClickListener(this, 0))
                            .setNegativeButton(R.string.alert_no, null)
                            .show()
                    }
                    else -> {
                        showFragment(
                            MapFragment.newInstance(viewModel.preferences.lastOpenedMapId, afterImport = false)
                        )
                        (binding.fourth as NavDrawerBinding).navigationView
                            .setCheckedItem(R.id.nav_map_planning)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Walks the fragment tree depth first: dialogs are dismissed and other fragments are
         * searched through their child managers; a DialogFragment's own children are not visited.
         */
        fun dismissAllDialogs(fragmentManager: FragmentManager) {
            // Copied with toList so dismissing a dialog during the loop does not change the list
            // being iterated.
            val fragments = fragmentManager.fragments.toList()
            for (fragment in fragments) {
                if (fragment is DialogFragment) {
                    fragment.dismiss()
                } else {
                    dismissAllDialogs(fragment.childFragmentManager)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate so the splash screen is set up ahead of the activity's
        // own creation.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, true)
        // The empty callback means nothing here waits for Mobile Ads initialization to finish.
        MobileAds.initialize(this) {}
        startupInitializer.run()
        startupTaskRunner.run()
        // setContentView Start
        fun missingView(root: View, id: Int) =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // The layout is inflated and bound by hand: each required view is looked up, and a missing
        // one throws NullPointerException naming its resource, so a layout that lacks a view fails
        // right here.
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        val frameContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.frameContainer)
            ?: throw missingView(view, R.id.frameContainer)
        val drawerContent = ViewBindings.findChildViewById<View>(view, R.id.drawerContent)
            ?: throw missingView(view, R.id.drawerContent)
        // The drawer's views are searched under drawerContent, not the root, and the promo views
        // under promoView.
        val navView = ViewBindings.findChildViewById<NavigationView>(drawerContent, R.id.navView)
            ?: throw missingView(drawerContent, R.id.navView)
        val proLayout = ViewBindings.findChildViewById<LinearLayout>(drawerContent, R.id.proLayout)
            ?: throw missingView(drawerContent, R.id.proLayout)
        val proText = ViewBindings.findChildViewById<TextView>(drawerContent, R.id.proText)
            ?: throw missingView(drawerContent, R.id.proText)
        val navBinding = NavDrawerBinding(navView, proLayout, proText)
        // The root of activity_main is cast to DrawerLayout, so a layout with another root type
        // fails here with ClassCastException.
        val drawerLayout = view as DrawerLayout
        val promoView = ViewBindings.findChildViewById<View>(view, R.id.promoLayout)
            ?: throw missingView(view, R.id.promoLayout)
        val featureList = ViewBindings.findChildViewById<RecyclerView>(promoView, R.id.featureList)
            ?: throw missingView(promoView, R.id.featureList)
        // featureHeader, promoCard, promoImage and promoTitle are only checked for presence; their
        // references are not kept.
        ViewBindings.findChildViewById<LinearLayout>(promoView, R.id.featureHeader)
            ?: throw missingView(promoView, R.id.featureHeader)
        ViewBindings.findChildViewById<CardView>(promoView, R.id.promoCard)
            ?: throw missingView(promoView, R.id.promoCard)
        val compareButton = ViewBindings.findChildViewById<Button>(promoView, R.id.compareButton)
            ?: throw missingView(promoView, R.id.compareButton)
        ViewBindings.findChildViewById<ImageView>(promoView, R.id.promoImage)
            ?: throw missingView(promoView, R.id.promoImage)
        val upgradeButton = ViewBindings.findChildViewById<Button>(promoView, R.id.upgradeButton)
            ?: throw missingView(promoView, R.id.upgradeButton)
        val closeButton = ViewBindings.findChildViewById<ImageButton>(promoView, R.id.closeButton)
            ?: throw missingView(promoView, R.id.closeButton)
        ViewBindings.findChildViewById<TextView>(promoView, R.id.promoTitle)
            ?: throw missingView(promoView, R.id.promoTitle)
        // The promo panel gets its own ActivityMainBinding, later read back through binding.second
        // and b_.
        val promoLayoutBinding = ActivityMainBinding(
            promoView as LinearLayout, featureList, compareButton, upgradeButton, closeButton
        )
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
            ?: throw missingView(view, R.id.toolbar)
        binding = ActivityMainBinding(drawerLayout, frameContainer, navBinding, drawerLayout, promoLayoutBinding, toolbar)
        // The root view becomes the content only after every lookup succeeded.
        setContentView(drawerLayout)
        // Makes the toolbar the action bar, so supportActionBar in setDrawerEnabled refers to it.
        setSupportActionBar(binding.fifth as Toolbar)
        (binding.fourth as NavDrawerBinding).navigationView.menu.findItem(R.id.nav_compass)?.let { item ->
            val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // The compass entry is shown only with a usable heading source: magnetic field plus
            // accelerometer, or a rotation vector; a device with an accelerometer but neither of
            // the others hides it.
            val magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
            val accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            val rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
            item.isVisible = (magneticSensor != null && accelerometerSensor != null) || rotationSensor != null
        }
        (binding.fourth as NavDrawerBinding).navigationView
            .setNavigationItemSelectedListener(NavigationItemHandler(this))

        (binding.fourth as NavDrawerBinding).proText.setText(
            if (viewModel.cryptoPreferences.isPro()) R.string.nav_support_pro
            else R.string.nav_support_free
        )
        (binding.fourth as NavDrawerBinding).proLayout
            .setOnClickListener(NavigationClickListener(this, 0))
        // Launch intent routing, tried in order: backup extra, then shop extra, then the last
        // opened map. Each let block ends in a Unit call, so the elvis fallback runs only when
        // takeIf returns null.
        intent?.takeIf {
            it.getBooleanExtra("open_backup_fragment", false)
        }?.let { intent ->
            intent.removeExtra("open_backup_fragment")
            showFragment(BackupFragment())
            (binding.fourth as NavDrawerBinding).navigationView.setCheckedItem(R.id.nav_backup)
        } ?: intent?.takeIf {
            it.getBooleanExtra("open_shop_fragment", false)
        }?.let { intent ->
            intent.removeExtra("open_shop_fragment")
            openShop("intent")
        } ?: run {
            val lastOpenedMapId = viewModel.preferences.lastOpenedMapId
            val afterImport = intent?.getBooleanExtra("after_import", false) ?: false
            // The flag is read and then removed, so a later read of this same Intent object does
            // not repeat the after-import handling.
            intent?.removeExtra("after_import")
            openMap(
                mapId = lastOpenedMapId,
                afterImport = afterImport
            )
        }
        // The changelog and the general event stream share MainEventObserver with tag 0, while
        // subscription events below use tag 1.
        viewModel.changelogLiveData.observe(
            this,
            MainEventObserver(this, 0)
        )
        viewModel.events.observe(this, MainEventObserver(this, 0))
        // dialogState carries a pair that is destructured into the dialog kind and its message for
        // showDialog.
        viewModel.dialogState.observe(this) { (state, message) -> showDialog(state, message) }
        subscriptionHandler.event.observe(
            this,
            MainEventObserver(this, 1)
        )
        MainViewModel.showChangelog(this, false)
        // Drawer
        toggle = ActionBarDrawerToggle(
            this@MainActivity,
            binding.third as DrawerLayout, binding.fifth as Toolbar, R.string.drawer_open, R.string.drawer_close
        )
        (binding.third as DrawerLayout).addDrawerListener(toggle)
        // syncState sets the toggle icon to match the drawer's current state, such as a drawer
        // restored open.
        toggle.syncState()
        supportFragmentManager.addOnBackStackChangedListener(ActivityBackStackListener(this, 2))
        // Local binding for type safety and concise access
        val b_ = binding.second as ActivityMainBinding

        // Check global eligibility criteria
        // A user must not be a pro, the promo must not be recent (36 hours), and the showcase intro must be done
        val mainViewModel = viewModel
        val preferences = mainViewModel.preferences
        // Example: a promo last shown 40 hours ago gives 144,000,000 ms, above the threshold, so a
        // non-pro user who finished the intro is eligible; at 30 hours (108,000,000 ms) the panel
        // stays hidden.
        val isEligibleForPromo = !mainViewModel.cryptoPreferences.isPro() &&
                (System.currentTimeMillis() - preferences.lastPromoShownTime > 129600000L) &&
                preferences.showcaseIntroCompleted

        // Update the timestamp for this promo *before* showing it
        if (isEligibleForPromo) {
            // Because the time is stored here, a recreation of the activity within the next 36
            // hours finds the user ineligible.
            preferences.lastPromoShownTime = System.currentTimeMillis()
        }
        if (isEligibleForPromo) {
            (b_.root as LinearLayout).show()
            @Suppress("UNCHECKED_CAST")
            val sensorList = V_2.shopItems(this) as ArrayList<Any>
            val adapter = SensorFeatureAdapter(sensorList)
            ((binding.second as ActivityMainBinding).fourth as RecyclerView).apply {
                // The RecyclerView lays out no rows until a layout manager is set; this one stacks
                // them vertically.
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
            }
            (b_.fifth as ImageButton).setOnClickListener(LinearLayoutClickListener(b_, 0))
            (b_.second as Button).setOnClickListener(LinearLayoutClickListener(b_, 1))
            (b_.third as Button).setOnClickListener(ClickActionListener(1, b_, this))
        }
        // The migration dialog is considered on each creation until darkModeMigrationShown is
        // true.
        if (viewModel.preferences.darkModeMigrationShown.not()) {
            maybeShowDarkModeMigrationDialog()
        }

        // Created after the layout exists; the check runs in lifecycleScope, so it is cancelled if
        // the activity is destroyed first.
        inAppUpdateManager = InAppUpdateManager(this)
        lifecycleScope.launch { inAppUpdateManager.checkForUpdates(false) }
    }

    /** The dialogs screens ask for through MainViewModel.onShowDialog; the progress dialog stays until NONE. */
    private fun showDialog(state: DialogState, message: Any) {
        // lazy keeps the progress states from resolving the message; an Int message is a string
        // resource id, anything else is shown through toString.
        val text by lazy { if (message is Int) getString(message) else message.toString() }
        when (state) {
            DialogState.INFO -> MaterialAlertDialogBuilder(this).setMessage(text).setPositiveButton(R.string.ok, null).show()
            DialogState.ERROR -> MaterialAlertDialogBuilder(this).setTitle(R.string.error).setMessage(text)
                .setPositiveButton(R.string.ok, null).show()
            DialogState.PROGRESS_DIALOG_BACKUP -> {
                // The new dialog is stored in progressDialog and tagged "dialog", the tag the NONE
                // branch looks up.
                progressDialog = ProgressDialogFragment()
                progressDialog.show(supportFragmentManager, "dialog")
            }
            // dismissAllowingStateLoss avoids an exception when the dismissal arrives after state
            // was saved; if no fragment has that tag nothing happens.
            DialogState.PROGRESS_DIALOG_NONE ->
                (supportFragmentManager.findFragmentByTag("dialog") as? DialogFragment)?.dismissAllowingStateLoss()
        }
    }

    private fun maybeShowDarkModeMigrationDialog() {
        // The map count query runs on the IO dispatcher and only the dialog build switches to
        // Main, because views must be touched on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            // The dialog needs a finished showcase intro or more than one stored map; a user with
            // at most one map and no finished intro skips it.
            if (viewModel.preferences.showcaseIntroCompleted || figuresDao.getMapsCount() > 1) {
                withContext(Dispatchers.Main) {
                    val pref = viewModel.preferences
                    // The choice callback does nothing; the three ThemeClickListener instances get
                    // the preferences and a choice index of 0, 1 or 2.
                    val onChoice = {}
                    // setCancelable(false) means Back or an outside tap cannot close it, so one of
                    // the three buttons must be chosen.
                    MaterialAlertDialogBuilder(this@MainActivity)
                        .setIcon(R.drawable.ic_menu_theme)
                        .setTitle(R.string.feature_migration_title)
                        .setMessage(R.string.feature_migration_message)
                        .setPositiveButton(
                            R.string.feature_migration_positive,
                            ThemeClickListener(pref, onChoice, 0)
                        )
                        .setNeutralButton(
                            R.string.feature_migration_neutral,
                            ThemeClickListener(pref, onChoice, 1)
                        )
                        .setNegativeButton(
                            R.string.feature_migration_negative,
                            ThemeClickListener(pref, onChoice, 2)
                        )
                        .setCancelable(false)
                        .show()
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val mapFragment = supportFragmentManager.fragments.firstOrNull { it is MapFragment } as? MapFragment
        // Volume keys zoom only while a map screen is attached and volumeButtonsZoom is on;
        // otherwise they fall through to the normal volume handling.
        if (mapFragment != null && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) &&
                mapFragment.preferences.volumeButtonsZoom
        ) {
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    // true is returned even when mapController is null, so the key is consumed and
                    // the volume does not change.
                    mapFragment.mapController?.zoomIn()
                    return true
                }
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    mapFragment.mapController?.zoomOut()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Each resume asks the update manager for fresh update info and passes the result to
        // CoroutineLambda1 built with the manager and 10.
        inAppUpdateManager.appUpdateManager
            .appUpdateInfo
            .addOnSuccessListener(
                { CoroutineLambda1(inAppUpdateManager, 10).invoke(it) }
            )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger2.debug("MainActivity", "onSaveInstanceState")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Eviction holds the cache's monitor, so it cannot run while other code synchronized on
        // the same object is using the cache.
        synchronized(IconCache.iconCache) {
            IconCache.iconCache.evictAll()
        }
        // The marker and time label bitmap caches are emptied too, releasing their bitmaps when
        // this activity goes away.
        MarkerIconCache.clearCache()
        TimeLabelBitmap.labelCache.evictAll()
        // The update listener is unregistered so the update manager no longer calls into this
        // destroyed activity.
        inAppUpdateManager.appUpdateManager.unregisterListener(inAppUpdateManager.updateListener)
    }
}
