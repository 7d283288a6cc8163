package app.repo.db.audio;

import com.almefen.sound.show.repo.db.table.audio.AudioTraversal;

import o.s.e;
import o.s.l;
import o.s.p_2;
import o.u.a.f.f_2;

public final class AudioTraversalDaoImpl implements AudioTraversalDao {
  public final l database;

  public final e<AudioTraversal> insertAdapter;

  public final p_2 deleteAdapter;

  public AudioTraversalDaoImpl(final l database) {
    this.database = database;
    this.insertAdapter = new e<AudioTraversal>(database) {
      @Override
      public void a(f_2 statement, Object item) {
        AudioTraversal value = (AudioTraversal) item;
        statement.a.bindLong(1, value.getId());
        if (value.getFileUri() == null) {
          statement.a.bindNull(2);
        } else {
          statement.a.bindString(2, value.getFileUri());
        }
        if (value.getFileName() == null) {
          statement.a.bindNull(3);
        } else {
          statement.a.bindString(3, value.getFileName());
        }
      }

      @Override
      public String c() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id. OR
        // IGNORE skips a row whose id already exists instead of failing.
        return "INSERT OR IGNORE INTO `audio_traversal` (`id`,`file_uri`,`file_name`) VALUES (nullif(?, 0),?,?)";
      }
    };
    this.deleteAdapter = new p_2(database) {
      @Override
      public String c() {
        // Removes every row of audio_traversal, with no filter.
        final String query = "DELETE FROM audio_traversal";
        return query;
      }
    };
  }

}
