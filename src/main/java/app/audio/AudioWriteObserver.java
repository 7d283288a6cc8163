package app.audio;

import s.a.t.a;

/** Class that handles writing data to file. Set as a pipeline for {@link AudioRecorder} sources */
public class AudioWriteObserver extends a<byte[]> {

  public final AudioRecorder recorder;

  public AudioWriteObserver(final AudioRecorder recorder) {
    this.recorder = recorder;
  }

  /**
   * The source emits recorder.buffer itself, so writing that field writes the emitted array.
   */
  @Override public void a(final byte[] byteOut) {
    recorder.fileWriter.write(recorder.buffer);
  }

  @Override public void a(final Throwable t) {
  }

  /**
   * The file is finalized first. Then setting IDLE and notifying releases any stopRecording call
   * waiting on the lock.
   */
  @Override public void a() {
    recorder.fileWriter.doneWriting();

    synchronized (recorder.lock) {
      recorder.state = AudioRecorder.STATE_IDLE;
      recorder.lock.notifyAll();
    }
  }

}
