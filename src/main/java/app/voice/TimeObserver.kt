/*
 * Shows each observed time string unchanged in the time text view of the voice change activity.
 */
package app.voice

import android.widget.TextView
import androidx.lifecycle.Observer
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.voicechange.VoiceChangeActivity

class TimeObserver(private val activity: VoiceChangeActivity) : Observer<String> {

    override fun onChanged(value: String) {
        activity.findViewById<TextView>(R.id.text_time_voice_change)
            .text = value
    }
}
