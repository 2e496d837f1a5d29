package com.dallefen.haiker.wrappers.mapsforge.offline

import android.Manifest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import app.mapcache.OfflineMapAdapter
import base.BaseActivity
import com.dallefen.haiker.view.ObserverAdapter
import databinding.ActivityDownloadOfflineMapBinding
import helpers.BundleKt

class DownloadOfflineMapActivity : BaseActivity() {

    val binding: ActivityDownloadOfflineMapBinding by lazy(LazyThreadSafetyMode.NONE) { ActivityDownloadOfflineMapBinding.inflate(layoutInflater) }
    private val viewModel: DownloadMapsVM by lazy { BundleKt.getViewModel(this, DownloadMapsVM::class, null) }
    private val adapter: OfflineMapAdapter = OfflineMapAdapter(this::onItemClicked)

    private var currentUrl: Uri? = null
    private var items: List<OfflineMapQuery> = emptyList()

    // Opens a directory or the parent entry
    private fun onItemClicked(offlineMapItem: OfflineMapQuery) {
        if (offlineMapItem.mapType != OfflineMap.Type.Map) {
            currentUrl = offlineMapItem.url
            viewModel.load(this, offlineMapItem.url, offlineMapItem.name)
        }
    }

    /**
     * LoadingState is ignored, and an error only shows a toast while the previous list stays in
     * place.
     */
    private fun handleResults(state: MapViewState) {
        when (state) {
            is MapsLoaded -> {
                items = state.maps
                adapter.setItems(state.maps)
            }
            is ErrorState -> Toast.makeText(this, state.message, Toast.LENGTH_LONG).show()
            else -> {}
        }
    }

    override fun onBackPressed() {
        // At the root directory the activity is left
        if (currentUrl == viewModel.baseUri)
            super.onBackPressed()
        else {
           // Only pages below the root carry a Back entry; without one the activity closes.
           val parentDirectory = items.firstOrNull { it.mapType === OfflineMap.Type.Back }
            if (parentDirectory != null) {
                currentUrl = parentDirectory.url
                // Going back passes an empty title, unlike loads started by tapping an entry.
                viewModel.load(this, parentDirectory.url, "")
            } else
                super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.o(true)

        binding.recyclerView.adapter = adapter

        val close = { finish() }
        val onDenied: (Any?) -> Unit = { close() }
        // baseUri has to be set before this runs; when it is null there is nothing to browse and
        // the activity finishes.
        val onGranted = {
            val rootUri = viewModel.baseUri
            if (rootUri == null) {
                close()
            } else {
                currentUrl = rootUri
                viewModel.load(this, rootUri, "")
            }
        }
        // Storage permissions are only needed on older Android versions
        val permissions = ArrayList<String>()
        val sdkInt = Build.VERSION.SDK_INT
        // Below API 33 read access is requested, below 29 write access too; from 33 nothing is
        // asked and browsing starts at once.
        if (sdkInt < 33) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (sdkInt < 29) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (permissions.isEmpty()) {
            onGranted()
        } else {
            val request = com.android.volley.toolbox.i_2(this, 11)
            val requested = request.c as LinkedHashSet<String>
            // The requested set is replaced, not merged, before the callback is registered.
            requested.clear()
            requested.addAll(permissions)
            request.E(StoragePermissionCallback(permissions, onGranted, onDenied))
        }

        // LiveData keeps its latest value, so a result posted before this observer attaches is
        // still delivered.
        viewModel.results.observe(this, ObserverAdapter(::handleResults, 4))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
