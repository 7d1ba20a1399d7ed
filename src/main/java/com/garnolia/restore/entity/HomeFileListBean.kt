/*
 * A heading with its list of entries; each entry holds a name, an int resource, a scan type and a
 * group, and is Parcelable so it can be passed in an Intent or Bundle.
 */
package com.garnolia.restore.entity

import android.os.Parcel
import android.os.Parcelable

data class HomeFileListBean(
    var headName: String = "",
    var list: MutableList<ItemHomeDataList> = mutableListOf(),
) {
    data class ItemHomeDataList(
        var name: String = "",
        var res: Int = 0,
        var findType: String? = null,
        var group: String? = null,
    ) : Parcelable {
        /**
         * Writes the four fields in a fixed order that createFromParcel reads back in the same
         * order, so change both together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeInt(res)
            dest.writeString(findType)
            dest.writeString(group)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ItemHomeDataList> = object : Parcelable.Creator<ItemHomeDataList> {
                // A null name read back becomes an empty string.
                override fun createFromParcel(source: Parcel) =
                    ItemHomeDataList(source.readString() ?: "", source.readInt(), source.readString(), source.readString())

                override fun newArray(size: Int) = arrayOfNulls<ItemHomeDataList>(size)
            }
        }
    }
}
