package app.repo.db;

import com.almefen.sound.show.repo.db.AppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

import o.s.m_2;
import o.s.u.c;

/**
 * Creates the four tables on a fresh database and checks an opened database against the same
 * layout. Each table's columns are written twice, as DDL in a() and as the expected maps in b(),
 * and the two must be kept in step.
 */
public class AppDatabaseOpenCallback extends m_2.a {

    public final AppDatabase_Impl database;

    public AppDatabaseOpenCallback(AppDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    /**
     * Every statement uses IF NOT EXISTS or INSERT OR REPLACE. Running it again on a database that
     * already has these tables adds nothing and still leaves a single row with id 42 in
     * room_master_table.
     */
    @Override
    public void a(o.u.a.b db) {
        ((o.u.a.f.a) db).a.execSQL(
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
        ((o.u.a.f.a) db).a.execSQL(
                "CREATE TABLE IF NOT EXISTS `unlock_bean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`type` INTEGER NOT NULL, " +
                        "`typeId` INTEGER NOT NULL)"
        );
        ((o.u.a.f.a) db).a.execSQL(
                "CREATE TABLE IF NOT EXISTS `skin_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`isLike` INTEGER NOT NULL, " +
                        "`likeCount` INTEGER NOT NULL)"
        );
        ((o.u.a.f.a) db).a.execSQL(
                "CREATE TABLE IF NOT EXISTS `audio_traversal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`file_uri` TEXT NOT NULL, " +
                        "`file_name` TEXT NOT NULL)"
        );
        ((o.u.a.f.a) db).a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((o.u.a.f.a) db).a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '16959fc4187eb5822c99e324e97aaa0d')");
    }

    /**
     * Checks the tables one at a time in the order below. At the first mismatch it returns false
     * with an Expected/Found message, and later tables are not checked. It returns true with no
     * message only when all four match.
     */
    @Override
    public m_2.b b(o.u.a.b db) {
        // Capacity 13 equals the column count of voice_packet. The fourth argument is 1 only for
        // id, which mirrors its PRIMARY KEY in a().
        HashMap<String, c.a> _columnsBraroMex = new HashMap<>(13);
        _columnsBraroMex.put("id", new c.a("id", "INTEGER", true, 1, null, 1));
        _columnsBraroMex.put("voiceId", new c.a("voiceId", "INTEGER", true, 0, null, 1));
        _columnsBraroMex.put("name", new c.a("name", "TEXT", true, 0, null, 1));
        _columnsBraroMex.put("url", new c.a("url", "TEXT", true, 0, null, 1));
        _columnsBraroMex.put("fileUrl", new c.a("fileUrl", "TEXT", true, 0, null, 1));
        _columnsBraroMex.put("fileTime", new c.a("fileTime", "INTEGER", true, 0, null, 1));
        _columnsBraroMex.put("isCollect", new c.a("isCollect", "INTEGER", true, 0, null, 1));
        _columnsBraroMex.put("collectPeople", new c.a("collectPeople", "INTEGER", true, 0, null, 1));
        _columnsBraroMex.put("sharePeople", new c.a("sharePeople", "INTEGER", true, 0, null, 1));
        _columnsBraroMex.put("voiceOneName", new c.a("voiceOneName", "TEXT", true, 0, null, 1));
        _columnsBraroMex.put("voiceTwoName", new c.a("voiceTwoName", "TEXT", true, 0, null, 1));
        _columnsBraroMex.put("voiceTwoId", new c.a("voiceTwoId", "INTEGER", true, 0, null, 1));
        // The "0" mirrors DEFAULT 0 on updateCollectTime in a(). It is the only column here with a
        // default, so the two places change together.
        _columnsBraroMex.put("updateCollectTime", new c.a("updateCollectTime", "INTEGER", true, 0, "0", 1));

        HashSet<c.b> _foreignKeysBraroMex = new HashSet<>(0);
        HashSet<c.d> _indicesBraroMex = new HashSet<>(0);

        c _infoBraroMex = new c("voice_packet", _columnsBraroMex, _foreignKeysBraroMex, _indicesBraroMex);
        // Reads the layout the opened database actually has for this table, so it can be compared
        // with the expected one built above.
        c _existingBraroMex = c.a(db, "voice_packet");
        if (!_infoBraroMex.equals(_existingBraroMex)) {
            // The message names the table and the bean class bound to it, followed by the expected
            // and the found layouts.
            return new m_2.b(false, "voice_packet(com.almefen.sound.show.repo.db.table.braromex.BraroMexBean).\n"
                    + " Expected:\n" + _infoBraroMex + "\n"
                    + " Found:\n" + _existingBraroMex);
        }

        HashMap<String, c.a> _columnsUnlockBean = new HashMap<>(3);
        _columnsUnlockBean.put("id", new c.a("id", "INTEGER", true, 1, null, 1));
        _columnsUnlockBean.put("type", new c.a("type", "INTEGER", true, 0, null, 1));
        _columnsUnlockBean.put("typeId", new c.a("typeId", "INTEGER", true, 0, null, 1));

        HashSet<c.b> _foreignKeysUnlockBean = new HashSet<>(0);
        HashSet<c.d> _indicesUnlockBean = new HashSet<>(0);

        c _infoUnlockBean = new c("unlock_bean", _columnsUnlockBean, _foreignKeysUnlockBean, _indicesUnlockBean);
        c _existingUnlockBean = c.a(db, "unlock_bean");
        if (!_infoUnlockBean.equals(_existingUnlockBean)) {
            return new m_2.b(false, "unlock_bean(com.almefen.sound.show.repo.db.table.unlock.UnlockBean).\n"
                    + " Expected:\n" + _infoUnlockBean + "\n"
                    + " Found:\n" + _existingUnlockBean);
        }

        HashMap<String, c.a> _columnsSkinLocalInfoBean = new HashMap<>(3);
        _columnsSkinLocalInfoBean.put("id", new c.a("id", "INTEGER", true, 1, null, 1));
        _columnsSkinLocalInfoBean.put("isLike", new c.a("isLike", "INTEGER", true, 0, null, 1));
        _columnsSkinLocalInfoBean.put("likeCount", new c.a("likeCount", "INTEGER", true, 0, null, 1));

        HashSet<c.b> _foreignKeysSkinLocalInfoBean = new HashSet<>(0);
        HashSet<c.d> _indicesSkinLocalInfoBean = new HashSet<>(0);

        c _infoSkinLocalInfoBean = new c("skin_info", _columnsSkinLocalInfoBean, _foreignKeysSkinLocalInfoBean, _indicesSkinLocalInfoBean);
        c _existingSkinLocalInfoBean = c.a(db, "skin_info");
        if (!_infoSkinLocalInfoBean.equals(_existingSkinLocalInfoBean)) {
            return new m_2.b(false, "skin_info(com.almefen.sound.show.repo.db.table.skin.SkinLocalInfoBean).\n"
                    + " Expected:\n" + _infoSkinLocalInfoBean + "\n"
                    + " Found:\n" + _existingSkinLocalInfoBean);
        }

        HashMap<String, c.a> _columnsAudioTraversal = new HashMap<>(3);
        _columnsAudioTraversal.put("id", new c.a("id", "INTEGER", true, 1, null, 1));
        _columnsAudioTraversal.put("file_uri", new c.a("file_uri", "TEXT", true, 0, null, 1));
        _columnsAudioTraversal.put("file_name", new c.a("file_name", "TEXT", true, 0, null, 1));

        HashSet<c.b> _foreignKeysAudioTraversal = new HashSet<>(0);
        HashSet<c.d> _indicesAudioTraversal = new HashSet<>(0);

        c _infoAudioTraversal = new c("audio_traversal", _columnsAudioTraversal, _foreignKeysAudioTraversal, _indicesAudioTraversal);
        c _existingAudioTraversal = c.a(db, "audio_traversal");
        if (!_infoAudioTraversal.equals(_existingAudioTraversal)) {
            return new m_2.b(false, "audio_traversal(com.almefen.sound.show.repo.db.table.audio.AudioTraversal).\n"
                    + " Expected:\n" + _infoAudioTraversal + "\n"
                    + " Found:\n" + _existingAudioTraversal);
        }

        return new m_2.b(true, null);
    }

}
