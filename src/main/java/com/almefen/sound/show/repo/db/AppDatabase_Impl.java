/*
 * Implements AppDatabase for Room. createOpenHelper wires a RoomOpenHelper to
 * AppDatabaseOpenCallback, which calls back into onCreated, onOpened and onTablesDropped.
 * createInvalidationTracker lists the four tables whose writes notify observers. The DAO getters
 * build each implementation lazily, once per database instance, and pass it this database.
 * clearAllTables empties every table in one transaction and then shrinks the file.
 */
package com.almefen.sound.show.repo.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import app.repo.db.AppDatabaseOpenCallback;
import app.repo.db.audio.AudioTraversalDao;
import app.repo.db.audio.AudioTraversalDaoImpl;
import app.repo.db.dao.braromex.PacketRepository;
import app.repo.db.dao.braromex.PacketRepositoryImpl;
import app.repo.db.skin.SkinInfoDao;
import app.repo.db.skin.SkinInfoDaoImpl;
import app.repo.db.unlock.UnlockDao;
import app.repo.db.unlock.UnlockDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * The DAO fields are volatile so that the unlocked read in each getter sees a fully built object
   * that another thread published.
   */
  private volatile PacketRepository _packetRepository;

  private volatile SkinInfoDao _skinInfoDao;

  private volatile AudioTraversalDao _audioTraversalDao;

  private volatile UnlockDao _unlockDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The callback receives this database and VERSION. The hash string is the schema identity that
    // RoomOpenHelper compares with the one stored in the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new AppDatabaseOpenCallback(this, AppDatabase.VERSION), "16959fc4187eb5822c99e324e97aaa0d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    // These names must match the entities' tableName values; a table left out here would not
    // notify observers of queries on it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "voice_packet", "unlock_bean", "skin_info", "audio_traversal");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back
      // all four.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `voice_packet`");
      _db.execSQL("DELETE FROM `unlock_bean`");
      _db.execSQL("DELETE FROM `skin_info`");
      _db.execSQL("DELETE FROM `audio_traversal`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves the write-ahead log into the main file so VACUUM can reclaim the
      // deleted pages. VACUUM runs only outside a transaction because SQLite refuses it inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Called by AppDatabaseOpenCallback, which lives in another package and cannot reach the
   * protected members of RoomDatabase: keeps the opened database and starts the invalidation
   * tracker on it.
   */
  public void onOpened(SupportSQLiteDatabase db) {
    // The database is stored and the tracker started before user callbacks run, so those callbacks
    // already see an open, tracked database.
    mDatabase = db;
    internalInitInvalidationTracker(db);
    if (mCallbacks != null) {
      for (RoomDatabase.Callback _callback : mCallbacks) {
        _callback.onOpen(db);
      }
    }
  }

  public void onCreated(SupportSQLiteDatabase db) {
    if (mCallbacks != null) {
      for (RoomDatabase.Callback _callback : mCallbacks) {
        _callback.onCreate(db);
      }
    }
  }

  public void onTablesDropped(SupportSQLiteDatabase db) {
    if (mCallbacks != null) {
      for (RoomDatabase.Callback _callback : mCallbacks) {
        _callback.onDestructiveMigration(db);
      }
    }
  }

  @Override
  public PacketRepository packetRepository() {
    // The fast path returns without locking. The second check under the lock stops two threads
    // from building two instances, and the other getters repeat this pattern.
    if (_packetRepository != null) {
      return _packetRepository;
    }
    synchronized (this) {
      if (_packetRepository == null) {
        _packetRepository = new PacketRepositoryImpl(this);
      }
      return _packetRepository;
    }
  }

  @Override
  public SkinInfoDao skinInfoDao() {
    if (_skinInfoDao != null) {
      return _skinInfoDao;
    }
    synchronized (this) {
      if (_skinInfoDao == null) {
        _skinInfoDao = new SkinInfoDaoImpl(this);
      }
      return _skinInfoDao;
    }
  }

  @Override
  public AudioTraversalDao audioTraversalDao() {
    if (_audioTraversalDao != null) {
      return _audioTraversalDao;
    }
    synchronized (this) {
      if (_audioTraversalDao == null) {
        _audioTraversalDao = new AudioTraversalDaoImpl(this);
      }
      return _audioTraversalDao;
    }
  }

  @Override
  public UnlockDao unlockDao() {
    if (_unlockDao != null) {
      return _unlockDao;
    }
    synchronized (this) {
      if (_unlockDao == null) {
        _unlockDao = new UnlockDaoImpl(this);
      }
      return _unlockDao;
    }
  }
}
