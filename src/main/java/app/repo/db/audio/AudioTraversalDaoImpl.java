/*
 * Adds rows to audio_traversal one at a time, or clears the whole table. Each call runs in its own
 * transaction. insertAdapter owns the insert statement, and deleteAdapter holds a reusable DELETE
 * that deleteAll() acquires before its transaction and releases after it.
 */
package app.repo.db.audio;

import com.almefen.sound.show.repo.db.table.audio.AudioTraversal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AudioTraversalDaoImpl implements AudioTraversalDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<AudioTraversal> insertAdapter;

  public final SharedSQLiteStatement deleteAdapter;

  public AudioTraversalDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<AudioTraversal>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, AudioTraversal value) {
        statement.bindLong(1, value.getId());
        if (value.getFileUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getFileUri());
        }
        if (value.getFileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getFileName());
        }
      }

      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next id. Under OR IGNORE, a row
        // whose id already exists, or whose file_uri or file_name is null against the NOT NULL
        // columns, is skipped without error.
        return "INSERT OR IGNORE INTO `audio_traversal` (`id`,`file_uri`,`file_name`) VALUES (nullif(?, 0),?,?)";
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM audio_traversal";
      }
    };
  }

  @Override
  public void insert(final AudioTraversal audioTraversal) {
    // Guards against being called from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(audioTraversal);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released after endTransaction() so the shared statement is handed back only once the
      // delete has committed or rolled back.
      deleteAdapter.release(_stmt);
    }
  }
}
