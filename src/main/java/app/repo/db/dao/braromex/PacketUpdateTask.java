/*
 * Writes one packet's share count on whatever thread calls it: call borrows the repository's
 * shared updateShareAdapter, binds sharePeople then id in placeholder order, and hands it to
 * executeUpdate, which runs it in a transaction and releases it.
 */
package app.repo.db.dao.braromex;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Stores the share count of one packet; run through CoroutinesRoom.execute.
 */
public final class PacketUpdateTask implements Callable<Unit> {
  private final PacketRepositoryImpl repository;

  private final int sharePeople;

  private final long id;

  public PacketUpdateTask(PacketRepositoryImpl repository, int sharePeople, long id) {
    this.repository = repository;
    this.sharePeople = sharePeople;
    this.id = id;
  }

  @Override
  public Unit call() {
    final SupportSQLiteStatement _stmt = repository.updateShareAdapter.acquire();
    _stmt.bindLong(1, sharePeople);
    _stmt.bindLong(2, id);
    repository.executeUpdate(repository.updateShareAdapter, _stmt);
    return Unit.INSTANCE;
  }
}
