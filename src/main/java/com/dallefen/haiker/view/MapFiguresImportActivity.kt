/*
 * Previews map figures read from files or shared content and lets the user choose which to import.
 * onCreate builds a map snapshot generator and a TracksAdapter around it, wires the buttons and
 * search field to listener classes, and observes the view model. It then picks the input source
 * from the launching intent and asks MapFiguresImportVM to load it. Loaded figures come back
 * through importFiguresLiveData and fill the adapter, and importFigure later sends the adapter's
 * selection to saveToDb. onDestroy pairs destroyMap with the createMap call from onCreate and
 * clears the temporary import folder in the cache.
 */
package com.dallefen.haiker.view

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import com.dallefen.haiker.R
import android.view.View
import app.di.BitmapLruCache
import com.dallefen.haiker.adapter.MapSnapshotGenerator
import com.dallefen.haiker.adapter.TracksAdapter
import com.dallefen.haiker.databinding.ActivityMapFiguresImportBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.AdManager
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.util.EmptyStateObserver
import com.dallefen.haiker.util.InterstitialAdManager
import com.dallefen.haiker.util.ListMapFigureFactory
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.vm.MapFiguresImportVM
import java.io.File
import app.log.Logger2
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MapFiguresImportActivity : BaseActivity() {

    val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityMapFiguresImportBinding.inflate(layoutInflater) }
    val viewModel: MapFiguresImportVM by viewModel()
    private val listItems: ListMapFigureFactory by inject()
    val fileStore: AdManager by inject()
    val helper: ProFeatureGate by inject()
    val service: CsvExportLimiter by inject()
    val preferences: Preferences by inject()
    val fileManager: InterstitialAdManager by inject()
    lateinit var snapshotGenerator: MapSnapshotGenerator
    lateinit var adapter: TracksAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(R.string.course_import_header)

        // The map is created before the generator reaches the adapter; onDestroy undoes this with
        // destroyMap.
        val snapshotter = MapSnapshotGenerator(this, preferences)
        snapshotter.createMap()

        snapshotGenerator = snapshotter

        // Figures start selected; each selection change updates the import button's count.
        adapter = TracksAdapter(
            true,
            { binding.importButton.text = getString(R.string.import_button_export, adapter.selectedItems.size) },
            this,
            fileStore,
            BitmapLruCache(20 * 1024 * 1024, 2),
            snapshotGenerator,
        )

        // The lambda returns true only when isLoading is false or not yet set, so
        // EmptyStateObserver learns whether a load is still running whenever the list changes.
        adapter.registerAdapterDataObserver(EmptyStateObserver(binding.recyclerView, binding.emptyView) {
            viewModel.isLoading.value != true
        })

        // Landscape shows figures in a two-column grid; any other orientation falls back to a
        // single-column list.
        val layoutManager = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager(this, 2)
        } else {
            LinearLayoutManager(this)
        }

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        // Each view gets an ImportActivityClickListener whose index selects its action: 3 for
        // cancel, 0 for select all, 1 for options and 2 for import.
        binding.cancelButton.setOnClickListener(ImportActivityClickListener(this, 3))
        binding.selectAllCheckBox.setOnClickListener(ImportActivityClickListener(this, 0))
        binding.importOptionsButton.setOnClickListener(ImportActivityClickListener(this, 1))
        binding.importButton.setOnClickListener(ImportActivityClickListener(this, 2))
        binding.searchInput.addTextChangedListener(QueryTextWatcher(this, 1))

        // Each emission replaces the adapter's items and resyncs the select-all box. The button
        // count is read after submitItems because the new list and the selectAll flag set the
        // selection.
        viewModel.importFiguresLiveData.observe(this, Observer { figures ->
            adapter.submitItems(figures.figures.map { listItems.toListItem(it) }, figures.selectAll)
            binding.selectAllCheckBox.isChecked = figures.selectAll
            binding.importButton.text = getString(R.string.import_button_export, adapter.selectedItems.size)
        })

        // The import button stays disabled while the view model reports busy, so no second import
        // starts during one.
        viewModel.isLoading.observe(this) { isBusy ->
            binding.importButton.isEnabled = !isBusy
            binding.progressLayout.visibility = if (isBusy) View.VISIBLE else View.GONE
        }

        viewModel.events.observe(this, ObserverAdapter(this, 0))

        // On API 33 and above the list is read with the typed overload; older versions use the
        // deprecated untyped-class overload, hence the suppression.
        @Suppress("DEPRECATION")
        val uriList = if (android.os.Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableArrayListExtra("uri", Uri::class.java)
        } else {
            intent.getParcelableArrayListExtra<Uri>("uri")
        }

        // Sources are tried in a fixed order, and the first branch that matches decides: a
        // non-empty file_path extra, then ACTION_VIEW data by scheme, then the first ClipData item
        // of ACTION_SEND, then the uri list extra. For example, an ACTION_SEND intent with no clip
        // data shows the no-file message even if it also carries a uri list.
        try {
            val openPath = intent.getStringExtra("file_path") ?: ""

            if (openPath.isNotEmpty()) {
                viewModel.loadFromPath(this, intent.getStringExtra("file_path") ?: "")
            } else if (intent.action == Intent.ACTION_VIEW) {
                // A content intent with no data makes intent.data!! throw, which the catch below
                // turns into the no-file snackbar; an unknown scheme shows that snackbar directly.
                when (intent.scheme) {
                    "content" -> viewModel.loadFromUris(this, listOf(intent.data!!))
                    "file" -> viewModel.loadFromPath(this, intent?.data?.path ?: "")
                    else -> showSnackbarRes(R.string.course_import_error_no_file)
                }
            } else if (intent.action == Intent.ACTION_SEND) {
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
            // Any failure while reading the intent or starting the load is logged and reported
            // with the same no-file message.
            Logger2.printThrowable(e)
            showSnackbarRes(R.string.course_import_error_no_file)
        }
    }

    companion object {
        /** Opens the preview of the files [uris] for import into map [mapId]. */
        fun newIntent(context: android.content.Context, mapId: Int, uris: ArrayList<Uri>) =
            Intent(context, MapFiguresImportActivity::class.java).putExtra("id", mapId).putParcelableArrayListExtra("uri", uris)
    }

    /** Imports the selected figures into map [mapId]. */
    fun importFigure(mapId: Int) {
        // Only the adapter's selected figures are passed, with this activity given to the view
        // model alongside the target map id.
        viewModel.saveToDb(mapId, this, adapter.getSelectedMapFigures())
    }

    override fun onDestroy() {
        super.onDestroy()
        snapshotGenerator.destroyMap()

        try {
            // Removes the tempImportFiles folder under cacheDir and everything in it; errors are
            // logged so the rest of teardown is not interrupted.
            File(cacheDir.path + "/tempImportFiles").deleteRecursively()
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }
    }
}
