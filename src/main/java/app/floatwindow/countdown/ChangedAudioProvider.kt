/*
 * Each invoke calls AudioRepositoryImpl.getChangedAudio again; nothing is cached between calls.
 */
package app.floatwindow.countdown

import app.repo.AudioRepositoryImpl

/**
 * Typed as Function0<Any> so ListLoadJob can take either tab provider.
 */
object ChangedAudioProvider : Function0<Any> {
    override fun invoke(): Any {
        return AudioRepositoryImpl.getInstance().getChangedAudio()
    }
}
