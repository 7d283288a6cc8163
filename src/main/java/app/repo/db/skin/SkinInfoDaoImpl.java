/*
 * Reads, inserts and updates skin_info rows, each holding an id, a like flag and a like count.
 * Both write paths bind the flag as 1 or 0, and findById() turns it back into a boolean. Each
 * write runs in its own transaction. The read borrows a pooled query and returns it in finally.
 */
package app.repo.db.skin;

import android.database.Cursor;

import com.almefen.sound.show.repo.db.table.skin.SkinLocalInfoBean;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SkinInfoDaoImpl implements SkinInfoDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<SkinLocalInfoBean> insertAdapter;

  public final EntityDeletionOrUpdateAdapter<SkinLocalInfoBean> updateAdapter;

  public SkinInfoDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<SkinLocalInfoBean>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, SkinLocalInfoBean value) {
        statement.bindLong(1, value.getId());
        final int tmp = value.isLike() ? 1 : 0;
        statement.bindLong(2, tmp);
        statement.bindLong(3, value.getLikeCount());
      }

      @Override
      public String createQuery() {
        // An id already present replaces that row, while an id of 0 becomes NULL through nullif
        // and gets a new row. Inserting (0, true, 3) twice gives two rows; inserting (7, true, 3)
        // twice leaves one.
        return "INSERT OR REPLACE INTO `skin_info` (`id`,`isLike`,`likeCount`) VALUES (nullif(?, 0),?,?)";
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<SkinLocalInfoBean>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, SkinLocalInfoBean value) {
        statement.bindLong(1, value.getId());
        final int tmp = value.isLike() ? 1 : 0;
        statement.bindLong(2, tmp);
        statement.bindLong(3, value.getLikeCount());
        // The fourth slot is the WHERE id, so SET id writes back the same value and no row changes
        // its key. A bean (5, false, 12) binds 5, 0, 12, 5.
        statement.bindLong(4, value.getId());
      }

      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `skin_info` SET `id` = ?,`isLike` = ?,`likeCount` = ? WHERE `id` = ?";
      }
    };
  }

  @Override
  public SkinLocalInfoBean findById(int id) {
    final String _sql = "SELECT * from `skin_info` WHERE id=?";
    // One argument slot; release() in finally returns the query to the pool even if reading
    // throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.database.assertNotSuspendingTransaction();
    final RoomDatabase __db = this.database;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "isLike");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
      final SkinLocalInfoBean _result;
      // Only the first row is read, and since id is the primary key at most one can match. No
      // match gives null, not an exception.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpIsLike;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLike);
        // Any nonzero stored value reads as liked.
        _tmpIsLike = _tmp != 0;
        final int _tmpLikeCount;
        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _result = new SkinLocalInfoBean(_tmpId,_tmpIsLike,_tmpLikeCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final SkinLocalInfoBean skinInfo) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertAdapter.insert(skinInfo);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void update(final SkinLocalInfoBean skinInfo) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // handle() returns the number of changed rows, which is dropped here, so an id with no row
      // changes nothing and is not reported.
      this.updateAdapter.handle(skinInfo);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}
