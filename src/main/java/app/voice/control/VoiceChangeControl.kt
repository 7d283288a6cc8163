/*
 * Loads the recording once, lazily, as interleaved 16-bit samples and renders an effect by running
 * process over all of them; selectEffect plays the result on a background thread, setEffectName
 * writes it as a WAV, and effectDuration computes its length without rendering. The playing field
 * marks the one current preview, and the writer thread stops once it no longer matches. The first
 * call of any of these reads, and if needed decodes, the file on the calling thread.
 */
package app.voice.control

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import app.analytics.AppStorageUtil
import app.analytics.LogUtils
import app.audio.AudioFileInfo
import app.audio.WavFileWriter
import app.audio.decode.AudioConverter
import app.audio.decode.DecodeListener
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.concurrent.thread
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * The voice-change engine, on the 16-bit PCM of the recording at path: selectEffect previews an effect of
 * VoiceEffects through an AudioTrack (-1 stops), setEffectName(id + 100, name) saves it to
 * AppStorageUtil.voiceChangeFile(), effectDuration gives the length of its output.
 */
class VoiceChangeControl(private val path: String) {

    /** One effect: pitch keeps the length, speed divides it, then echo, ring modulation and tremolo. */
    class Effect(
        val pitch: Float = 1f,
        val speed: Float = 1f,
        val echoMs: Int = 0,
        val echoGain: Float = 0f,
        val ringHz: Float = 0f,
        val tremoloHz: Float = 0f,
    )

    /**
     * lazy is synchronized by default, so concurrent first calls read the file once; if read
     * throws, the next access tries again.
     */
    private val source: Pair<AudioFileInfo, ShortArray> by lazy { read() }

    /**
     * Volatile so the preview thread sees onStop or a newer selectEffect replace its track.
     */
    @Volatile
    private var playing: AudioTrack? = null

    fun selectEffect(id: Int) {
        onStop()
        if (id < 0) return
        val (info, _) = source
        val bytes = toBytes(render(id))
        // 16384 is the track's buffer in bytes; the loop below writes 8192 bytes, half of it, at a
        // time.
        val track = AudioTrack(
            AudioManager.STREAM_MUSIC, info.sampleRate,
            if (info.channels == 2) AudioFormat.CHANNEL_OUT_STEREO else AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT, 16384, AudioTrack.MODE_STREAM
        )
        playing = track
        thread(name = "voice-preview") {
            try {
                track.play()
                var offset = 0
                // a newer selectEffect or onStop ends this preview after the chunk being written
                while (offset < bytes.size && playing === track) {
                    val written = track.write(bytes, offset, minOf(8192, bytes.size - offset))
                    // A zero or negative result (an error code) ends the preview instead of
                    // looping.
                    if (written <= 0) break
                    offset += written
                }
                track.stop()
            } catch (e: Exception) {
                LogUtils.error(TAG, "preview error", e)
            } finally {
                track.release()
            }
        }
    }

    fun effectDuration(id: Int): Long {
        val (info, pcm) = source
        // Frames are per-channel samples: 96000 stereo samples at 48000 Hz are 48000 frames, 1000
        // ms, or 666 ms at speed 1.5 (32000 frames); 1000L keeps the product in Long.
        return outFrames(effect(id), pcm.size / info.channels) * 1000L / info.sampleRate
    }

    /**
     * Ids from 100 on are the save of effect id - 100: it is rendered into AppStorageUtil.voiceChangeFile().
     */
    fun setEffectName(effectId: Int, name: String) {
        val (info, _) = source
        val out = File(AppStorageUtil.voiceChangeFile())
        val writer = WavFileWriter()
        FileOutputStream(out).use {
            writer.writeWavHeader(
                it,
                if (info.channels == 2) AudioFormat.CHANNEL_IN_STEREO else AudioFormat.CHANNEL_IN_MONO,
                info.sampleRate,
                AudioFormat.ENCODING_PCM_16BIT
            )
            // % 100 turns 105 into effect 5; an id under 100 is used as is.
            it.write(toBytes(render(effectId % 100)))
        }
        // Runs after use has closed the stream, so the data length on disk is final when the sizes
        // are patched.
        writer.updateHeaderSizes(out)
        LogUtils.warning(TAG, "effect $name saved to ${out.absolutePath}")
    }

    fun onStop() {
        playing = null
    }

    fun onDestroy() {
        onStop()
    }

    private fun render(id: Int): ShortArray {
        val (info, pcm) = source
        return process(effect(id), pcm, info.channels, info.sampleRate)
    }

