/*
 * Pages AudioTraversal rows: Room's LimitOffsetDataSource runs the query in LIMIT and OFFSET
 * windows, watches the given tables for invalidation, and passes each window's cursor to
 * convertRows to build the objects.
 */
package app.repo.db.audio;

import android.database.Cursor;

import com.almefen.sound.show.repo.db.table.audio.AudioTraversal;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

public class AudioTraversalDataSource extends LimitOffsetDataSource<AudioTraversal> {
    public AudioTraversalDataSource(AudioTraversalDataSourceFactory factory, RoomDatabase db, RoomSQLiteQuery query, boolean inTransaction, String... tables) {
        super(db, query, inTransaction, tables);
    }

    @Override
    public List<AudioTraversal> convertRows(Cursor cursor) {
        //读取列号
        int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        // Each lookup throws IllegalArgumentException when the query does not select that column,
        // so the SELECT must include id, file_uri and file_name.
        final int fileUriColumn = CursorUtil.getColumnIndexOrThrow(cursor, "file_uri");
        final int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
        // Presized to the cursor's row count.
        List<AudioTraversal> result = new ArrayList<>(cursor.getCount());
        // Reads every row of the window from its start; an empty window gives an empty list.
        while (cursor.moveToNext()) {
            final String name = cursor.getString(nameColumn);
            final String fileUri = cursor.getString(fileUriColumn);
            // The constructor takes the uri first and the name second, the reverse of the column
            // order. The id is not a constructor argument and is set afterwards.
            AudioTraversal term = new AudioTraversal(fileUri, name);
            term.setId(cursor.getLong(idColumn));
            result.add(term);
        }
        return result;
    }
}
