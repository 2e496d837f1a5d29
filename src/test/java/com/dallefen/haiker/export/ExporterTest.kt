/*
 * Calls toFile on the exporter and checks two cases: a CSV past the free limit and an empty figure
 * list each yield an Error carrying the expected string resource.
 */
package com.dallefen.haiker.export

import android.app.Application
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.export.exporter.ExportToFileResult
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.util.PhotoManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Export to the document the user picked; CSV beyond the free daily limit asks for Pro. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExporterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val pro = CryptoPreferences(context)
    /**
     * The exporter is built on the same context as the test, so a free export recorded through a
     * second limiter instance is expected to count against it.
     */
    private val exporter = Exporter(context, PhotoManager(context), CsvExportLimiter(context), pro)
    private val figures = listOf(WayPoint("w", name = "Hrad", description = "", coordinate = MapPoint(49.0, 15.0)))

    @Test
    fun csvBeyondTheFreeDailyExportAsksForPro() {
        // A single recorded free export is enough to reach the limit the CSV export checks;
        // isPro() passes the current stored Pro state.
        CsvExportLimiter(context).recordFreeExport(pro.isPro())
        val result = exporter.toFile("file:///nowhere.csv", ExportData("map", FileType.CSV, figures))
        assertEquals(ExportToFileResult.Error(context.getString(R.string.backup_limit_free_export_reached)), result)
    }

    @Test
    fun nothingToExportIsAnError() {
        // Using KML here shows that the empty-list check is not limited to CSV.
        val result = exporter.toFile("file:///nowhere", ExportData("map", FileType.KML, emptyList()))
        assertEquals(ExportToFileResult.Error(context.getString(R.string.backup_no_data_error)), result)
    }
}
