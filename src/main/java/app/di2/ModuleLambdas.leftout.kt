/*
 * Uses the same index-dispatch scheme as the other `ModuleLambdas`, with a wider range of
 * branches. Index 3 registers the app's Koin definitions, passing each dependency by constructor
 * parameter name. Most other indices forward their input to a helper on an exporter, reader,
 * preferences, settings or shop class. Indices 17–26 extract sort keys and build service intents,
 * and 27–28 return a unit system's `description`. Any unlisted index converts an `Int` to text,
 * and a mismatched input type throws `ClassCastException`.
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
import com.dallefen.haiker.export.exporter.CsvExporter
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.export.exporter.tools.KmlCreator
import com.dallefen.haiker.import_.reader.GpxReader
import com.dallefen.haiker.import_.reader.KmlReader
import com.dallefen.haiker.import_.reader.printAllNode
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.search.SearchViewModel
import com.dallefen.haiker.settings.SettingsBuilder
import com.dallefen.haiker.shop.GlobalSubscriptionHandler
import com.dallefen.haiker.shop.ShopHelper
import com.dallefen.haiker.shop.SubState
import com.dallefen.haiker.util.AdManager
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.AntiDebugManager
import com.dallefen.haiker.util.AppDispatchers
import com.dallefen.haiker.util.AppSettingsRepository
import com.dallefen.haiker.util.AreaUnitSystem
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.util.DistanceUnitSystem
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
import com.dallefen.haiker.view.SettingsFragment
import com.dallefen.haiker.vm.BackupViewModel
import com.dallefen.haiker.vm.CompassViewModel
import com.dallefen.haiker.vm.ExportViewModel
import com.dallefen.haiker.vm.ListMapFigure
import com.dallefen.haiker.vm.MainViewModel
import com.dallefen.haiker.vm.MapVM
import com.dallefen.haiker.vm.MergeTracksVM
import com.dallefen.haiker.vm.MyMapsVM
import com.dallefen.haiker.vm.PhotoViewModel
import com.dallefen.haiker.vm.ShopViewModel
import com.dallefen.haiker.vm.TrackPointsViewModel
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadMapsVM
import com.google.android.gms.internal.measurement.F1_2
import com.google.gson.Gson
import figures.FigureRepository
import figures.FiguresDaoHolder
import app.ui.GpsInfoBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import java.util.zip.ZipEntry
import org.w3c.dom.Node
import me.himanshusoni.gpxparser.modal.TrackSegment
import me.himanshusoni.gpxparser.modal.Waypoint

/** Merged lambda bodies: the app's Koin module declaration and small mapping functions. */
class ModuleLambdas(val index: Int) : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        return when (index) {
            // Index 0 turns a `MapFigure` into the name `CsvExporter` uses for it.
            0 -> CsvExporter.toFigureName(v as MapFigure)
            // Because of generic type erasure, the cast checks only that `v` is a `Pair`. Wrong
            // element types surface later, when `fromStringPair` uses them. Index 2 behaves the
            // same way for `Pair<String, Int>`.
            1 -> Preferences.fromStringPair(v as Pair<String, String>)
            2 -> Preferences.fromIntPair(v as Pair<String, Int>)
            3 -> with(v as Module) {
                val mainModule = this

    // Named arguments tie each `get()` to a parameter by name. Reordering constructor parameters
    // is harmless, but renaming one breaks this call. The dependency is still resolved by the
    // parameter's type.
    mainModule.viewModel {
        MainViewModel(
            exporter = get(),
            tracker = get(),
            proFeatureGate = get(),
            figureCreator = get()
        )
    }

    mainModule.viewModel {
        MapVM(
            figureCreator = get(),
            importHelper = get(),
            trackSplitter = get(),
        )
    }

    mainModule.viewModel {
        MyMapsVM(
            exporter = get(),
            importHelper = get(),
            conversionManager = get(),
            fileCreationHelper = get(),
            tracker = get()
        )
    }

    // Here `ExportViewModel` is imported directly from the `vm` package and needs only a
    // `FigureCreator`.
    mainModule.viewModel {
        ExportViewModel(
            figureCreator = get(),
        )
    }

    mainModule.viewModel {
        PhotoViewModel(
            photoManager = get()
        )
    }

    mainModule.viewModel {
        MergeTracksVM(
            figureCreator = get()
        )
    }

    mainModule.viewModel {
        TrackPointsViewModel(
            conversionManager = get()
        )
    }

    mainModule.viewModel {
        // Takes no constructor dependencies.
        DownloadMapsVM()
    }

    mainModule.viewModel {
        ShopViewModel(
            shopHelper = get(),
            messageHandler = com.dallefen.haiker.di.shopMessageHandler,
            stateHandler = com.dallefen.haiker.di.shopStateHandler
        )
    }

    mainModule.viewModel {
        BackupViewModel(
            backup = get(),
        )
    }


    viewModel {
        SearchViewModel(
            locationTracker = get(),
            settings = get()
        )
    }

    viewModel {
        CompassViewModel(
            sensorManager = get()
        )
    }

    factory {
        AdManager(
            context = androidContext(),
            preferences = get(),
            proFeatureGate = get(),
        )
    }

    factory {
        ProDialogHelper(
            context = androidContext(),
            shopHelper = get(),
            cryptoPreferences = get(),
            rewardedAdManager = get()
        )
    }

    single {
        ProFeatureGate(
            context = androidContext(),
            preferences = get()
        )
    }

    factory {
        Gson()
    }

    factory {
        FigureRepository(
            context = androidContext(),
            dispatchers = get()
        )
    }

    // `LocationTracker` depends on the `GpsInfoBuilder` single, which in turn needs `Preferences`,
    // so the first request for the tracker creates that chain.
    single {
        LocationTracker(
            context = androidContext(),
            gpsInfoBuilder = get()
        )
    }

    single {
        FiguresDaoHolder()
    }

    single {
        Preferences(
            context = androidContext(),
        )
    }

    // The database single is keyed to the `CryptoPreferences` passphrase, and the two DAO singles
    // below are taken from it.
    single {
        AppDatabase.getDatabase(androidContext(), get<CryptoPreferences>().passphrase())
    }

    single<FiguresDao> { get<AppDatabase>().daoFigures() }

    single<RecentSearchDao> {
        get<AppDatabase>().daoRecentSearch()
    }

    single {
        GpsInfoBuilder(
            preferences = get()
        )
    }

    single {
        Exporter(
            gpxCreator = get(),
            singleGpxCreator = get(),
            kmlCreator = get(),
            csvExporter = get(),
            dispatchers = get()
        )
    }

    factory {
        ImportHelper(
            figureCreator = get(),
            conversionManager = get(),
            gson = get(),
            context = androidContext()
        )
    }

    factory {
        FigureCreator(
            trackPointsRepository = get(),
            conversionManager = get(),
            gson = get(),
            dispatchers = get(),
            analytics = get()
        )
    }

    factory {
        // `outputDir` is a fixed top-level value, while the other two arguments are resolved by
        // type.
        TrackSplitter(
            trackPointsRepository = get(),
            outputDir = com.dallefen.haiker.di.kmzOutputDir,
            gson = get()
        )
    }

    factory {
        ConversionManager(
            preferences = get()
        )
    }

    factory {
        TrackInfoBuilder(
            preferences = get()
        )
    }

    factory {
        ListMapFigureFactory(
            conversionManager = get(),
            trackInfoBuilder = get()
        )
    }

    single {
        // Uses one positional `get()`, resolved by the type of the constructor's first parameter.
        AnalyticsTracker(get())
    }

    single {
        CryptoPreferences(
            context = androidContext()
        )
    }

    factory {
        GlobalSubscriptionHandler(
            shopHelper = get(),
            settings = get()
        )
    }

    factory {
        // `productIds` comes from a top-level list rather than from Koin.
        ShopHelper(
            productIds = com.dallefen.haiker.di.productIdList,
            securityMonitor = get(),
        )
    }

    factory {
        AppSettingsRepository(
            preferences = get()
        )
    }

    factory {
        Backup(
            figureDao = get(),
            gson = get(),
            recentSearchDao = get()
        )
    }

    single {
        CacheWriter(
            context = androidContext(),
            dispatchers = get()
        )
    }

    single {
        GpsTrackCreator(
            context = androidContext(),
            figureCreator = get()
        )
    }

    factory {
        UniqueFigureLoader(
            context = androidContext(),
            repository = get(),
            settings = get(),
        )
    }

    single {
        PhotoManager(
            context = androidContext(),
            cryptoPrefs = get(),
            dispatchers = get(),
        )
    }

    single {
        // Registers the `AppDispatchers` object itself, so every request returns that same object.
        AppDispatchers
    }

    single {
        UnlockManager(
            context = androidContext(),
            preferences = get(),
            securityMonitor = get(),
            dispatchers = get(),
        )
    }

    single {
        CsvExportLimiter(
            preferences = get()
        )
    }

    single {
        RewardedAdManager(
            context = androidContext(),
            preferences = get(),
            proFeatureGate = get()
        )
    }

    single {
        InterstitialAdManager(
            context = androidContext(),
            preferences = get(),
            proFeatureGate = get()
        )
    }

    single {
        // `AntiDebugManager`, `UnlockManager`, `ShopHelper` and `SecurityChecker` all resolve the
        // one `SecurityMonitor` single, so they share one instance.
        AntiDebugManager(
            context = androidContext(),
            securityMonitor = get()
        )
    }

    single {
        SecurityMonitor()
    }

    single {
        SecurityChecker(
            context = androidContext(),
            securityMonitor = get()
        )
    }
                Unit
            }
            // Index 4 formats a single `MapPoint` through `KmlCreator`.
            4 -> KmlCreator.formatPoint(v as MapPoint)
            // Indices 5 and 6 pass a GPX `TrackSegment` to `GpxReader`: 5 to `hasWaypoints`, and 6
            // to `segmentWaypoints`.
            5 -> GpxReader.hasWaypoints(v as TrackSegment)
            6 -> GpxReader.segmentWaypoints(v as TrackSegment)
            7 -> GpxReader.toMapPoint(v as Waypoint)
            // Indices 8–11 are `ZipEntry` predicates on `KmlReader`, for filtering archive entries
            // while reading KML or KMZ input.
            8 -> KmlReader.isKmzStreamDirectoryEntry(v as ZipEntry)
            9 -> KmlReader.isKmlStreamEntry(v as ZipEntry)
            10 -> KmlReader.isKmlEntry(v as ZipEntry)
            11 -> KmlReader.isKmzDirectoryEntry(v as ZipEntry)
            // Index 12 hands a DOM `Node` to the top-level `printAllNode`.
            12 -> printAllNode(v as Node)
            // Index 13 passes one raw string to `SettingsBuilder.parseEntry`.
            13 -> SettingsBuilder.parseEntry(v as String)
            // Indices 14 and 15 forward a `SubState` or a message string to the static dispatch
            // functions on `ShopHelper`.
            14 -> ShopHelper.dispatchState(v as SubState)
            15 -> ShopHelper.dispatchMessage(v as String)
            16 -> F1_2.B(v as MapPoint)
            // As in the Koin-only variant, 17 and 19 return `createdAt`, and 18 and 20 return
            // `figureName`.
            17 -> (v as ListMapFigure).mapFigure.createdAt
            18 -> (v as ListMapFigure).mapFigure.figureName
            19 -> (v as ListMapFigure).mapFigure.createdAt
            20 -> (v as ListMapFigure).mapFigure.figureName
            21 -> (v as MapWithCounts).id
            22 -> (v as MapWithCounts).name
            23 -> (v as MapWithCounts).id
            24 -> (v as MapWithCounts).name
            // Index 25 starts the service intent plainly, and 26 adds the extra `"stop"` set to
            // true.
            25 -> Intent(v as Context, LocationUpdateService::class.java)
            26 -> Intent(v as Context, LocationUpdateService::class.java).apply { putExtra(
                "stop", true) }
            // Indices 27 and 28 return the `description` of a distance or area unit system.
            27 -> (v as DistanceUnitSystem).description
            28 -> (v as AreaUnitSystem).description
            else -> (v as Int).toString()
        }
    }
}
