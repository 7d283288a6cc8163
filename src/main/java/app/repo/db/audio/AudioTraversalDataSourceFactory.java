package app.repo.db.audio;

import com.almefen.sound.show.repo.db.table.audio.AudioTraversal;

import o.q.e;
import o.s.n;

/**
 * 数据库分页工厂
 */
public class AudioTraversalDataSourceFactory extends e.a<Integer, AudioTraversal> {
    // 数据库操作对象
    public final AudioTraversalDaoImpl mAudioTraversalDaoImpl;
    // 数据库查询的SQL语句
    public final n mSqLiteQuery;

    /**
     * Holds the DAO and the query. Both are final fields, fixed at construction and never
     * reassigned.
     */
    public AudioTraversalDataSourceFactory(AudioTraversalDaoImpl dao, n query) {
        mAudioTraversalDaoImpl = dao;
        mSqLiteQuery = query;
    }
}
