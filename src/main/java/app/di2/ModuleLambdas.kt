/*
 * Maps an integer index to one small function, so a single class can serve as many different
 * `(Any?) -> Any?` lambdas. Index 3 takes a Koin `Module` and registers the app's ViewModels,
 * singletons and factories into it, then returns `Unit`. Indices 17–24 pull sort keys out of list
 * rows, and 25–26 build intents for `LocationUpdateService`. Any other index treats the input as
 * an `Int` and returns its text. Each index expects one input type, and passing another throws
 * `ClassCastException`.
 */
package app.di2

import android.content.Context
import android.content.Intent
import com.dallefen.haiker.backup.Backup
import com.dallefen.haiker.creator.CacheWriter
import com.dallefen.haiker.creator.FigureCreator
import com.dallefen.haiker.creator.GpsTrackCreator
import com.dallefen.haiker.creator.TrackSplitter
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.db.MapWithCounts
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.db.RecentSearchDao
import com.dallefen.haiker.dialog.ProDialogHelper
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.search.SearchViewModel
import com.dallefen.haiker.shop.GlobalSubscriptionHandler
import com.dallefen.haiker.shop.ShopHelper
import com.dallefen.haiker.util.AdManager
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.AntiDebugManager
import com.dallefen.haiker.util.AppDispatchers
import com.dallefen.haiker.util.AppSettingsRepository
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.util.ImportHelper
import com.dallefen.haiker.util.InterstitialAdManager
import com.dallefen.haiker.util.ListMapFigureFactory
import com.dallefen.haiker.util.LocationTracker
import com.dallefen.haiker.util.LocationUpdateService
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.util.RewardedAdManager
import com.dallefen.haiker.util.SecurityChecker
import com.dallefen.haiker.util.SecurityMonitor
import com.dallefen.haiker.util.TrackInfoBuilder
import com.dallefen.haiker.util.UniqueFigureLoader
import com.dallefen.haiker.util.UnlockManager
import com.dallefen.haiker.vm.BackupVM
import com.dallefen.haiker.vm.CompassViewModel
import com.dallefen.haiker.vm.MapFiguresVM as ExportViewModel
import com.dallefen.haiker.vm.ListMapFigure
import com.dallefen.haiker.vm.MainViewModel
import com.dallefen.haiker.vm.MapVM
import com.dallefen.haiker.vm.MergeTracksVM
import com.dallefen.haiker.vm.MyMapsVM
import com.dallefen.haiker.vm.MapFiguresImportVM as PhotoViewModel
import com.dallefen.haiker.vm.ShopViewModel
import com.dallefen.haiker.vm.TrackPointsViewModel
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadMapsVM
import com.google.gson.Gson
import figures.FigureRepository
import figures.FiguresDaoHolder
import app.ui.GpsInfoBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import com.dallefen.haiker.util.StartupInitializer
import com.dallefen.haiker.util.StartupTaskRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Merged lambda bodies: the app's Koin module declaration and small mapping functions. */
class ModuleLambdas(val index: Int) : (Any?) -> Any? {
    /**
     * Dispatches on the `index` fixed at construction, and each branch casts `v` to the one type
     * it expects. For example, `ModuleLambdas(21)` called with a `MapWithCounts` returns its `id`.
     */
    override fun invoke(v: Any?): Any? {
        return when (index) {
            // `with` makes the module the receiver, so the unqualified `viewModel`, `factory` and
            // `single` calls further down register into the same module as the `mainModule.` ones.
            // Koin creates instances lazily when they are first requested, so the order of
            // declarations here does not matter.
            3 -> with(v as Module) {
                val mainModule = this

    // Each `get()` is resolved by the declared type of the constructor parameter it fills. The
    // number of `get()` calls must therefore match the constructor, and every parameter type needs
    // a definition in a loaded module, or creating the ViewModel fails.
    mainModule.viewModel {
        MainViewModel(get(), get(), get(), get())
    }

    mainModule.viewModel {
        // `MapVM` needs eleven dependencies resolved by type. Adding a parameter of a type that no
        // module defines breaks only when this ViewModel is first requested, not at startup.
        MapVM(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }

    mainModule.viewModel {
        MyMapsVM(get(), get(), get(), get(), get(), get())
    }

    mainModule.viewModel {
        // `ExportViewModel` is the import alias for `MapFiguresVM`.
        ExportViewModel(get(), get(), get(), get())
    }

    mainModule.viewModel {
        // `PhotoViewModel` is the import alias for `MapFiguresImportVM`. `androidContext()`
        // returns the context given to Koin at startup and throws if none was registered.
        PhotoViewModel(androidContext(), get(), get(), get(), get(), get())
    }

    mainModule.viewModel {
        MergeTracksVM(get(), get(), get(), get())
    }

    mainModule.viewModel {
        TrackPointsViewModel(get(), get())
    }

    mainModule.viewModel {
        DownloadMapsVM(get())
    }

    mainModule.viewModel {
        ShopViewModel(get(), get(), get())
    }

    mainModule.viewModel {
        BackupVM(get(), get())
    }


    viewModel {
        SearchViewModel(get(), get())
    }

    viewModel {
        CompassViewModel(get())
    }

    factory {
        AdManager(get())
    }

    factory {
        ProDialogHelper(get(), get(), get())
    }

    single {
        // Declared as `single`, so every consumer gets the same `ProFeatureGate` instance rather
        // than a fresh one per request, unlike the `factory` entries around it.
        ProFeatureGate(get(), get())
    }

    // Factory, so each consumer gets its own Gson.
    factory {
        Gson()
    }

    factory {
        FigureRepository(get())
    }

    // The GPS refresh interval (ms) is read once, when the tracker is created.
    single {
        // The division uses a `Double`, so a 1500 ms preference becomes 1.5 rather than being
        // truncated to 1. A value of 5000 becomes 5.0.
        LocationTracker(androidContext(), get<Preferences>().gpsRefreshInterval / 1000.0)
    }

    single {
        FiguresDaoHolder(get())
    }

    single {
        Preferences(androidContext())
    }

    single {
        // The passphrase is read from the `CryptoPreferences` single only when the database is
        // first created, so changing it later does not affect the open `AppDatabase` instance.
        AppDatabase.getDatabase(androidContext(), get<CryptoPreferences>().passphrase())
    }

    // Both DAO singles come from the one `AppDatabase` single, so they share its connection.
    single<FiguresDao> { get<AppDatabase>().figuresDao() }

    single<RecentSearchDao> {
        get<AppDatabase>().recentSearchDao()
    }

    single {
        GpsInfoBuilder(androidContext(), get())
    }

    single {
        Exporter(androidContext(), get(), get(), get())
    }

    factory {
        ImportHelper(androidContext(), get())
    }

    factory {
        FigureCreator(get())
    }

    factory {
        TrackSplitter(androidContext(), get())
    }

    factory {
        ConversionManager(get())
    }

    factory {
        TrackInfoBuilder(get())
    }

    factory {
        ListMapFigureFactory(androidContext(), get())
    }

    single {
        AnalyticsTracker(androidContext())
    }

    single {
        CryptoPreferences(androidContext())
    }

    factory {
        GlobalSubscriptionHandler(get(), get())
    }

    factory {
        ShopHelper(androidContext(), get(), get())
    }

    factory {
        AppSettingsRepository(get(), get(), get())
    }

    factory {
        Backup(get(), get(), get())
    }

    // One scope for the app's lifetime; SupervisorJob keeps one failed write from cancelling the
    // others.
    single {
        // The scope runs on `Dispatchers.IO` and belongs to the single, so every user of the
        // `CacheWriter` shares it.
        CacheWriter(androidContext(), CoroutineScope(SupervisorJob() + Dispatchers.IO))
    }

    single {
        GpsTrackCreator(get())
    }

    factory {
        UniqueFigureLoader(get())
    }

    single {
        PhotoManager(androidContext())
    }

    single {
        AppDispatchers()
    }

    single {
        UnlockManager(androidContext(), get())
    }

    single {
        CsvExportLimiter(androidContext())
    }

    single {
        // `RewardedAdManager` and `InterstitialAdManager` are each one shared instance, built from
        // five type-resolved dependencies.
        RewardedAdManager(androidContext(), get(), get(), get(), get())
    }

    single {
        InterstitialAdManager(androidContext(), get(), get(), get(), get())
    }

    single {
        AntiDebugManager()
    }

    // Single, so App and every other user share one SecurityMonitor.
    single {
        SecurityMonitor(get(), get(), get())
    }

    single {
        SecurityChecker(androidContext())
    }

    factory {
        // `factory` builds a new `StartupInitializer`, and the `StartupTaskRunner` below, on every
        // request.
        StartupInitializer(get())
    }

    factory {
        StartupTaskRunner(get())
    }
                // Makes index 3 return `Unit`; the registration itself is a side effect on the
                // module.
                Unit
            }
            // Indices 17 and 19 return the same `createdAt`, and 18 and 20 the same `figureName`,
            // so each pair yields identical keys.
            17 -> (v as ListMapFigure).mapFigure.createdAt
            18 -> (v as ListMapFigure).mapFigure.figureName
            19 -> (v as ListMapFigure).mapFigure.createdAt
            20 -> (v as ListMapFigure).mapFigure.figureName
            // Indices 21–24 mirror 17–20 for `MapWithCounts`: 21 and 23 give `id`, and 22 and 24
            // give `name`.
            21 -> (v as MapWithCounts).id
            22 -> (v as MapWithCounts).name
            23 -> (v as MapWithCounts).id
            24 -> (v as MapWithCounts).name
            // Builds an explicit intent naming `LocationUpdateService`, with the passed `Context`
            // as its source.
            25 -> Intent(v as Context, LocationUpdateService::class.java)
            // Differs from index 25 only by the boolean extra `"stop"` set to true.
            26 -> Intent(v as Context, LocationUpdateService::class.java).apply { putExtra(
                "stop", true) }
            else -> (v as Int).toString()
        }
    }
}
