/*
 * Declares the lookup of one unlock record by item type and item id.
 */
package app.repo.db.unlock;

import com.almefen.sound.show.repo.db.table.unlock.UnlockBean;

public interface UnlockDao {
  /**
   * The unlock of the item typeId of the given type, or null when it was never unlocked.
   */
  UnlockBean queryUnlock(int type, long typeId);
}
