/*
 * Holds entries of the skin list as parcelable objects, so a skin can travel in an Intent or
 * Bundle.
 */
package com.almefen.sound.show.ui.main.activity.skin.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One skin of the skin server's list; skinPackageUri is the skin file, saved under skinName.
 */
@Parcelize
data class SkinBean(
    val skinID: Int = 0,
    val skinName: String? = null,
    val skinDescription: String? = null,
    val skinPackageUri: String? = null,
    val skinImageUrls: List<SkinImageUrl?>? = null
) : Parcelable

/**
 * The image list, its entries and each url may all be null.
 */
@Parcelize
data class SkinImageUrl(val url: String? = null) : Parcelable
