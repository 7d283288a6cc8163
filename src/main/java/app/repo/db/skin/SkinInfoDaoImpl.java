package app.repo.db.skin;

import android.database.Cursor;

import com.almefen.sound.show.repo.db.table.skin.SkinLocalInfoBean;

import o.b.a.p_2;
import o.s.d;
import o.s.e;
import o.s.l;
import o.s.n;
import o.u.a.f.f_2;

public final class SkinInfoDaoImpl implements SkinInfoDao {
  public final l database;

  public final d<SkinLocalInfoBean> updateAdapter;

  public SkinInfoDaoImpl(final l database) {
    this.database = database;
    new e<SkinLocalInfoBean>(database) {
      @Override
      public void a(f_2 statement, Object item) {
        SkinLocalInfoBean value = (SkinLocalInfoBean) item;
        statement.a.bindLong(1, value.getId());
        final int tmp = value.isLike() ? 1 : 0;
        statement.a.bindLong(2, tmp);
        statement.a.bindLong(3, value.getLikeCount());
      }

      @Override
      public String c() {
        return "INSERT OR REPLACE INTO `skin_info` (`id`,`isLike`,`likeCount`) VALUES (nullif(?, 0),?,?)";
      }
    };
    this.updateAdapter = new d<SkinLocalInfoBean>(database) {
      @Override
      public void a(f_2 statement, Object item) {
        SkinLocalInfoBean value = (SkinLocalInfoBean) item;
        statement.a.bindLong(1, value.getId());
        final int tmp = value.isLike() ? 1 : 0;
        statement.a.bindLong(2, tmp);
        statement.a.bindLong(3, value.getLikeCount());
        statement.a.bindLong(4, value.getId());
      }

      @Override
      public String c() {
        // The bean's id is bound twice, once as the new id and once in WHERE. For id 5 this runs
        // SET `id` = 5 … WHERE `id` = 5, so the key never changes.
        return "UPDATE OR REPLACE `skin_info` SET `id` = ?,`isLike` = ?,`likeCount` = ? WHERE `id` = ?";
      }
    };
  }

  @Override
  public SkinLocalInfoBean findById(int id) {
    final String _sql = "SELECT * from `skin_info` WHERE id=?";
    final n _statement = n.a(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.database.b();
    final l __db = this.database;
    final Cursor _cursor = o.s.u.b.a(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = p_2.a(_cursor, "id");
      final int _cursorIndexOfIsLike = p_2.a(_cursor, "isLike");
      final int _cursorIndexOfLikeCount = p_2.a(_cursor, "likeCount");
      final SkinLocalInfoBean _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpIsLike;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLike);
        // Any nonzero stored value reads as true. The adapters above only ever bind 1 or 0.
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
      _statement.b();
    }
  }

}
