package app.audio;

import s.a.n.b;

public class RecordingSession {

  public AudioRecorder recorder;
  public b subscription;
  public RecordState state;

  /**
   * A session starts as NO_INIT, with its recorder created immediately.
   */
  RecordingSession() {
    recorder = new AudioRecorder();
    state = RecordState.NO_INIT;
  }
}
