/*
 * Declares insertion of one AudioTraversal row and removal of them all.
 */
package app.repo.db.audio;

import com.almefen.sound.show.repo.db.table.audio.AudioTraversal;

public interface AudioTraversalDao {
  void insert(AudioTraversal audioTraversal);

  void deleteAll();
}
