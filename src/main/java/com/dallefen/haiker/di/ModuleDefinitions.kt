/*
 * Registers the app's object graph with Koin as one module, which Koin resolves lazily, so the
 * order of definitions here does not matter. There are three kinds of definition. A single is
 * built on its first request and then shared. A factory is built anew on every request. A
 * viewModel is tied to the owner that asks for it. Types that this module requests but does not
 * declare must be registered in the same Koin container, or get throws when that dependency is
 * first resolved.
 */
package com.dallefen.haiker.di

import android.content.Context
import com.dallefen.haiker.backup.Backup
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.dialog.ProDialogHelper
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.shop.ShopHelper
import com.dallefen.haiker.util.AdManager
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.AntiDebugManager
import com.dallefen.haiker.util.AppDispatchers
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.util.InterstitialAdManager
import com.dallefen.haiker.util.ListMapFigureFactory
import com.dallefen.haiker.util.LocationTracker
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
import com.dallefen.haiker.vm.ExportViewModel
import com.dallefen.haiker.vm.MergeTracksViewModel
import com.dallefen.haiker.vm.PhotoViewModel
import com.dallefen.haiker.vm.ShopViewModel
import com.dallefen.haiker.vm.TrackPointsViewModel
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadMapsVM
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import figures.FigureRepository
import figures.FiguresDaoHolder

val appModule = module {
    // A factory, so each request gets a fresh loader, built over a fresh FigureRepository since
    // that is a factory as well.
    factory {
        UniqueFigureLoader(
            repo = get<FigureRepository>(),
        )
    }

    // Each ViewModel owner gets its own ExportViewModel, kept across configuration changes and
    // cleared with that owner.
    viewModel { ExportViewModel(repo = get<FigureRepository>(), figuresDao = get<FiguresDaoHolder>(), mapFactory = get<ListMapFigureFactory>(), exporter = get<Exporter>()) }

    single { PhotoManager(androidContext()) }

    single { AppDispatchers() }

    // Declared as a single, so RewardedAdManager and every ProDialogHelper receive this same
    // UnlockManager instance and share its unlock state.
    single {
        UnlockManager(
            appContext = androidContext(),
            dispatchers = get<AppDispatchers>(),
        )
    }

    single { CsvExportLimiter(androidContext()) }

    // Created once, so every ProDialogHelper built by the factory below reuses this one
    // rewarded-ad instance.
    single {
        RewardedAdManager(
            appContext = androidContext(),
            dispatchers = get<AppDispatchers>(),
            unlockManager = get<UnlockManager>(),
            cryptoPreferences = get<CryptoPreferences>(),
            analyticsTracker = get<AnalyticsTracker>(),
        )
    }

    viewModel { CompassViewModel(repo = get<FigureRepository>()) }

    single {
        InterstitialAdManager(
            appContext = androidContext(),
            dispatchers = get<AppDispatchers>(),
            gate = get<ProFeatureGate>(),
            prefs = get<Preferences>(),
            analyticsTracker = get<AnalyticsTracker>(),
        )
    }

    single { AntiDebugManager() }

    // Refers to SecurityChecker, which is declared further down; this works because get runs only
    // when SecurityMonitor is first requested.
    single {
        SecurityMonitor(
            checker = get<SecurityChecker>(),
            antiDebug = get<AntiDebugManager>(),
            dispatchers = get<AppDispatchers>(),
        )
    }

    single<SecurityChecker> { SecurityChecker(androidContext()) }

    viewModel {
        PhotoViewModel(
            repo = get<FigureRepository>(),
            figuresDao = get<FiguresDaoHolder>(),
            preferences = get<Preferences>(),
            mapFactory = get<ListMapFigureFactory>(),
            analytics = get<AnalyticsTracker>(),
            proGate = get<ProFeatureGate>(),
            photoManager = get<PhotoManager>(),
        )
    }

    viewModel { MergeTracksViewModel(repo = get<FigureRepository>(), conversionManager = get<ConversionManager>(), trackInfoBuilder = get<TrackInfoBuilder>(), mapFactory = get<ListMapFigureFactory>()) }

    viewModel {
        TrackPointsViewModel(
            repo = get<FigureRepository>(),
            conversionManager = get<ConversionManager>(),
        )
    }

    viewModel {
        // The type passed to get() is inferred from the DownloadMapsVM constructor parameter.
        DownloadMapsVM(get())
    }

    viewModel { ShopViewModel(get<ShopHelper>(), get<CryptoPreferences>(), get<Preferences>()) }

    viewModel { BackupVM(get<Backup>(), get<Preferences>()) }

    // A new AdManager is built on every request, but all of them share the single ProFeatureGate.
    factory { AdManager(proGate = get<ProFeatureGate>()) }

    factory {
        ProDialogHelper(
            unlockManager = get<UnlockManager>(),
            rewardedAdManager = get<RewardedAdManager>(),
            analyticsTracker = get<AnalyticsTracker>(),
        )
    }

    // The gate is a single, so it keeps the one ProDialogHelper it received at creation for its
    // whole lifetime, even though ProDialogHelper is itself a factory.
    single {
        ProFeatureGate(
            cryptoPreferences = get<CryptoPreferences>(),
            proDialogHelper = get<ProDialogHelper>(),
        )
    }

    factory { com.google.gson.f_2() }

    // Each request wraps whatever FiguresDao resolves to in a new repository, so the view models
    // above do not share one repository object.
    factory { FigureRepository(get<FiguresDao>()) }

    // The GPS refresh interval is read once from the preferences when the tracker is created.
    single {
        val context: Context = androidContext()
        val refreshMs = get<Preferences>().gpsRefreshInterval
        LocationTracker(context = context, refreshMs = refreshMs)
    }
}
