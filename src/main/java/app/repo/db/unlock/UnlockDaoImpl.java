/*
 * Answers UnlockDao with a single bound SELECT on unlock_bean, building an UnlockBean from the
 * first matching row or returning null.
 */
package app.repo.db.unlock;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.almefen.sound.show.repo.db.table.unlock.UnlockBean;

public final class UnlockDaoImpl implements UnlockDao {
  public final RoomDatabase database;

  public UnlockDaoImpl(final RoomDatabase database) {
    this.database = database;
  }

  @Override
  public UnlockBean queryUnlock(int type, long typeId) {
    // Two placeholders, bound as type then typeId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM unlock_bean WHERE type = ? AND typeId = ? LIMIT 1", 2);
    _statement.bindLong(1, type);
    _statement.bindLong(2, typeId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // moveToFirst is false on an empty result, so no match returns null instead of reading an
      // empty cursor.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      return new UnlockBean(
          _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
          _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "type")),
          _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "typeId")));
    } finally {
      // Runs on every exit, including the early null return, so the cursor and the pooled query
      // are always released.
      _cursor.close();
      _statement.release();
    }
  }
}
