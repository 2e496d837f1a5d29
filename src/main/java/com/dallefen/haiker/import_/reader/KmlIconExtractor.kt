package com.dallefen.haiker.import_.reader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.ReadingState
import com.ekito.simpleKML.model.Document
import com.ekito.simpleKML.model.Placemark
import com.ekito.simpleKML.model.Style
import com.ekito.simpleKML.model.StyleMap

import app.log.Logger2 as Logger

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class KmlIconExtractor(private val context: Context) {
    private val TAG = "KmlIconExtractor"
    /**
     * This value serves as both the read timeout and the overall per-icon coroutine limit.
     */
    private val DOWNLOAD_TIMEOUT_MS = 10000L
    private val CONNECTION_TIMEOUT_MS = 5000
    private val downloadedIconsDir = File(context.filesDir, "downloaded_icons")
    private val sharedStyles = mutableMapOf<String, Style>()
    
    // Track downloaded icons to avoid re-downloading
    private val downloadedIcons = mutableMapOf<String, String>() // URL -> local file name
    
    init {
        // Create directory for downloaded icons if it doesn't exist
        if (!downloadedIconsDir.exists()) {
            // The result of mkdirs is not checked. If the directory is missing, the later file
            // write throws, and downloadIcon returns null.
            downloadedIconsDir.mkdirs()
        }
    }
    
    /**
     * Download an icon from a URL and save it locally
     * @param iconUrl The URL to download the icon from
     * @return Local file path to the downloaded icon, or null if download failed
     */
    private suspend fun downloadIcon(iconUrl: String): String? = withContext(Dispatchers.IO) {
        try {
            Logger.debug(TAG, "Downloading icon from: $iconUrl")
            
            // Generate local file name based on URL
            val fileName = generateIconFileName(iconUrl)
            val localFile = File(downloadedIconsDir, fileName)
            
            // Check if already downloaded
            if (localFile.exists()) {
                // The file on disk is reused and recorded in the map, so later batches skip it
                // without opening a connection.
                val filePath = getDownloadedIconPath(fileName)
                downloadedIcons[iconUrl] = fileName
                Logger.debug(TAG, "Icon already exists locally: $filePath")
                return@withContext filePath
            }
            
            // Download the icon
            val url = URL(iconUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = CONNECTION_TIMEOUT_MS
            connection.readTimeout = DOWNLOAD_TIMEOUT_MS.toInt()
            connection.setRequestProperty("User-Agent", "Tracklia/1.0")

            try {
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val inputStream = connection.inputStream
                val bitmap = BitmapFactory.decodeStream(inputStream)
                inputStream.close()

                if (bitmap != null) {
                    // Resize icon to 32x32dp
                    val targetSizeDp = 32
                    val density = context.resources.displayMetrics.density
                    // toInt truncates, so at density 2.75 this gives 88 px. At density 1.0 it
                    // gives 32 px.
                    val targetSizePx = (targetSizeDp * density).toInt()
                    
                    val resizedBitmap = Bitmap.createScaledBitmap(bitmap, targetSizePx, targetSizePx, true)
                    
                    // Recycle the original bitmap if it's different from the resized one
                    if (bitmap != resizedBitmap) {
                        bitmap.recycle()
                    }
                    
                    // Save the resized bitmap as file
                    val fileOutputStream = FileOutputStream(localFile)
                    // The file content is always PNG, whatever extension the name carries. PNG
                    // ignores the quality argument.
                    resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                    fileOutputStream.close()
                    
                    val filePath = getDownloadedIconPath(fileName)
                    downloadedIcons[iconUrl] = fileName
                    Logger.debug(TAG, "Successfully downloaded and saved icon (${targetSizePx}x${targetSizePx}px): $iconUrl -> $filePath")
                    return@withContext filePath
                } else {
                    Logger.warn(TAG, "Failed to decode bitmap from URL: $iconUrl")
                }
            } else {
                Logger.warn(TAG, "HTTP error ${connection.responseCode} downloading icon: $iconUrl")
            }
            } finally {
                connection.disconnect()
            }
            null
        } catch (e: Exception) {
            Logger.error(TAG, "Failed to download icon from $iconUrl: ${e.message}")
            null
        }
    }
    
    /**
     * Download an icon with timeout
     */
    private suspend fun downloadIconWithTimeout(iconUrl: String): String? = withContext(Dispatchers.IO) {
        try {
            // The connection's connect and read timeouts bound each blocking call, while this
            // limit covers the whole download. The timeout is caught here so one slow icon yields
            // null and the batch goes on.
            withTimeout(DOWNLOAD_TIMEOUT_MS) {
                downloadIcon(iconUrl)
            }
        } catch (e: TimeoutCancellationException) {
            Logger.error(TAG, "Timeout downloading icon from $iconUrl")
            null
        }
    }
    
    /**
     * Extract icon URL from Style
     */
    private fun extractIconFromStyle(style: Style): String? {
        val iconStyle = style.iconStyle
        if (iconStyle != null) {
            val icon = iconStyle.icon
            if (icon != null) {
                val href = icon.href
                // A blank href is treated as no icon.
                if (href != null && href.isNotBlank()) {
                    return href
                }
            }
        }
        return null
    }
    
    /**
     * Generate a local file name for an icon URL
     */
    private fun generateIconFileName(iconUrl: String): String {
        // Create a hash-based filename to avoid conflicts
        val hash = MessageDigest.getInstance("MD5")
            .digest(iconUrl.toByteArray())
            .joinToString("") { "%02x".format(it) }
        
        // Extract file extension from URL
        val extension = iconUrl.substringAfterLast(".", "png")
            .substringBefore("?") // Remove query parameters
            .lowercase()
            .takeIf { it in listOf("png", "jpg", "jpeg", "gif", "bmp") }
            ?: "png" // Default to PNG
        
        return "$hash.$extension"
    }
    
    /**
     * Get the path for a downloaded icon
     */
    private fun getDownloadedIconPath(localFilePath: String): String {
        // This prefix must match the one getDownloadedIconFile strips, or saved paths will not
        // resolve back to files.
        return "downloaded/$localFilePath"
    }
    
    fun clear() {
        // Only shared styles are dropped here. Downloaded icon files and their URL map are kept.
        sharedStyles.clear()
    }
    
    /**
     * Clear all downloaded icons
     */
    fun clearDownloadedIcons() {
        // listFiles returns null when the directory is missing, in which case nothing is deleted.
        downloadedIcons.clear()
        downloadedIconsDir.listFiles()?.forEach { it.delete() }
    }
    
    /**
     * Download multiple Icons and update waypoints with downloaded icons
     * @param waypointIconData List of (waypoint, iconUrl) pairs
     * @param progressCallback Callback for progress updates
     */
    suspend fun downloadIconsBatch(
        waypointIconData: List<WaypointIconData>,
        progressCallback: (ReadingState) -> Unit
    ) {
        if (waypointIconData.isEmpty()) return
        
        // Collect all valid icon URLs
        val iconUrls = waypointIconData.mapNotNull { it.iconUrl }.filter { it.isNotBlank() }.toSet()
        
        if (iconUrls.isEmpty()) {
            Logger.debug(TAG, "No icons to download")
            return
        }
        
        Logger.debug(TAG, "Starting batch download of ${iconUrls.size} unique icons for ${waypointIconData.size} waypoints")
        
        // Download all icons
        val downloadedIcons = downloadIconsBatch(iconUrls, progressCallback)
        
        // Update waypoints with downloaded icons
        var updatedCount = 0
        waypointIconData.forEach { data ->
            val iconUrl = data.iconUrl
            // Waypoints whose URL failed keep their existing icon.
            if (iconUrl != null && downloadedIcons.containsKey(iconUrl)) {
                val localIconPath = downloadedIcons[iconUrl]
                if (localIconPath != null) {
                    data.waypoint.icon = localIconPath
                    updatedCount++
                    Logger.debug(TAG, "Updated waypoint '${data.waypoint.name}' with downloaded icon: $localIconPath")
                } else {
                    Logger.warn(TAG, "Failed to download icon for waypoint '${data.waypoint.name}': $iconUrl")
                }
            }
        }
        
        Logger.debug(TAG, "Batch icon download completed: $updatedCount/${waypointIconData.size} waypoints updated with icons")
    }
    
    /**
     * Data class to hold waypoint and its icon URL for batch processing
     */
    data class WaypointIconData(
        val waypoint: WayPoint,
        val iconUrl: String?
    )
    
    /**
     * Extract icon URL from various sources in a placemark
     */
    fun extractIconUrl(placeMark: Placemark): String? {
        // Try inline styles first
        placeMark.styleSelector?.forEach { style ->
            when (style) {
                is Style -> {
                    // The first inline style that carries an icon wins, and inline styles take
                    // priority over the shared styleUrl.
                    val iconUrl = extractIconFromStyle(style)
                    if (iconUrl != null) {
                        Logger.debug(TAG, "Found inline style icon URL for ${placeMark.name ?: "unnamed"}: $iconUrl")
                        return iconUrl
                    }
                }
                // Handle StyleMap - extract icon from the "normal" style in the pair list
                is StyleMap -> {
                    // Only the "normal" entry is read, so an icon given solely under "highlight"
                    // is ignored.
                    val normalStyle = style.pairList?.find { it.key == "normal" }
                    if (normalStyle?.style != null) {
                        val iconUrl = extractIconFromStyle(normalStyle.style)
                        if (iconUrl != null) {
                            Logger.debug(TAG, "Found StyleMap icon URL for ${placeMark.name ?: "unnamed"}: $iconUrl")
                            return iconUrl
                        }
                    }
                }
            }
        }
        
        // Try shared styles
        val sharedStyleId = placeMark.styleUrl?.removePrefix("#")
        /**
         * "#pin" becomes "pin". A reference into another file, such as "other.kml#pin", keeps its
         * full text and matches no stored style.
         */
        if (sharedStyleId != null) {
            sharedStyles[sharedStyleId]?.let { sharedStyle ->
                val iconUrl = extractIconFromStyle(sharedStyle)
                if (iconUrl != null) {
                    Logger.debug(TAG, "Found shared style icon URL (${sharedStyleId}) for ${placeMark.name ?: "unnamed"}: $iconUrl")
                    return iconUrl
                }
            }
        }
        
        return null
    }
    
    /**
     * Extract shared styles from document for later icon extraction
     */
    fun extractSharedStyles(document: Document) {
        // Styles are registered in document order, so a StyleMap whose "normal" styleUrl points at
        // a Style declared later in the document is not resolved. Call this before extractIconUrl,
        // or shared style references find nothing.
        document.styleSelector?.forEach { styleSelector ->
            when (styleSelector) {
                is Style -> {
                    // Store the shared style for later icon extraction
                    styleSelector.id?.let { styleId ->
                        sharedStyles[styleId] = styleSelector
                        Logger.debug(TAG, "Extracted shared style for icon parsing: $styleId")
                    }
                }
                // Handle StyleMap - extract nested styles that contain icons
                is StyleMap -> {
                    // StyleMap references other styles via "normal" and "highlight" keys
                    // We need to resolve this to get the actual icon style
                    val normalStyle = styleSelector.pairList?.find { it.key == "normal" }
                    // An inline normal style is stored under the StyleMap's id, so placemarks that
                    // reference the map resolve straight to it.
                    if (normalStyle?.style != null) {
                        // This is an inline style, store it with the StyleMap ID
                        styleSelector.id?.let { styleMapId ->
                            sharedStyles[styleMapId] = normalStyle.style
                            Logger.debug(TAG, "Extracted StyleMap style for icon parsing: $styleMapId")
                        }
                    } else if (normalStyle?.styleUrl != null) {
                        // StyleMap references another style, resolve it
                        val referencedStyleId = normalStyle.styleUrl?.removePrefix("#")
                        if (referencedStyleId != null) {
                            sharedStyles[referencedStyleId]?.let { referencedStyle ->
                                styleSelector.id?.let { styleMapId ->
                                    sharedStyles[styleMapId] = referencedStyle
                                    Logger.debug(TAG, "Extracted nested StyleMap style for icon parsing: $styleMapId -> $referencedStyleId")
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Check if an icon path is a downloaded icon and return the local file if it exists
     * @param iconPath The icon path from waypoint (e.g., "downloaded/abc123.png")
     * @return File object if the downloaded icon exists, null otherwise
     */
    fun getDownloadedIconFile(iconPath: String): File? {
        if (!iconPath.startsWith("downloaded/")) return null
        
        val fileName = iconPath.removePrefix("downloaded/")
        val localFile = File(downloadedIconsDir, fileName)
        // Null is returned when the file has been removed since its path was stored.
        return if (localFile.exists()) localFile else null
    }
    
    /**
     * Get all downloaded icon paths
     * @return List of icon paths in the format "downloaded/filename.png"
     */
    fun getDownloadedIconPaths(): List<String> {
        if (!downloadedIconsDir.exists()) return emptyList()
        
        return downloadedIconsDir.listFiles()
            ?.filter { it.isFile && it.extension.lowercase() in listOf("png", "jpg", "jpeg", "gif", "bmp") }
            ?.map { getDownloadedIconPath(it.name) }
            ?: emptyList()
    }

    /**
     * Download multiple icons from unique URLs only
     * @param iconUrls Set of unique icon URLs to download
     * @param progressCallback Callback to report download progress
     * @return Map of URL to local icon path, or to null where the download failed
     */
    suspend fun downloadIconsBatch(
        iconUrls: Set<String>,
        progressCallback: (ReadingState) -> Unit
    ): Map<String, String?> = withContext(Dispatchers.IO) {
        val results = mutableMapOf<String, String?>()
        val urlsToDownload = mutableListOf<String>()
        
        // First, check which icons are already downloaded or are assets
        for (url in iconUrls) {
            // Asset paths pass through unchanged. A URL known from the in-memory map is reused
            // only if its file still exists, so a file deleted from disk is downloaded again.
            if (url.startsWith("icons/") || url.startsWith("assets/")) {
                // Already an asset icon path
                results[url] = url
            } else if (downloadedIcons.containsKey(url) && File(downloadedIconsDir, downloadedIcons[url]!!).exists()) {
                // Already downloaded
                results[url] = getDownloadedIconPath(downloadedIcons[url]!!)
            } else {
                // Need to download
                urlsToDownload.add(url)
            }
        }
        
        if (urlsToDownload.isEmpty()) {
            return@withContext results
        }
        
        Logger.debug(TAG, "Starting batch download of ${urlsToDownload.size} icons")
        
        // Download the remaining icons with progress updates
        urlsToDownload.forEachIndexed { index, url ->
            progressCallback.invoke(
                ReadingState.DownloadingIcons(
                    current = index + 1,
                    total = urlsToDownload.size
                )
            )
            
            // Result is null on HTTP error, decode failure, exception or timeout. The entry is
            // still recorded, so callers see a failed URL as a null value.
            val localPath = downloadIconWithTimeout(url)
            results[url] = localPath
            
            if (localPath != null) {
                Logger.debug(TAG, "Successfully downloaded icon ${index + 1}/${urlsToDownload.size}: $url")
            } else {
                Logger.warn(TAG, "Failed to download icon ${index + 1}/${urlsToDownload.size}: $url")
            }
        }
        
        val successCount = urlsToDownload.count { results[it] != null }
        Logger.debug(TAG, "Completed batch download: $successCount/${urlsToDownload.size} successful")
        
        results
    }
}
