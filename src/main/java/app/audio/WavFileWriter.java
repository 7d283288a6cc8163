/*
 * Creates a WAV file at the app's recording path, writes a 44-byte PCM header whose two size
 * fields are zero, appends raw audio bytes, and at the end closes the stream and patches both
 * sizes in place. Calls go createAudioFile, then write as often as needed, then doneWriting. I/O
 * errors are printed, not thrown; if output was never opened it stays null, and write and
 * doneWriting then do nothing.
 */
package app.audio;

import android.media.AudioFormat;

import app.analytics.AppStorageUtil;
import app.analytics.FileUtil;
import app.analytics.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WavFileWriter {

  /** Destination file */
  public File file;
  /** Sample rate written into the WAV header */
  public int sampleRate;
  /** Used to write data to {@link #file} */
  public FileOutputStream output;

  /** Create audio file and write the WAV header */
  void createAudioFile() {
    LogUtils.warning("AudioSaveHelper", "creating file");
    file = new File(AppStorageUtil.recordingFilePath());
    if (file.exists()) {
      FileUtil.delete(file);
    }
    // Ensures the parent directory exists and an empty file is present before the stream opens.
    createFile(file);
    try {
      output = getFileOutputStream();
      writeWavHeader();
    } catch (final IOException e) {
      e.printStackTrace();
    }
  }

  /** Helper method for {@link #createAudioFile()} */
  private void createFile(final File destFile) {
    if (destFile != null) {
      if (destFile.exists()) {
        if (!destFile.isFile()) {
          // TODO: What should we do here? It exists but is not a file.
        }
      } else if (FileUtil.createDir(destFile.getParentFile())) {
        try {
          //noinspection ResultOfMethodCallIgnored
          destFile.createNewFile();
        } catch (final IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /** @return an open FileOutputStream on {@link #file}. */
  private FileOutputStream getFileOutputStream() throws IOException {
    return new FileOutputStream(file);
  }

  void writeWavHeader() throws IOException {
    writeWavHeader(output, AudioFormat.CHANNEL_IN_MONO,
        this.sampleRate, AudioFormat.ENCODING_PCM_16BIT);
  }

  public final void writeWavHeader(final OutputStream out, final int channels, int sampleRate,
      final int encoding) throws IOException {
    // Only mono or stereo masks and 8-bit, 16-bit or float PCM encodings are accepted; any other
    // value throws before anything is written.
    final short channelsShort;
    if (channels == AudioFormat.CHANNEL_IN_MONO) {
      channelsShort = 1;
    } else if (channels == AudioFormat.CHANNEL_IN_STEREO) {
      channelsShort = 2;
    } else {
      throw new IllegalArgumentException("Unacceptable channel mask");
    }
    final short bitDepth;
    if (encoding == AudioFormat.ENCODING_PCM_16BIT) {
      bitDepth = 16;
    } else if (encoding == AudioFormat.ENCODING_PCM_8BIT) {
      bitDepth = 8;
    } else if (encoding == AudioFormat.ENCODING_PCM_FLOAT) {
      bitDepth = 32;
    } else {
      throw new IllegalArgumentException("Unacceptable encoding");
    }

    // The 14 fmt fields in little-endian order: channels, rate, byte rate, block align, bits per
    // sample. For 8000 Hz mono 16-bit that is 1, 8000, 8000*1*2 = 16000, 1*2 = 2 and 16.
    final ByteBuffer b = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN);
    b.putShort(channelsShort)
        .putInt(sampleRate)
        .putInt(sampleRate * channelsShort * (bitDepth / 8))
        .putShort((short) (channelsShort * (bitDepth / 8)))
        .putShort(bitDepth);
    final byte[] data = b.array();

    // RIFF tag, a zero RIFF size at offset 4, WAVE, the fmt chunk id, chunk length 16 and format
    // tag 1 for PCM.
    out.write(new byte[] {
        'R', 'I', 'F', 'F', 0, 0, 0, 0, 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0,
    });

    out.write(data);

    // Data chunk id and a zero size at offset 40, totalling 22 + 14 + 8 = 44 header bytes.
    out.write(new byte[] { 'd', 'a', 't', 'a', 0, 0, 0, 0, });
  }

  public final void updateHeaderSizes(final File recordFile) throws IOException {
    // RIFF size is the file length minus its 8-byte tag and size field; data size is the length
    // minus the 44-byte header. A 16044-byte file gives 16036 and 16000.
    final byte[] values = ByteBuffer.allocate(8)
        .order(ByteOrder.LITTLE_ENDIAN)
        .putInt((int) (recordFile.length() - 8))
        .putInt((int) (recordFile.length() - 44))
        .array();
    RandomAccessFile raf = null;

    try {
      raf = new RandomAccessFile(recordFile, "rw");
      raf.seek(4);
      raf.write(values, 0, 4);

      raf.seek(40);
      raf.write(values, 4, 4);
    } finally {
      if (raf != null) {
        try {
          raf.close();
        } catch (final IOException e) {
        }
      }
    }
  }

  public void doneWriting() {
    try {
      if (output != null) {
        // The stream is closed before patching, so the length read reflects every written byte.
        output.close();
        updateHeaderSizes(file);
        LogUtils.debug("AudioSaveHelper", "Record Complete."+ " Saving and closing");
      }
    } catch (final IOException e) {
      file.deleteOnExit();
      e.printStackTrace();
    }
  }

  public void write(final byte[] buffer) {
    try {
      if (output != null) {
        // The whole array is written, whatever count the caller actually filled.
        output.write(buffer, 0, buffer.length);
      }
    } catch (final IOException e) {
      e.printStackTrace();
    }
  }
}
