/*
 * Implements PacketRepository directly on Room's runtime classes: one insertion adapter and four
 * precompiled UPDATE statements are built per database, every write runs in a transaction, and
 * every read goes through query, which maps whole voice_packet rows into BraroMexBean. The shared
 * statements and executeUpdate are reachable from PacketUpdateTask, which borrows
 * updateShareAdapter the same way the update methods here do. A borrowed statement must be
 * released after use; executeUpdate does this in its finally block.
 */
package app.repo.db.dao.braromex;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean;

import java.util.ArrayList;
import java.util.List;

public final class PacketRepositoryImpl implements PacketRepository {
  public final RoomDatabase db;

  public final EntityInsertionAdapter<BraroMexBean> insertAdapter;

  /**
   * SharedSQLiteStatement compiles its SQL once; acquire hands out that statement while it is free
   * and a new one while it is held, and release frees it again.
   */
  public final SharedSQLiteStatement updateVoiceAdapter;

  public final SharedSQLiteStatement updateFileAdapter;

  public final SharedSQLiteStatement updateCollectAdapter;

  public final SharedSQLiteStatement updateShareAdapter;

  public PacketRepositoryImpl(final RoomDatabase db) {
    this.db = db;
    this.insertAdapter = new EntityInsertionAdapter<BraroMexBean>(db) {
      @Override
      public void bind(SupportSQLiteStatement statement, BraroMexBean value) {
        // Bind order must follow the column list in createQuery, 13 placeholders with id first;
        // bindString throws on null, so name, url, fileUrl and both category names must be
        // non-null.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getVoiceId());
        statement.bindString(3, value.getName());
        statement.bindString(4, value.getUrl());
        statement.bindString(5, value.getFileUrl());
        statement.bindLong(6, value.getFileTime());
        statement.bindLong(7, value.isCollect() ? 1 : 0);
        statement.bindLong(8, value.getCollectPeople());
        statement.bindLong(9, value.getSharePeople());
        statement.bindString(10, value.getVoiceOneName());
        statement.bindString(11, value.getVoiceTwoName());
        statement.bindLong(12, value.getVoiceTwoId());
        statement.bindLong(13, value.getUpdateCollectTime());
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL for an id of 0, which an INTEGER PRIMARY KEY column fills with
        // a new rowid, so a fresh bean with id 0 gets a key while id 7 is stored as 7; OR ABORT
        // makes an existing key throw.
        return "INSERT OR ABORT INTO `voice_packet` (`id`,`voiceId`,`name`,`url`,`fileUrl`,`fileTime`,`isCollect`,`collectPeople`,`sharePeople`,`voiceOneName`,`voiceTwoName`,`voiceTwoId`,`updateCollectTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.updateVoiceAdapter = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "UPDATE voice_packet SET name = ?, url = ? WHERE id = ?";
      }
    };
    this.updateFileAdapter = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "UPDATE voice_packet SET fileUrl = ?, fileTime = ? WHERE id = ?";
      }
    };
    this.updateCollectAdapter = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "UPDATE voice_packet SET isCollect = ?, collectPeople = ?, updateCollectTime = ? WHERE id = ?";
      }
    };
    this.updateShareAdapter = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "UPDATE voice_packet SET sharePeople = ? WHERE id = ?";
      }
    };
  }

  @Override
  public void insertVoice(final BraroMexBean voice) {
    // Room throws here if called from a suspending transaction's thread; the explicit transaction
    // commits only when setTransactionSuccessful is reached, so a throwing insert is rolled back
    // and rethrown.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertAdapter.insert(voice);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateVoice(final long id, final String name, final String url) {
    // Bind indexes follow the placeholders: name, url, then the row id in WHERE.
    final SupportSQLiteStatement _stmt = updateVoiceAdapter.acquire();
    _stmt.bindString(1, name);
    _stmt.bindString(2, url);
    _stmt.bindLong(3, id);
    executeUpdate(updateVoiceAdapter, _stmt);
  }

  @Override
  public void updateFileInfo(final long id, final String fileUrl, final long fileTime) {
    final SupportSQLiteStatement _stmt = updateFileAdapter.acquire();
    _stmt.bindString(1, fileUrl);
    _stmt.bindLong(2, fileTime);
    _stmt.bindLong(3, id);
    executeUpdate(updateFileAdapter, _stmt);
  }

  @Override
  public void updateCollect(final long id, final boolean isCollect, final int collectPeople, final long updateCollectTime) {
    final SupportSQLiteStatement _stmt = updateCollectAdapter.acquire();
    // true is stored as 1 and false as 0, the values getCollectList filters on.
    _stmt.bindLong(1, isCollect ? 1 : 0);
    _stmt.bindLong(2, collectPeople);
    _stmt.bindLong(3, updateCollectTime);
    _stmt.bindLong(4, id);
    executeUpdate(updateCollectAdapter, _stmt);
  }

  /**
   * Runs a bound statement of one of the shared adapters in a transaction and hands it back.
   */
  void executeUpdate(final SharedSQLiteStatement adapter, final SupportSQLiteStatement _stmt) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The count of changed rows is ignored, so an id that matches no row is silently a no-op.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Released after endTransaction and even when execution throws; a statement never released
      // keeps acquire building new ones.
      adapter.release(_stmt);
    }
  }

  @Override
  public List<BraroMexBean> queryVoicesByTwoId(final long voiceTwoId) {
    // The second argument is the placeholder count; the query object is pooled and query releases
    // it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM voice_packet WHERE voiceTwoId = ? ORDER BY id", 1);
    _statement.bindLong(1, voiceTwoId);
    return query(_statement);
  }

  @Override
  public BraroMexBean queryVoiceById(final long voiceId) {
    // No ORDER BY, so if several rows share a voiceId, which one LIMIT 1 returns is up to SQLite.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM voice_packet WHERE voiceId = ? LIMIT 1", 1);
    _statement.bindLong(1, voiceId);
    final List<BraroMexBean> _result = query(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<BraroMexBean> getCollectList() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM voice_packet WHERE isCollect = 1 ORDER BY updateCollectTime DESC", 0));
  }

  private List<BraroMexBean> query(final RoomSQLiteQuery _statement) {
    db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Looked up by name once, so the column order of SELECT * does not matter; a missing column
      // throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUrl");
      final int _cursorIndexOfFileTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTime");
      final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "isCollect");
      final int _cursorIndexOfCollectPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "collectPeople");
      final int _cursorIndexOfSharePeople = CursorUtil.getColumnIndexOrThrow(_cursor, "sharePeople");
      final int _cursorIndexOfVoiceOneName = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceOneName");
      final int _cursorIndexOfVoiceTwoName = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceTwoName");
      final int _cursorIndexOfVoiceTwoId = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceTwoId");
      final int _cursorIndexOfUpdateCollectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateCollectTime");
      final List<BraroMexBean> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Arguments go in BraroMexBean's constructor order; isCollect reads any nonzero int as
        // true.
        _result.add(new BraroMexBean(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.getLong(_cursorIndexOfVoiceId),
            _cursor.getString(_cursorIndexOfName),
            _cursor.getString(_cursorIndexOfUrl),
            _cursor.getString(_cursorIndexOfFileUrl),
            _cursor.getLong(_cursorIndexOfFileTime),
            _cursor.getInt(_cursorIndexOfIsCollect) != 0,
            _cursor.getInt(_cursorIndexOfCollectPeople),
            _cursor.getInt(_cursorIndexOfSharePeople),
            _cursor.getString(_cursorIndexOfVoiceOneName),
            _cursor.getString(_cursorIndexOfVoiceTwoName),
            _cursor.getLong(_cursorIndexOfVoiceTwoId),
            _cursor.getLong(_cursorIndexOfUpdateCollectTime)));
      }
      return _result;
    } finally {
      // Runs on every path, so cursor and pooled query are returned even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
