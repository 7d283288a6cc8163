/*
 * Pairs a new AudioRecorder with a subscription handle and a state starting at NO_INIT.
 */
package app.audio;

import io.reactivex.disposables.Disposable;

public class RecordingSession {

  public AudioRecorder recorder;
  public Disposable subscription;
  public RecordState state;

  public RecordingSession() {
    recorder = new AudioRecorder();
    state = RecordState.NO_INIT;
  }
}
