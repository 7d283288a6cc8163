/*
 * Binds favorite rows from BraroMexBean items, showing name, formatted time, star and play icons,
 * and attaches click listeners that route to FavoriteListener callbacks. A full bind always resets
 * the play icon to the start state. Playing state, progress, the star and the saved time are
 * redrawn through payload binds. The payload bind reads isIdle, which this class never changes
 * itself, while FavoriteItemClickListener drives selectedPosition.
 */
package app.audio.local.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.analytics.LogUtils
import app.repo.AudioRepositoryImpl
import app.repo.db.VoiceRepository
import com.almefen.sound.show.R
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean

/**
 * Rows for BraroMexBean items. Playback state lives in selectedPosition and isIdle, and clicks
 * are reported through mListener.
 */
class FavoriteListAdapter : BaseListAdapter<BraroMexBean, FavoriteViewHolder>() {
    /**
     * Log tag, also used by the click listeners.
     */
    internal val tag = "FavoriteListAdapter"

    /**
     * Each new adapter calls init on the VoiceRepository obtained from AudioRepositoryImpl.
     */
    init {
        AudioRepositoryImpl.getInstance().get(VoiceRepository::class.java).init()
    }

    /**
     * Index of the row chosen for play, or -1 for none.
     */
    var selectedPosition = -1

    /**
     * While true, progress payloads are ignored, and a "play" payload restores the start icon and
     * the full time.
     */
    var isIdle = true

    /**
     * Set through setOnFavoriteListener; when null, clicks only update local state.
     */
    internal var mListener: FavoriteListener? = null


    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        // Any exception while binding is logged, and the row can be left partly bound.
        try {
            val favoriteBean = items[position]
            val itemView = holder.itemView
            itemView.findViewById<TextView>(R.id.text_name_favorite_item).text = favoriteBean.name
            itemView.findViewById<TextView>(R.id.text_time_favorite_item).text =
                formatTime(favoriteBean.fileTime)
            if (favoriteBean.isCollect) {
                itemView.findViewById<ImageView>(R.id.bt_favorite_item)
                    .setImageResource(R.drawable.lr_star_solid)
            } else {
                itemView.findViewById<ImageView>(R.id.bt_favorite_item)
                    .setImageResource(R.drawable.lr_star_line)
            }
            // Reset on every full bind, regardless of selectedPosition.
            itemView.findViewById<ImageView>(R.id.bt_play_favorite_item)
                .setImageResource(R.drawable.ic_start_state)
            // 播放
            itemView.setOnClickListener(
                FavoriteItemClickListener(
                    this, favoriteBean, holder,
                    position
                )
            )
            // Each listener captures the bound position, which stays right only until the list
            // shifts and the rows rebind.
            itemView.findViewById<ImageView>(R.id.bt_favorite_item)
                .setOnClickListener(
                    FavoriteCollectClickListener(
                        this, favoriteBean, holder,
                        position
                    )
                )
            itemView.findViewById<ImageView>(R.id.bt_share_favorite_item)
                .setOnClickListener(
                    FavoriteShareClickListener(
                        this, favoriteBean, holder,
                        position
                    )
                )

        } catch (e: Exception) {
            LogUtils.error(tag, "bind favorite list adapter view error", e)
        }
    }

    override fun onBindViewHolder(
        holder: FavoriteViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full bind. Otherwise only the first payload is applied,
        // and any others queued for the row are skipped.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val favoriteBean = items[position]
            val payload = payloads[0]
            // Int payloads carry playback progress. For example, 1500 with isIdle false shows
            // formatTime(1500) and the playing icon, while a negative value changes nothing.
            if (payload is Int) {
                // 播放进度
                if (payload >= 0 && !isIdle) {
                    holder.itemView.findViewById<TextView>(R.id.text_time_favorite_item).text =
                        formatTime(payload.toLong())
                    holder.itemView.findViewById<ImageView>(R.id.bt_play_favorite_item)
                        .setImageResource(R.drawable.ic_play_state_bg)

                }
            } else if (payload is String) {
                // Redraws only the star, from the flag FavoriteCollectClickListener just toggled.
                if (payload == "collect") {// 收藏
                    if (favoriteBean.isCollect) {
                        holder.itemView.findViewById<ImageView>(R.id.bt_favorite_item)
                            .setImageResource(R.drawable.lr_star_solid)
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.bt_favorite_item)
                            .setImageResource(R.drawable.lr_star_line)
                    }
                } else if (payload == "save") {
                    // A "save" payload puts back the item's stored length.
                    holder.itemView.findViewById<TextView>(R.id.text_time_favorite_item).text =
                        formatTime(favoriteBean.fileTime)
                } else if (payload == "play") {
                    // Shows the playing icon when not idle; otherwise it resets the icon and time.
                    // String payloads other than the three handled here change nothing.
                    if (!isIdle) {
                        holder.itemView.findViewById<ImageView>(R.id.bt_play_favorite_item)
                            .setImageResource(R.drawable.ic_play_state_bg)
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.bt_play_favorite_item)
                            .setImageResource(R.drawable.ic_start_state)
                        holder.itemView.findViewById<TextView>(R.id.text_time_favorite_item).text =
                            formatTime(favoriteBean.fileTime)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_favorite_list, parent, false)
        return FavoriteViewHolder(inflate)
    }

    /**
     * Builds a FavoriteListener from a receiver lambda, so callers set only the callbacks they
     * need; passing null removes it.
     */
    internal fun setOnFavoriteListener(callback: (FavoriteListener.() -> Unit)?) {
        if (callback != null) {
            mListener = FavoriteListener().apply(callback)
        } else {
            mListener = null
        }
    }

    /**
     * Inner class, so each listener belongs to one adapter. Every callback defaults to null and is
     * skipped while unset.
     */
    inner class FavoriteListener {
        var onCollectClick: ((BraroMexBean, Int) -> Unit)? = null

        var onItemClick: ((BraroMexBean, Int) -> Unit)? = null
        var onShareClick: ((BraroMexBean, Int) -> Unit)? = null
    }
}
