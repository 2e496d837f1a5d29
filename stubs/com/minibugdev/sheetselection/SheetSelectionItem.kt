// Stand-in for sheetselection's SheetSelectionItem (the library is not on Maven Central): one row, parcelable.
package com.minibugdev.sheetselection

import android.os.Parcel
import android.os.Parcelable

data class SheetSelectionItem(val key: String, val value: String, val icon: Int? = null) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(value)
        dest.writeValue(icon)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SheetSelectionItem> {
        override fun createFromParcel(source: Parcel) =
            SheetSelectionItem(source.readString()!!, source.readString()!!, source.readValue(Int::class.java.classLoader) as Int?)

        override fun newArray(size: Int) = arrayOfNulls<SheetSelectionItem>(size)
    }
}
