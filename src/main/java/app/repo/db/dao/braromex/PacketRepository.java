/*
 * Declares the voice packet operations: lists by second-level category, lookup by server voiceId,
 * insertion, and targeted updates of name and url, downloaded file, and collect state.
 */
package app.repo.db.dao.braromex;

import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean;

import java.util.List;

/**
 * The voice packets of the table voice_packet.
 */
public interface PacketRepository {
  /**
   * Ordered by row id.
   */
  List<BraroMexBean> queryVoicesByTwoId(long voiceTwoId);

  /**
   * The stored packet with the server's voiceId, or null.
   */
  BraroMexBean queryVoiceById(long voiceId);

  void updateVoice(long id, String name, String url);

  /**
   * Inserts the voice with the fileUrl it holds.
   */
  void insertVoice(BraroMexBean voice);

  void updateFileInfo(long id, String fileUrl, long fileTime);

  void updateCollect(long id, boolean isCollect, int collectPeople, long updateCollectTime);

  /**
   * The collected packets, the last collected first.
   */
  List<BraroMexBean> getCollectList();
}
