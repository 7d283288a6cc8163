/*
 * AudioConverter calls onDecodeTime and then onDecodeSuccess after a good decode, and only
 * onDecodeFail otherwise.
 */
package app.audio.decode

/**
 * Result of one AudioConverter.convert call; validTime is the decoded length in milliseconds.
 */
interface DecodeListener {
    fun onDecodeSuccess()

    fun onDecodeFail()

    fun onDecodeTime(validTime: Int)
}
