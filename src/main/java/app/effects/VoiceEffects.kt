/*
 * Parallel resource tables: within each kind the name and icon arrays share indices, so
 * voiceNameRes[i] goes with voiceIconRes[i] and nameRes[i] with iconRes[i].
 */
package app.effects

import com.almefen.sound.show.R

/**
 * Names and icons of the sound effects, indexed by id.
 */
object VoiceEffects {
    /** Voice effects: ids of people_sound_effects.json and VoiceChangeControl. */
    val voiceNameRes = intArrayOf(
        R.string.effect_original, R.string.effect_girl, R.string.effect_uncle, R.string.effect_fast,
        R.string.effect_slow, R.string.effect_echo, R.string.effect_robot, R.string.effect_tremolo,
    )

    /**
     * Must keep the length and order of voiceNameRes; a new effect needs an entry in both arrays.
     */
    val voiceIconRes = intArrayOf(
        R.drawable.ic_effect_original, R.drawable.ic_effect_girl, R.drawable.ic_effect_uncle, R.drawable.ic_effect_fast,
        R.drawable.ic_effect_slow, R.drawable.ic_effect_echo, R.drawable.ic_effect_robot, R.drawable.ic_effect_tremolo,
    )

    /** Background sounds: ids of bg_sound_effects.json, the number before "_" in the assets/sound file names. */
    val nameRes = intArrayOf(
        R.string.background_rain, R.string.background_wind, R.string.background_sea, R.string.background_music,
    )

    /**
     * Must keep the length and order of nameRes, or a lookup by id can pair the wrong icon or go
     * out of range.
     */
    val iconRes = intArrayOf(
        R.drawable.ic_background_rain, R.drawable.ic_background_wind, R.drawable.ic_background_sea,
        R.drawable.ic_background_music,
    )
}
