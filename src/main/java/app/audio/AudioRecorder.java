package app.audio;

import android.media.AudioFormat;
import android.media.MediaRecorder;

import app.analytics.LogUtils;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableCreate;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class AudioRecorder {

  /**
   * Each tick counts as one second of elapsed recording.
   */
  private static final int INIT_TICK_COUNT = 0;
  private static final long TICK_INTERVAL_MS = 1000L;
  public int sampleRate = 8000;
  private static final int EMPTY_VALUES = 0;
  private static final int SECONDS_IN_HOUR = 3600;
  private static final int SECONDS_IN_MINUTE = 60;

  /** Recording states held in {@link #state} */
  static final int STATE_ERROR = -1;
  /**
   * The read loop keeps going only while the state is STATE_RECORDING. Any other value ends it
   * after the current read.
   */
  static final int STATE_IDLE = 0;
  static final int STATE_STARTING = 1;
  static final int STATE_STOPPING = 2;
  static final int STATE_RECORDING = 3;

  public final Object lock = new Object();
  public volatile int state;

  /** Buffer which is passed to file writer */
  public byte[] buffer;

  public final Flowable<byte[]> flowable;
  /** Pipe that allows data to be passed before disposed */
  public final PublishProcessor<byte[]> processor;

  public final CompositeDisposable disposable = new CompositeDisposable();
  public final AtomicLong tickCount = new AtomicLong(INIT_TICK_COUNT);
  public final AtomicBoolean stopped = new AtomicBoolean(false);
  public final BehaviorProcessor<ElapsedTime> subject = BehaviorProcessor.create();

  /** Helper class which persists states elapsed recording in a human friendly way */
  public static class ElapsedTime {
    public long seconds = EMPTY_VALUES;
    public long minutes = EMPTY_VALUES;
    public long hours = EMPTY_VALUES;
    public long millis = EMPTY_VALUES;
  }

  public boolean shouldContinue(final Long tick) {
    return !stopped.get();
  }

  public ElapsedTime elapsed;

  public ElapsedTime nextElapsed(final Long tick) {
    final long count = tickCount.incrementAndGet();
    final ElapsedTime elapsed = new ElapsedTime();
    // Example: count = 3725 gives millis 3,725,000, hours 1 and a remainder of 125, which is
    // minutes 2 and seconds 5. Hours have no upper bound.
    elapsed.millis = count * TICK_INTERVAL_MS;
    elapsed.hours = count / SECONDS_IN_HOUR;

    final long absoluteSeconds = count % SECONDS_IN_HOUR;
    elapsed.minutes = absoluteSeconds / SECONDS_IN_MINUTE;
    elapsed.seconds = absoluteSeconds % SECONDS_IN_MINUTE;
    this.elapsed = elapsed;
    return elapsed;
  }

  public void stopRecording() {
    // This volatile read skips the lock when nothing is recording.
    if (state != STATE_IDLE) {
      synchronized (lock) {
        int current = state;
        if (current == STATE_STARTING
            || current == STATE_RECORDING) {
          // Moving to STOPPING ends the read loop. The source then completes, and the observer's
          // completion sets IDLE.
          state = STATE_STOPPING;
          current = STATE_STOPPING;
        }

        // Wait for stopping to complete. Only get out of the loop
        // once the state is no longer the stopping state.
        do {
          if (current != STATE_IDLE) {
            try {
              lock.wait();
            } catch (InterruptedException e) {
              // just go around the loop again if interrupted
            }
          }
          // The state is re-read after every wake-up, including an interrupt or a spurious
          // wake-up, so the loop exits only once the state leaves STOPPING.
          current = state;
        } while (current == STATE_STOPPING);
      }
    }
    disposable.dispose();
  }

  public WavFileWriter fileWriter = new WavFileWriter();

  public AudioRecorder() {
    final FlowableOnSubscribe<byte[]> source = emitter -> {
      final android.media.AudioRecord audioRecord =
          new android.media.AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
              AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096);

      // Init file writer and write the header
      fileWriter.createAudioFile();

      //recording is started
      try {
        // Only STARTING is promoted. Any other state is left as it is, so the do-while below reads
        // at most one buffer before exiting.
        if (state == STATE_STARTING) state = STATE_RECORDING;

        audioRecord.startRecording();
        final int bufSize = 4096;
        // One 4096-byte array is reused for every read, so each emission hands out the same
        // instance. At 8000 Hz mono 16-bit, that is 2048 samples, about 256 ms.
        buffer = new byte[bufSize];

        // read while the state stays recording
        do {
          if (!stopped.get()) {
            // Capture audio from the mic and transfer it to the buffer
            final int numberOfBytes = audioRecord.read(buffer, 0, bufSize);
            emitter.onNext(buffer);

            // After writing to buffer, it is passed to filewriter in write observable, or ignored

            if (numberOfBytes <= 0) {
              LogUtils.debug(AudioRecorder.class.getSimpleName(), "error: " + numberOfBytes);
              // error flag. It ends the loop, and the completion below finalizes the file and sets
              // IDLE; stopRecording() here would wait for that completion on this same thread.
              state = STATE_ERROR;
            }
          }
        } while (state == STATE_RECORDING);
      } finally {
        // The recorder is released even if a read or an emission throws. Completion is signalled
        // only after the loop exits normally.
        audioRecord.release();
      }

      // Notify any interested parties that recording is done
      emitter.onComplete();
    };
    final BackpressureStrategy mode = BackpressureStrategy.DROP;
    ObjectHelper.requireNonNull(source, "source is null");
    ObjectHelper.requireNonNull(mode, "mode is null");
    flowable = new FlowableCreate<>(source, mode);

    processor = PublishProcessor.create();
  }
}
