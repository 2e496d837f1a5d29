/*
 * Defines stroke-style builders for tracks and areas, and the Koin module that supplies the app's
 * shared objects. Each builder takes a color and a width and returns a style whose width is scaled
 * by a fixed factor. In the module, `single` entries are created once and then shared, `factory`
 * entries are built anew on every request, and `viewModel` entries follow the Android ViewModel
 * lifecycle. Each `get()` is resolved lazily by the parameter type it fills, so the order of
 * entries does not matter, but each requested type must be declared in a loaded module.
 */
package app.di

import androidx.room.Room
import app.ui.GpsInfoBuilder
import areastyle.Stroke
import com.dallefen.haiker.Config
import com.dallefen.haiker.backup.Backup
import com.dallefen.haiker.creator.CacheWriter
import com.dallefen.haiker.creator.FigureCreator
import com.dallefen.haiker.creator.GpsTrackCreator
import com.dallefen.haiker.creator.TrackSplitter
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.Migrations
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.di.DatabaseCallbacks
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.search.SearchViewModel
import com.dallefen.haiker.shop.GlobalSubscriptionHandler
import com.dallefen.haiker.shop.ShopHelper
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.AppDispatchers
import com.dallefen.haiker.util.AppSettingsRepository
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.ImportHelper
import com.dallefen.haiker.util.ListMapFigureFactory
import com.dallefen.haiker.util.LocationTracker
import com.dallefen.haiker.util.RealLocationTracker
import com.dallefen.haiker.util.TrackInfoBuilder
import com.dallefen.haiker.util.UniqueFigureLoader
import com.dallefen.haiker.vm.MainViewModel
import com.dallefen.haiker.vm.MapViewModel
import com.dallefen.haiker.vm.MyMapsVM
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import figures.FigureRepository
import figures.FiguresDaoHolder
import java.text.DateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.oscim.backend.canvas.Paint.Cap
import trackstyle.StrokeStyle

// Line styles built from (color, width)
val wideTrackStyle: (Int, Int) -> StrokeStyle = { color: Int, width: Int ->
    StrokeStyle(color, width * 0.67f * 1.9f, Cap.ROUND)
}

/**
 * Scales the width by 0.67, so width 6 gives a 4.02 stroke; the wide variant above multiplies by a
 * further 1.9, so the same width gives about 7.64.
 */
val trackStyle: (Int, Int) -> StrokeStyle = { color: Int, width: Int ->
    StrokeStyle(color, width * 0.67f, Cap.ROUND)
}

/**
 * Uses the width unscaled, so width 6 stays 6.0.
 */
val plainTrackStyle: (Int, Int) -> StrokeStyle = { color: Int, width: Int ->
    StrokeStyle(color, width.toFloat(), Cap.ROUND)
}

// Area strokes built from (color, width)
val areaStroke: (Int, Int) -> Stroke = { color: Int, width: Int ->
    Stroke.StrokeBuilder()
        .strokeColor(color or 0x00000000.toInt() or 0xFF000000.toInt() )
        .fillColor(color)
        .alpha(1.0f)
        .width(width * 0.67f)
        .build()
}

/**
 * The outline color always comes from the config constant, whatever color is passed in. OR with
 * zero leaves the fill color's bits unchanged. In `areaStroke` above, the OR with 0xFF000000
 * forces the outline fully opaque, so 0x4080FF00 becomes 0xFF80FF00 while the fill keeps its 0x40
 * alpha.
 */
val selectedAreaStroke: (Int, Int) -> Stroke = { color: Int, width: Int ->
    Stroke.StrokeBuilder()
        .strokeColor(Config.DEFAULT_AREA_STROKE_COLOR_SELECTED)
        .fillColor(color or 0x00000000.toInt() )
        .alpha(1.0f)
       .width(width * 0.67f * 1.0f)
        .build()
}

