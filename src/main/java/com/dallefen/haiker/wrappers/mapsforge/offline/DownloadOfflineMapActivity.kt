/*
 * Browses the offline map server's listing one directory at a time. onCreate binds the list and
 * requests storage permissions only where the SDK level needs them. It then loads the server root
 * through the view model. Results arrive through DownloadOfflineMapObserver kind 1 and row taps
 * through kind 0. Back and the toolbar home button climb through the listing's Back entry and
 * leave at the root.
 */
package com.dallefen.haiker.wrappers.mapsforge.offline

import android.Manifest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import app.mapcache.OfflineMapAdapter
import base.BaseActivity
import databinding.ActivityDownloadOfflineMapBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dallefen.haiker.wrappers.mapsforge.offline.PermissionResultCallback as StoragePermissionCallback

class DownloadOfflineMapActivity : BaseActivity() {

    val binding: ActivityDownloadOfflineMapBinding by lazy(LazyThreadSafetyMode.NONE) { ActivityDownloadOfflineMapBinding.inflate(layoutInflater) }
    val viewModel: DownloadMapsVM by viewModel()
    // Row taps (folder, parent, map) go to the observer's action kind 0
    val adapter: OfflineMapAdapter = OfflineMapAdapter(DownloadOfflineMapObserver(this, 0))

    /**
     * Directory now being shown; compared with baseUri to tell the root apart.
     */
    var currentUrl: Uri? = null
    /**
     * Nothing here assigns it; onBackPressed reads it only to find the Back entry.
     */
    var items: List<OfflineMapQuery> = emptyList()

    override fun onBackPressed() {
        // At the root directory the activity is left
        if (currentUrl == viewModel.baseUri)
            super.onBackPressed()
        else {
           // A Back row exists only when the listing had a parent link and its URI was not
           // baseUri.
           val parentDirectory = items.firstOrNull { it.type === OfflineMap.Type.Back }
            if (parentDirectory != null) {
                currentUrl = parentDirectory.uri
                // An empty name is passed, so the loaded listing gets an empty title.
                viewModel.load(this, parentDirectory.uri, "")
            } else
                super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.recyclerView.adapter = adapter

        val close = { finish() }
        val onDenied = { close() }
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
        // For example, SDK 30 asks only READ_EXTERNAL_STORAGE, SDK 26 asks both, and SDK 34 asks
        // none and loads at once.
        if (sdkInt < 33) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (sdkInt < 29) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (permissions.isEmpty()) {
            onGranted()
        } else {
            val callback = StoragePermissionCallback(permissions, onGranted, onDenied)
            // The result map is split into granted and denied keys, and the third argument is
            // always an empty set.
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                callback(result.filterValues { it }.keys, result.filterValues { !it }.keys, emptySet())
            }.launch(permissions.toTypedArray())
        }

        // Registered after loading starts; LiveData hands a new observer the latest value, so an
        // early result is not lost.
        viewModel.results.observe(this, DownloadOfflineMapObserver(this, 1))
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
