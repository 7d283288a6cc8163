/*
 * Acts as the open-helper delegate for AppDatabase_Impl, building, wiping and verifying a
 * four-table SQLite schema. createAllTables() also writes a fixed identity hash into
 * room_master_table. onCreate() and onOpen() only forward to the database object, and
 * dropAllTables() removes the four tables before telling it so. onValidateSchema() builds each
 * expected TableInfo, reads the live one from db and stops at the first table that differs.
 */
package app.repo.db;

import com.almefen.sound.show.repo.db.AppDatabase_Impl;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates the four tables on a fresh database and checks an opened database against the same
 * layout. Each table's columns are written twice, as DDL in createAllTables() and as the expected
 * maps in onValidateSchema(), and the two must be kept in step.
 */
public class AppDatabaseOpenCallback extends RoomOpenHelper.Delegate {

    /**
     * Receives the create, open and drop notifications; it is the only state this delegate keeps,
     * set once in the constructor.
     */
    public final AppDatabase_Impl database;

    /**
     * version goes to the base Delegate as the schema version this layout describes.
     */
    public AppDatabaseOpenCallback(AppDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes the call harmless on a file that already has the table. Every column
        // is NOT NULL, so inserts must give a value for each one except id and updateCollectTime.
        // AUTOINCREMENT never reuses a deleted row's id.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS `voice_packet` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`voiceId` INTEGER NOT NULL, " +
                        "`name` TEXT NOT NULL, " +
                        "`url` TEXT NOT NULL, " +
                        "`fileUrl` TEXT NOT NULL, " +
                        "`fileTime` INTEGER NOT NULL, " +
                        "`isCollect` INTEGER NOT NULL, " +
                        "`collectPeople` INTEGER NOT NULL, " +
                        "`sharePeople` INTEGER NOT NULL, " +
                        "`voiceOneName` TEXT NOT NULL, " +
                        "`voiceTwoName` TEXT NOT NULL, " +
                        "`voiceTwoId` INTEGER NOT NULL, " +
                        "`updateCollectTime` INTEGER NOT NULL DEFAULT 0)"
        );
        // No unique index covers type and typeId, so the same pair can be stored more than once.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS `unlock_bean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`type` INTEGER NOT NULL, " +
                        "`typeId` INTEGER NOT NULL)"
        );
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS `skin_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`isLike` INTEGER NOT NULL, " +
                        "`likeCount` INTEGER NOT NULL)"
        );
        // audio_traversal uses snake_case column names, so its DAO and the checks below must spell
        // them file_uri and file_name.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS `audio_traversal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`file_uri` TEXT NOT NULL, " +
                        "`file_name` TEXT NOT NULL)"
        );
        // room_master_table appears in neither dropAllTables() nor onValidateSchema(), so it
        // survives a drop and is never compared.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the single row with the fixed id instead of adding a second
        // one. The hash is a literal, not derived from the DDL above, so editing a table does not
        // change it.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '16959fc4187eb5822c99e324e97aaa0d')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `voice_packet`");
        db.execSQL("DROP TABLE IF EXISTS `unlock_bean`");
        db.execSQL("DROP TABLE IF EXISTS `skin_info`");
        db.execSQL("DROP TABLE IF EXISTS `audio_traversal`");
        // Reached only after all four drops succeed; if an execSQL throws, the database object is
        // not told.
        database.onTablesDropped(db);
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // Runs after createAllTables() has built a new file.
        database.onCreated(db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Passes each opened connection on without checking the schema; that check is
        // onValidateSchema()'s job.
        database.onOpened(db);
    }

    /**
     * Checks voice_packet, unlock_bean, skin_info and audio_traversal in that order and returns at
     * the first mismatch, so later tables go unchecked.
     */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Capacity 13 equals the column count of voice_packet. The fourth argument is 1 only for
        // id, which mirrors its PRIMARY KEY in createAllTables().
        HashMap<String, TableInfo.Column> _columnsBraroMex = new HashMap<>(13);
        _columnsBraroMex.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBraroMex.put("voiceId", new TableInfo.Column("voiceId", "INTEGER", true, 0, null, 1));
        _columnsBraroMex.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsBraroMex.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsBraroMex.put("fileUrl", new TableInfo.Column("fileUrl", "TEXT", true, 0, null, 1));
        _columnsBraroMex.put("fileTime", new TableInfo.Column("fileTime", "INTEGER", true, 0, null, 1));
        _columnsBraroMex.put("isCollect", new TableInfo.Column("isCollect", "INTEGER", true, 0, null, 1));
        _columnsBraroMex.put("collectPeople", new TableInfo.Column("collectPeople", "INTEGER", true, 0, null, 1));
        _columnsBraroMex.put("sharePeople", new TableInfo.Column("sharePeople", "INTEGER", true, 0, null, 1));
        _columnsBraroMex.put("voiceOneName", new TableInfo.Column("voiceOneName", "TEXT", true, 0, null, 1));
        _columnsBraroMex.put("voiceTwoName", new TableInfo.Column("voiceTwoName", "TEXT", true, 0, null, 1));
        _columnsBraroMex.put("voiceTwoId", new TableInfo.Column("voiceTwoId", "INTEGER", true, 0, null, 1));
        // The "0" mirrors DEFAULT 0 on updateCollectTime in createAllTables(). It is the only column here with a
        // default, so the two places change together.
        _columnsBraroMex.put("updateCollectTime", new TableInfo.Column("updateCollectTime", "INTEGER", true, 0, "0", 1));

        // Empty sets state that voice_packet has no foreign keys or indices, which matches its
        // DDL. Adding an index there needs an entry here too.
        HashSet<TableInfo.ForeignKey> _foreignKeysBraroMex = new HashSet<>(0);
        HashSet<TableInfo.Index> _indicesBraroMex = new HashSet<>(0);

        TableInfo _infoBraroMex = new TableInfo("voice_packet", _columnsBraroMex, _foreignKeysBraroMex, _indicesBraroMex);
        // A missing table reads back with no columns, so it fails the comparison below.
        TableInfo _existingBraroMex = TableInfo.read(db, "voice_packet");
        // equals() compares each column's name, type affinity, nullability, primary-key position
        // and default, plus foreign keys. A column added to createAllTables() but not here makes
        // this branch return false.
        if (!_infoBraroMex.equals(_existingBraroMex)) {
            // The message prints the expected layout before the found one, so the differing column
            // can be read off side by side.
            return new RoomOpenHelper.ValidationResult(false, "voice_packet(com.almefen.sound.show.repo.db.table.braromex.BraroMexBean).\n"
                    + " Expected:\n" + _infoBraroMex + "\n"
                    + " Found:\n" + _existingBraroMex);
        }

        HashMap<String, TableInfo.Column> _columnsUnlockBean = new HashMap<>(3);
        _columnsUnlockBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUnlockBean.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsUnlockBean.put("typeId", new TableInfo.Column("typeId", "INTEGER", true, 0, null, 1));

        HashSet<TableInfo.ForeignKey> _foreignKeysUnlockBean = new HashSet<>(0);
        HashSet<TableInfo.Index> _indicesUnlockBean = new HashSet<>(0);

        TableInfo _infoUnlockBean = new TableInfo("unlock_bean", _columnsUnlockBean, _foreignKeysUnlockBean, _indicesUnlockBean);
        TableInfo _existingUnlockBean = TableInfo.read(db, "unlock_bean");
        if (!_infoUnlockBean.equals(_existingUnlockBean)) {
            return new RoomOpenHelper.ValidationResult(false, "unlock_bean(com.almefen.sound.show.repo.db.table.unlock.UnlockBean).\n"
                    + " Expected:\n" + _infoUnlockBean + "\n"
                    + " Found:\n" + _existingUnlockBean);
        }

        HashMap<String, TableInfo.Column> _columnsSkinLocalInfoBean = new HashMap<>(3);
        _columnsSkinLocalInfoBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSkinLocalInfoBean.put("isLike", new TableInfo.Column("isLike", "INTEGER", true, 0, null, 1));
        _columnsSkinLocalInfoBean.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, 1));

        HashSet<TableInfo.ForeignKey> _foreignKeysSkinLocalInfoBean = new HashSet<>(0);
        HashSet<TableInfo.Index> _indicesSkinLocalInfoBean = new HashSet<>(0);

        TableInfo _infoSkinLocalInfoBean = new TableInfo("skin_info", _columnsSkinLocalInfoBean, _foreignKeysSkinLocalInfoBean, _indicesSkinLocalInfoBean);
        TableInfo _existingSkinLocalInfoBean = TableInfo.read(db, "skin_info");
        if (!_infoSkinLocalInfoBean.equals(_existingSkinLocalInfoBean)) {
            return new RoomOpenHelper.ValidationResult(false, "skin_info(com.almefen.sound.show.repo.db.table.skin.SkinLocalInfoBean).\n"
                    + " Expected:\n" + _infoSkinLocalInfoBean + "\n"
                    + " Found:\n" + _existingSkinLocalInfoBean);
        }

        HashMap<String, TableInfo.Column> _columnsAudioTraversal = new HashMap<>(3);
        _columnsAudioTraversal.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // Keys must match the DDL's snake_case names exactly, since columns are matched by name.
        _columnsAudioTraversal.put("file_uri", new TableInfo.Column("file_uri", "TEXT", true, 0, null, 1));
        _columnsAudioTraversal.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, 1));

        HashSet<TableInfo.ForeignKey> _foreignKeysAudioTraversal = new HashSet<>(0);
        HashSet<TableInfo.Index> _indicesAudioTraversal = new HashSet<>(0);

        TableInfo _infoAudioTraversal = new TableInfo("audio_traversal", _columnsAudioTraversal, _foreignKeysAudioTraversal, _indicesAudioTraversal);
        TableInfo _existingAudioTraversal = TableInfo.read(db, "audio_traversal");
        if (!_infoAudioTraversal.equals(_existingAudioTraversal)) {
            return new RoomOpenHelper.ValidationResult(false, "audio_traversal(com.almefen.sound.show.repo.db.table.audio.AudioTraversal).\n"
                    + " Expected:\n" + _infoAudioTraversal + "\n"
                    + " Found:\n" + _existingAudioTraversal);
        }

        // Reached only when all four tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

}
