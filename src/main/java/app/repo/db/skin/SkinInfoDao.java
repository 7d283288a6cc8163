/*
 * Declares lookup, insertion and update of a skin's locally stored info, keyed by an int id.
 */
package app.repo.db.skin;

import com.almefen.sound.show.repo.db.table.skin.SkinLocalInfoBean;

public interface SkinInfoDao {
  /**
   * The row of the skin, or null when none was stored for it.
   */
  SkinLocalInfoBean findById(int id);

  void insert(SkinLocalInfoBean skinInfo);

  void update(SkinLocalInfoBean skinInfo);
}
