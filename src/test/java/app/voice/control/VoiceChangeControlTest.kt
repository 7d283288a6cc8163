/*
 * Checks the voice-change effects on generated PCM. Pitch effects change frequency but keep the
 * length. Speed effects change both. The echo adds fading repeats and clamps loud sums. Every
 * effect gives its own output, and the same output each time. Saving an effect produces a file as
 * long as `effectDuration` reports. Most tests call `VoiceChangeControl.process` directly on sine
 * or impulse samples at 8000 Hz. The last test goes through a WAV written by `pcmToWav` and the
 * instance API.
 */
package app.voice.control

import app.analytics.AppStorageUtil
import app.audio.AudioFileInfo
import app.audio.pcmToWav
import app.effects.VoiceEffects
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VoiceChangeControlTest {
    private val rate = 8000

    /**
     * Sample i is 8000·sin(2π·hz·i/rate), so the peak amplitude is 8000, a quarter of full scale,
     * leaving room for effects that add or scale samples.
     */
    private fun sine(hz: Double, frames: Int) = ShortArray(frames) { (8000 * sin(2 * PI * hz * it / rate)).toInt().toShort() }

    /** Sign changes per second of the middle of the signal (the grains' start is left out). */
    private fun crossingsPerSecond(x: ShortArray): Double {
        // Keeps the middle half, for example frames 2000 to 6000 of 8000, so effect start-up and
        // tail do not skew the count.
        val part = x.copyOfRange(x.size / 4, x.size * 3 / 4)
        val n = (1 until part.size).count { (part[it - 1] < 0) != (part[it] < 0) }
        // A clean sine at f Hz changes sign about 2f times a second, so the 200 Hz input gives
        // about 400. The tests compare ratios of this count rather than absolute values.
        return n * rate.toDouble() / part.size
    }

    private fun render(id: Int, pcm: ShortArray) = VoiceChangeControl.process(VoiceChangeControl.EFFECTS[id], pcm, 1, rate)

    @Test
    fun pitchKeepsTheLengthAndSpeedChangesIt() {
        val input = sine(200.0, rate)
        val base = crossingsPerSecond(input)
        val girl = render(1, input)
        val uncle = render(2, input)
        val fast = render(3, input)
        val slow = render(4, input)
        assertEquals(input.size, girl.size)
        assertEquals(input.size, uncle.size)
        assertEquals(1.5, crossingsPerSecond(girl) / base, 0.1)
        assertEquals(0.7, crossingsPerSecond(uncle) / base, 0.1)
        // Speed effects divide the frame count by their factor with truncation: 8000/1.5 gives
        // 5333 and 8000/0.7 gives 11428.
        assertEquals((input.size / 1.5f).toInt(), fast.size)
        assertEquals((input.size / 0.7f).toInt(), slow.size)
        assertEquals(1.5, crossingsPerSecond(fast) / base, 0.05)
        assertEquals(0.7, crossingsPerSecond(slow) / base, 0.05)
    }

    @Test
    fun echoRepeatsTheSoundFadingAndLoudSoundIsClamped() {
        // One second of silence with isolated impulses, so each echo lands on an otherwise zero
        // sample.
        val input = ShortArray(rate)
        input[0] = 10000
        input[10] = 30000
        input[rate / 4 + 10] = 30000
        val out = render(5, input)
        // The impulse of 10000 at frame 0 reappears a quarter second later (frame 2000) at half
        // strength, then at frame 4000 at a quarter strength.
        assertEquals(5000, out[rate / 4].toInt())
        assertEquals(2500, out[rate / 2].toInt())
        // Frame 2010 holds 30000 plus the 15000 echo of frame 10, which is 45000. That exceeds the
        // 16-bit range and is expected to clamp to 32767.
        assertEquals(32767, out[rate / 4 + 10].toInt())
    }

    @Test
    fun everyEffectIsDifferentAndRepeatable() {
        assertEquals(VoiceEffects.voiceNameRes.size, VoiceChangeControl.EFFECTS.size)
        // Mixes 220 Hz with a half-amplitude 530 Hz tone so that effects acting on different
        // frequencies give distinguishable results.
        val input = ShortArray(rate) { (sine(220.0, rate)[it] + sine(530.0, rate)[it] / 2).toShort() }
        val outputs = VoiceChangeControl.EFFECTS.indices.map { render(it, input) }
        // Effect 0 must return the input unchanged.
        assertArrayEquals(input, outputs[0])
        for (i in outputs.indices) {
            // Rendering again must match exactly, so no effect may depend on randomness or
            // leftover state.
            assertArrayEquals(outputs[i], render(i, input))
            for (j in i + 1 until outputs.size) assertFalse("$i and $j", outputs[i].contentEquals(outputs[j]))
        }
    }

    @Test
    fun savedEffectHasTheLengthEffectDurationTells() {
        val pcm = File(RuntimeEnvironment.getApplication().cacheDir, "in.pcm")
        val bytes = ByteBuffer.allocate(2 * 3 * rate).order(ByteOrder.LITTLE_ENDIAN)
        bytes.asShortBuffer().put(sine(300.0, 3 * rate))
        pcm.writeBytes(bytes.array())
        val wav = File(pcm.parent, "in.wav").absolutePath
        pcmToWav(pcm.path, wav, rate, 1, 16)
        val control = VoiceChangeControl(wav)
        for (id in VoiceChangeControl.EFFECTS.indices) {
            // Each call must write the chosen effect's rendering to `voiceChangeFile`, which is
            // read back immediately.
            control.setEffectName(id + 100, "effect $id")
            val saved = AudioFileInfo.fromFile(File(AppStorageUtil.voiceChangeFile()))
            assertEquals(rate, saved.sampleRate)
            // The data is 16-bit mono, so bytes/2 gives frames and ×1000/rate gives milliseconds,
            // truncated the same way as `effectDuration`.
            assertEquals(control.effectDuration(id), saved.dataLength / 2 * 1000 / rate)
        }
        // The 3 s input at speed 1.5 gives 2000 ms. At speed 0.7 it gives 3000/0.7 = 4285.7,
        // truncated to 4285.
        assertEquals(2000L, control.effectDuration(3))
        assertEquals(4285L, control.effectDuration(4))
    }
}
