/*
 * Fills a RecyclerView with one of two row kinds, chosen once by which constructor ran. An
 * ArrayList argument picks the more specific overload and gives shop-feature rows; any other List
 * gives compass-sensor rows. onCreateViewHolder inflates the matching layout, checks its three
 * children and wraps them in a RowItemBinding inside the matching holder. onBindViewHolder then
 * casts holder and item back to those types and fills the children. Every choice reads the
 * viewType field, not the view-type argument, so all rows of one adapter share a kind.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binding.RowItemBinding
import com.dallefen.haiker.shop.FeatureComparison as ShopItem
import com.dallefen.haiker.shop.FeatureViewHolder as ShopItemHolder
import com.dallefen.haiker.util.CompassSensorInfo.SensorStatus
import com.dallefen.haiker.util.CompassSensorInfo
import androidx.viewbinding.ViewBindings as ViewFinder

class SensorFeatureAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Elements are cast to CompassSensorInfo or the shop feature type only at bind time, so a
     * wrong element type fails there with ClassCastException.
     */
    @JvmField
    val items: List<Any>

    // selects which kind of rows this adapter shows
    @JvmField
    val viewType: Int

    constructor(items: ArrayList<Any>) : super() {
        this.viewType = SHOP_ITEM
        this.items = items
    }

    constructor(sensors: List<Any>) : super() {
        this.viewType = COMPASS_SENSOR_INFO
        this.items = sensors
    }

    /**
     * Both paths return the full list size, so the mode never changes the count.
     */
    override fun getItemCount(): Int {

        when (viewType) {
            COMPASS_SENSOR_INFO -> {
                return items.size
            }
        }

        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (viewType) {

            COMPASS_SENSOR_INFO -> {

                val viewHolder = holder as SensorViewHolder
                val item = items[position] as CompassSensorInfo

                val binding = viewHolder.binding
                val nameView = binding.primary as TextView
                val statusView = binding.secondary as TextView
                val root: View = binding.root

                nameView.text = item.name

                (binding.label as TextView).text = item.manufacturer

                // Used as an expression, this when must cover every SensorStatus value; e.g.
                // UNRELIABLE shows the text Unreliable in the third color.
                val (status, color) = when (item.status) {
                    SensorStatus.GOOD -> "Good" to root.context.getColor(2131100674)

                    SensorStatus.BAD -> "Bad" to root.context.getColor(2131100754)

                    SensorStatus.UNRELIABLE -> "Unreliable" to root.context.getColor(2131100796)
                }

                statusView.text = status
                statusView.setTextColor(color)
            }

            else -> {

                val holder = holder as ShopItemHolder

                val feature = items[position] as ShopItem

                // The primary icon depends on isFreeAvailable while the secondary always gets the
                // first drawable, so a feature with isFreeAvailable true shows that drawable
                // twice.
                val binding = holder.binding

                (binding.label as TextView).text = feature.featureName

                (binding.primary as ImageView).setImageResource(if (feature.isFreeAvailable) 2131230924 else 2131230939)

                (binding.secondary as ImageView).setImageResource(2131230924)
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view: View

        // Switches on the field rather than the viewType parameter, so the value RecyclerView
        // passes never changes the layout.
        when (this.viewType) {

            COMPASS_SENSOR_INFO -> {

                val inflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView adds the row to the parent itself.
                view = inflater.inflate(2131492983, parent, false)

                // id reported when a required child view is missing
                var missingId = 2131297099
                // Children are checked in order and missingId moves forward before each lookup, so
                // the exception names the first absent child; e.g. a found label with a missing
                // primary reports the second id.
                val labelView = ViewFinder.findChildViewById(view, 2131297099) as TextView?
                if (labelView != null) {
                    missingId = 2131297100
                    val primaryView = ViewFinder.findChildViewById(view, 2131297100) as TextView?
                    if (primaryView != null) {
                        missingId = 2131297101
                        val secondaryView = ViewFinder.findChildViewById(view, 2131297101) as TextView?
                        if (secondaryView != null) {
                            // The inflated root must be a LinearLayout, or this cast throws.
                            val layout = view as LinearLayout
                            return SensorViewHolder(RowItemBinding(layout, labelView, primaryView, secondaryView))
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }


            else -> {


                val inflater = LayoutInflater.from(parent.context)

                view = inflater.inflate(2131492967, parent, false)

                // Same check chain as the sensor layout, but primary and secondary must be
                // ImageViews here.
                var missingId = 2131296618
                val labelView = ViewFinder.findChildViewById(view, 2131296618) as TextView?
                if (labelView != null) {
                    missingId = 2131296641
                    val primaryView = ViewFinder.findChildViewById(view, 2131296641) as ImageView?
                    if (primaryView != null) {
                        missingId = 2131297003
                        val secondaryView = ViewFinder.findChildViewById(view, 2131297003) as ImageView?
                        if (secondaryView != null) {
                            val layout = view as LinearLayout
                            return ShopItemHolder(RowItemBinding(layout, labelView, primaryView, secondaryView))
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

        }

    }

    companion object {

        /**
         * 0 selects sensor rows; any other value takes the shop branch in every switch.
         */
        private const val SHOP_ITEM = 1

        private const val COMPASS_SENSOR_INFO = 0

    }
}
