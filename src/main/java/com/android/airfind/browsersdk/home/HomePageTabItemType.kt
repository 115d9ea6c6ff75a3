/*
 * Tells history rows from bookmark rows and maps each one to the BaseUi combo view that lists all
 * its entries. It is parcelable by ordinal, so the choice can travel in a fragment's arguments
 * Bundle.
 */
package com.android.airfind.browsersdk.home

import android.os.Parcel
import android.os.Parcelable
import com.android.airfind.browsersdk.BaseUi

enum class HomePageTabItemType() : Parcelable {
    HISTORY,
    BOOKMARK;

    fun getComboView(): BaseUi.ComboViews {
        return when (this) {
            HISTORY -> BaseUi.ComboViews.History
            BOOKMARK -> BaseUi.ComboViews.Bookmarks
        }
    }

    constructor(parcel: Parcel) : this()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomePageTabItemType> {
        override fun createFromParcel(parcel: Parcel): HomePageTabItemType {
            // Reverses writeToParcel: the ordinal read back picks the constant, so 1 gives
            // BOOKMARK. An ordinal with no matching constant makes first throw
            // NoSuchElementException.
            val code = parcel.readInt()
            return HomePageTabItemType.values().first { it.ordinal == code }
        }

        override fun newArray(size: Int): Array<HomePageTabItemType?> {
            return arrayOfNulls(size)
        }
    }
}
