/*
 * Parcelable holder for an IntentSender, an optional Intent, flags and a request code, written in
 * that order.
 */
package intentsender

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

class IntentSenderRequest(

        val intentSender: IntentSender,

        val intent: Intent?,

        val flags: Int,

        val requestCode: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeParcelable(intentSender, flags)
            writeParcelable(intent, flags)
            // Qualified with this@ because the parameter flags shadows the property. The write
            // order must match what CREATOR reads.
            writeInt(this@IntentSenderRequest.flags)
            writeInt(requestCode)
        }
    }

    companion object {

        /**
         * JvmField makes CREATOR a static field, which is where the Parcelable framework looks for
         * it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> =
                androidx.fragment.app.b_2(22) as Parcelable.Creator<IntentSenderRequest>
    }
}
