package app.voice

import android.widget.ImageView
import androidx.lifecycle.Observer
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.voicechange.VoiceChangeActivity

class PlayStateObserver(private val activity: VoiceChangeActivity) : Observer<Pair<Int, Long>> {

    /**
     * State 0 shows the play icon; 1 and any other value show the stop icon. The Long half is
     * not read.
     */
    override fun onChanged(value: Pair<Int, Long>) {
        when (value.first) {
            0 -> {
                activity.findViewById<ImageView>(R.id.iv_voice_play)
                    .setImageResource(R.mipmap.vc_play)
            }
            1 -> {
                activity.findViewById<ImageView>(R.id.iv_voice_play)
                    .setImageResource(R.mipmap.vc_stop)
            }
            else -> {
                activity.findViewById<ImageView>(R.id.iv_voice_play)
                    .setImageResource(R.mipmap.vc_stop)
            }
        }
    }
}
