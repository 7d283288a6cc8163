/*
 * Describes an available app upgrade, parsed by Gson from JSON keys that match the field names,
 * and can be passed between components as a Parcelable. Every field except isForceUpdate may be
 * null.
 */
package com.almefen.sound.show.utils.upgrade

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class UpgradeInfo(
    // 版本号
    @SerializedName("versionCode")
    val versionCode: Int? = null,
    // 版本名字
    @SerializedName("versionName")
    val versionName: String? = null,
    // 更新时间
    @SerializedName("updateTime")
    val updateTime: String? = null,
    // apk下载地址
    @SerializedName("apkUrl")
    val apkUrl: String? = null,
    // apk md5值
    @SerializedName("apkMD5")
    val apkMD5: String? = null,
    // apk大小
    @SerializedName("apkSize")
    val apkSize: String? = null,
    // 升级内容
    @SerializedName("updateContent")
    val updateContent: String? = null,
    // 强制更新
    @SerializedName("isForceUpdate")
    val isForceUpdate: Boolean = false
) : Parcelable {

    /**
     * True if any of versionCode, versionName, apkUrl or apkMD5 is missing. updateTime, apkSize
     * and updateContent may be null without making it empty.
     */
    fun isEmpty(): Boolean {
        return versionCode == null ||  versionName == null || apkUrl == null || apkMD5 == null
    }

    override fun toString(): String {
        return "UpgradeInfo(versionCode=$versionCode, versionName=$versionName, updateTime=$updateTime, apkUrl=$apkUrl" +
                ", apkMD5=$apkMD5, apkSize=$apkSize, updateContent=$updateContent, isForceUpdate=$isForceUpdate)"
    }
}
