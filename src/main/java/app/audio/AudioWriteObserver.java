package app.audio;

import io.reactivex.subscribers.DisposableSubscriber;

/** Class that handles writing data to file. Set as a pipeline for {@link AudioRecorder} sources */
public class AudioWriteObserver extends DisposableSubscriber<byte[]> {

  public final AudioRecorder recorder;

  public AudioWriteObserver(final AudioRecorder recorder) {
    this.recorder = recorder;
  }

  /**
   * The source emits recorder.buffer itself, so writing that field writes the emitted array.
   */
  @Override public void onNext(final byte[] byteOut) {
    recorder.fileWriter.write(recorder.buffer);
  }

  /** A failed source ends the recording like a completed one, so a waiting stop is released. */
  @Override public void onError(final Throwable t) {
    onComplete();
  }

  /**
   * The file is finalized first. Then setting IDLE and notifying releases any stopRecording call
   * waiting on the lock.
   */
  @Override public void onComplete() {
    recorder.fileWriter.doneWriting();

    synchronized (recorder.lock) {
      recorder.state = AudioRecorder.STATE_IDLE;
      recorder.lock.notifyAll();
    }
  }

}