val coreModule = module {
    single { Preferences(androidContext()) }
    // Gson writes and parses `Date` values in the locale's LONG date style.
    single<Gson> { GsonBuilder().setDateFormat(DateFormat.LONG).create() }
    single { AppDispatchers() }

    // Consumers request the `LocationTracker` interface and receive this single implementation.
    single<LocationTracker>{
        RealLocationTracker(androidContext())
    }

    // Database Callbacks
    single {
        DatabaseCallbacks()
    }

    // Datenbank-Initialisierung mit Callbacks
    single {
        // Migrations 1→2 through 6→7 form one chain, so a database at any of these versions can be
        // brought forward step by step. The callback passed here is `DatabaseCallbacks.callback`,
        // not the `DatabaseCallbacks` singleton declared above.
        Room.databaseBuilder(
            androidContext(),
            AppDatabase::class.java,
            "app-db.db"
        )
            // Migrationen hinzufügen
            .addMigrations(
                Migrations.MIGRATION_1_2,
                Migrations.MIGRATION_2_3,
                Migrations.MIGRATION_3_4
            , Migrations.MIGRATION_4_5,
                Migrations.MIGRATION_5_6,
                Migrations.MIGRATION_6_7)
            .addCallback(DatabaseCallbacks.callback)
            .build()
    }
    // Both DAOs come from the one shared database instance.
    single { get<AppDatabase>().figuresDao() }
    single { get<AppDatabase>().recentSearchDao() }
    single {
        val context = androidContext()
        val  conversionManager = get<ConversionManager>()
        // `ConversionManager` is a factory, so this singleton receives its own instance and keeps
        // it for its whole lifetime.
        GpsInfoBuilder(context,conversionManager)
    }
    single {

        // The named arguments let Koin resolve each dependency by the type of its parameter.
        Exporter(
            context = androidContext(),photoManager = get(), csvExportLimiter = get(), proFeatureGate = get()
        )
    }
    // Declared as a factory, so every injection point gets a separate `ImportHelper`.
    factory { ImportHelper(androidContext(), get()) }

    factory { FigureCreator(get()) }
    viewModel { MainViewModel(get(), get(), get(), get()) }
    factory {
        TrackSplitter(androidContext(), get())
    }
    factory{
        ConversionManager(get())
    }

    factory {
        TrackInfoBuilder(get())
    }

    viewModel {
        MyMapsVM(get(),get(),get(),get(),get(),get())
    }
    factory{
        ListMapFigureFactory(androidContext(),get())
    }
    single{
        UniqueFigureLoader(androidContext(), get())
    }
    single {
        FigureRepository(get(), get(),get(), get(), get())
    }


    single { FiguresDaoHolder(get())
    }
    single { AnalyticsTracker(androidContext()) }
    single { CryptoPreferences(androidContext(), get()) }

    // Shop & Subscription
    factory { GlobalSubscriptionHandler(androidContext(), get(), get()) }

    factory { ShopHelper(androidContext(), get(),get()) }


    factory {
        AppSettingsRepository(get(), get(),get() )
    }

    // Pro Feature Gate
    single { com.dallefen.haiker.util.ProFeatureGate(get()) }
    // The export limiter is a singleton, so the `Exporter` above and any other consumer share the
    // same instance.
    single { com.dallefen.haiker.util.CsvExportLimiter(get()) }
    viewModel {SearchViewModel(get(), get()) }


    factory { Backup(get(), get(), get()) }
    single {
        val context = androidContext()
        val ioDispatcher = Dispatchers.IO
        // The `SupervisorJob` keeps a failed child coroutine from cancelling the others. Nothing
        // in this module cancels the scope, so it lives as long as this singleton.
        CacheWriter(
            context = context,
            appScope = CoroutineScope(SupervisorJob() + ioDispatcher)
        )
    }

    single{
        GpsTrackCreator(get())
    }

    // Each of the eleven arguments is resolved from the type of its constructor parameter, so
    // adding a parameter requires a matching declaration in a loaded module.
    viewModel { MapViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
