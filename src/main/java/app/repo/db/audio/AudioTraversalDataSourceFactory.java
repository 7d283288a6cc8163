package app.repo.db.audio;

import com.almefen.sound.show.repo.db.table.audio.AudioTraversal;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

/**
 * 数据库分页工厂
 */
public class AudioTraversalDataSourceFactory extends DataSource.Factory<Integer, AudioTraversal> {
    // 数据库操作对象
    public final AudioTraversalDaoImpl mAudioTraversalDaoImpl;
    // 数据库查询的SQL语句
    public final RoomSQLiteQuery mSqLiteQuery;

    /**
     * Holds the DAO and the query. Both are final fields, fixed at construction and never
     * reassigned.
     */
    public AudioTraversalDataSourceFactory(AudioTraversalDaoImpl dao, RoomSQLiteQuery query) {
        mAudioTraversalDaoImpl = dao;
        mSqLiteQuery = query;
    }

    /**
     * A new paged source over the query for each generation; writes to audio_traversal
     * invalidate it and the paged list asks for the next one.
     */
    @Override
    public DataSource<Integer, AudioTraversal> create() {
        return new AudioTraversalDataSource(this, mAudioTraversalDaoImpl.database, mSqLiteQuery, false, "audio_traversal");
    }
}