    /** The recording's format and samples; a file that is not a WAV is decoded first. */
    private fun read(): Pair<AudioFileInfo, ShortArray> {
        var file = File(path)
        if (!isWav(file)) {
            // A fixed temp file, overwritten on each such load; it is read as soon as convert
            // returns, and the listener callbacks do nothing.
            val decoded = File(AppStorageUtil.tempDir, "voice_change_source.wav")
            AudioConverter.getInstance().convert(path, decoded.absolutePath, object : DecodeListener {
                override fun onDecodeSuccess() {}
                override fun onDecodeFail() {}
                override fun onDecodeTime(validTime: Int) {}
            })
            file = decoded
        }
        val info = AudioFileInfo.fromFile(file)
        if (info.bitsPerSample != 16) throw IllegalArgumentException("only 16-bit PCM: $path")
        val bytes = ByteArray(info.dataLength.toInt())
        RandomAccessFile(file, "r").use {
            it.seek(info.dataOffset)
            it.readFully(bytes)
        }
        val samples = ShortArray(bytes.size / 2)
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples)
        return Pair(info, samples)
    }

    private fun isWav(file: File): Boolean {
        val magic = ByteArray(4)
        file.inputStream().use { it.read(magic) }
        return String(magic) == "RIFF"
    }

    companion object {
        private const val TAG = "VoiceChangeControl"

        /** By effect id, in the order of VoiceEffects.voiceNameRes. */
        val EFFECTS = arrayOf(
            Effect(), // 原声
            Effect(pitch = 1.5f), // 萝莉
            Effect(pitch = 0.7f), // 大叔
            Effect(speed = 1.5f), // 快放
            Effect(speed = 0.7f), // 慢放
            Effect(echoMs = 250, echoGain = 0.5f), // 回声
            Effect(ringHz = 50f), // 机器人
            Effect(tremoloHz = 8f), // 颤音
        )

        private fun effect(id: Int) = EFFECTS[id]

        /** Only a speed change changes the length: frames / speed. */
        fun outFrames(effect: Effect, frames: Int): Int =
            if (effect.speed == 1f) frames else (frames / effect.speed).toInt()

        /** Applies the effect to interleaved 16-bit samples of the given channel count. */
        fun process(effect: Effect, pcm: ShortArray, channels: Int, sampleRate: Int): ShortArray {
            val frames = pcm.size / channels
            val outFrames = outFrames(effect, frames)
            val out = ShortArray(outFrames * channels)
            // Each channel is taken out of its interleaved slots c, c + channels, …, processed as
            // floats, and written back to the same slots.
            for (c in 0 until channels) {
                var x = FloatArray(frames) { pcm[it * channels + c].toFloat() }
                // 40 ms grains
                if (effect.pitch != 1f) x = pitchShift(x, effect.pitch, sampleRate / 25)
                // Reads x at it * speed: speed 1.5 reads 0, 1.5, 3, …, so the output is a third
                // shorter and higher.
                if (effect.speed != 1f) x = FloatArray(outFrames) { at(x, it * effect.speed) }
                if (effect.echoMs > 0) {
                    // 250 ms at 48000 Hz is 12000 samples; the loop adds onto x in place going
                    // forward, so echoes feed back into later echoes.
                    val delay = sampleRate * effect.echoMs / 1000
                    for (i in delay until x.size) x[i] += effect.echoGain * x[i - delay]
                }
                for (i in x.indices) {
                    val t = i.toDouble() / sampleRate
                    var v = x[i]
                    if (effect.ringHz > 0) v *= sin(2 * PI * effect.ringHz * t).toFloat()
                    if (effect.tremoloHz > 0) v *= (0.6 + 0.4 * sin(2 * PI * effect.tremoloHz * t)).toFloat()
                    // Rounded and clamped to 16 bits, so gain from echo saturates instead of
                    // wrapping.
                    out[i * channels + c] = v.roundToInt().coerceIn(-32768, 32767).toShort()
                }
            }
            return out
        }

        /**
         * Delay-line pitch shifter: two taps half a grain apart move through the input at ratio times its speed, each
         * fading in and out over its grain, so the pitch changes and the length stays.
         */
        private fun pitchShift(x: FloatArray, ratio: Float, grain: Int): FloatArray {
            val y = FloatArray(x.size)
            for (n in x.indices) {
                // The delay moves by 1 - ratio per sample and wraps into [0, grain): at ratio 1.5
                // it shrinks by 0.5 a sample, so the read position n - d advances 1.5 per sample
                // and pitch rises by 1.5.
                val delay = ((1 - ratio) * n).mod(grain.toFloat())
                for (k in 0..1) {
                    // The second tap is half a grain later; their triangular weights always add up
                    // to 1, so one tap wrapping at weight 0 is covered by the other at full
                    // weight.
                    val d = (delay + k * grain / 2f) % grain
                    y[n] += (1 - abs(2 * d / grain - 1)) * at(x, n - d)
                }
            }
            return y
        }

        /** Linear interpolation of x at a fractional position; silence outside it. */
        private fun at(x: FloatArray, pos: Float): Float {
            if (pos < 0) return 0f
            val i = pos.toInt()
            // The last sample has no right neighbour and is returned as is; past it reads 0.
            if (i + 1 >= x.size) return if (i < x.size) x[i] else 0f
            val f = pos - i
            // pos 2.25 gives 0.75 * x[2] + 0.25 * x[3].
            return x[i] * (1 - f) + x[i + 1] * f
        }

        private fun toBytes(samples: ShortArray): ByteArray {
            val buffer = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
            buffer.asShortBuffer().put(samples)
            return buffer.array()
        }
    }
}
