package com.dallefen.haiker.view

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.FigureListAdapter
import com.dallefen.haiker.adapter.MapSnapshotter
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.AdManager
import com.dallefen.haiker.util.ConsentHolder
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.util.EmptyViewObserver
import com.dallefen.haiker.util.InterstitialAdManager
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.vm.PhotoViewModel
import databinding.ActivityMapFiguresImportBinding
import intents.IntentUtils
import java.io.File
import kotlin.jvm.internal.Ref
import app.log.Logger2
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import tracking.ActivityTracker

class MapFiguresImportActivity : BaseActivity() {

    val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityMapFiguresImportBinding.inflate(layoutInflater) }
    val viewModel: PhotoViewModel by viewModel()
    val fileStore: AdManager by inject()
    val helper: ProFeatureGate by inject()
    val service: CsvExportLimiter by inject()
    val preferences: Preferences by inject()
    val fileManager: InterstitialAdManager by inject()
    lateinit var snapshotGenerator: MapSnapshotter
    lateinit var adapter: FigureListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(R.string.course_import_header)

        // Attach with no consent value first, then attach again each time the consent state
        // changes.
        val tracker = ActivityTracker.getInstance()
        tracker.attach(this, null)

        ConsentHolder.getInstance(this).state.observe(this) { value -> ActivityTracker.getInstance().attach(this, value) }

        // The map must exist before the adapter is built, since the adapter renders through this
        // snapshotter; it is destroyed in onDestroy.
        val snapshotter = MapSnapshotter(this, preferences)
        snapshotter.createMap()

        snapshotGenerator = snapshotter

        adapter = FigureListAdapter(
            true,
            { position -> viewModel.openFigure(position) },
            this,
            fileStore,
            com.bumptech.glide.f_2(2),
            snapshotGenerator,
        )

        // Holds the latest value reported by the empty-view observer.
        val disableControls = Ref.BooleanRef()

        adapter.registerAdapterDataObserver(EmptyViewObserver(binding.recyclerView, binding.emptyView) {
            disableControls.element = it
        })

        // Two columns in landscape, a single column otherwise.
        val layoutManager = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager(this, 2)
        } else {
            LinearLayoutManager(this)
        }

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        binding.backButton.setOnClickListener { finish() }

        binding.searchInput.addTextChangedListener { text ->
            val query = text?.toString() ?: ""
            viewModel.search(query)
        }

        binding.helpButton.setOnClickListener {
                viewModel.openHelpCompleted(this)
            }

        // Import and export buttons run the same call with importMode.
        binding.importButton.setOnClickListener { importFigure(importMode) }

        binding.exportButton.setOnClickListener { importFigure(importMode) }

        viewModel.figures.observe(this, Observer { figures ->
            adapter.submitList(figures)
        })

        // Both buttons stay disabled while the view model reports busy, so no second import starts
        // during one.
        viewModel.isLoading.observe(this) { isBusy ->
            binding.importButton.isEnabled = !isBusy
            binding.exportButton.isEnabled = !isBusy
        }

        viewModel.importResult.observe(this) { result ->
            when (result) {
                is ImportResult.Success -> {
                    viewModel.openInAppReview(this)
                }
                is ImportResult.Error -> {
                    // Unrecognised error types fall back to the general message.
                    val msg = when (result.type) {
                        ImportResult.Error.ALREADY_IMPORTED -> R.string.course_import_error_already_imported
                        ImportResult.Error.NO_LOCATION -> R.string.course_import_error_no_location
                        else -> R.string.course_import_error_general
                    }
                    showSnackbarRes(msg)
                }
            }
        }

        viewModel.importState.observe(this) { event ->
            when (event) {
                is ValueChange.Success -> {
                    binding.exportButton.text = getString(R.string.import_button_export, event.value)
                }
                is ValueChange.Error -> {
                    showSnackbarRes(R.string.msg_generic_error)
                }
            }
        }

        // On API 33 and above the list is read through IntentUtils; older versions use the
        // deprecated untyped-class overload, hence the suppression.
        @Suppress("DEPRECATION")
        val uriList = if (android.os.Build.VERSION.SDK_INT >= 33) {
            IntentUtils.getUriList(intent)
        } else {
            intent.getParcelableArrayListExtra<Uri>("uri")
        }

        // Sources are tried in order: the file_path extra, ACTION_VIEW data by scheme, the first
        // ACTION_SEND clip item, then the uri list. Any exception, such as a null data on a
        // content VIEW intent, is logged and reported as no file.
        try {
            val openPath = intent.getStringExtra("file_path") ?: ""

            if (openPath.isNotEmpty()) {
                viewModel.loadFromPath(this, intent.getStringExtra("file_path") ?: "")
            } else if (intent.action == Intent.ACTION_VIEW) {
                when (intent.scheme) {
                    "content" -> viewModel.loadFromUris(this, listOf(intent.data!!))
                    "file" -> viewModel.loadFromPath(this, intent?.data?.path ?: "")
                    else -> showSnackbarRes(R.string.course_import_error_no_file)
                }
            } else if (intent.action == Intent.ACTION_SEND) {
                // Only the first clip item is imported; any further shared items are ignored.
                val uri = intent.clipData?.getItemAt(0)?.uri
                if (uri != null) {
                    viewModel.loadFromUris(this, listOf(uri))
                } else {
                    showSnackbarRes(R.string.course_import_error_no_file)
                }
            } else if (uriList != null) {
                viewModel.loadFromUris(this, uriList)
            } else {
                showSnackbarRes(R.string.course_import_error_no_file)
            }
        } catch (e: Exception) {
            Logger2.printThrowable(e)
            showSnackbarRes(R.string.course_import_error_no_file)
        }
    }

    fun importFigure(command: Int) {
        // Every item currently submitted to the adapter is passed on.
        val figures = adapter.items.map { it.mapFigure }
        viewModel.importFigures(command, this, figures)
    }

    companion object {
        const val importMode = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        snapshotGenerator.destroyMap()

        try {
            // Temporary import files are removed on destroy; a failure is only logged so teardown
            // still completes.
            File(cacheDir.path + "/tempImportFiles").deleteRecursively()
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }
    }
}
