package app.repo.db.audio;

import android.database.Cursor;

import com.almefen.sound.show.repo.db.table.audio.AudioTraversal;

import java.util.ArrayList;
import java.util.List;

import o.b.a.p_2;
import o.s.l;
import o.s.n;

public class AudioTraversalCursorMapper extends o.s.t.a<AudioTraversal> {
    public AudioTraversalCursorMapper(AudioTraversalDataSourceFactory audioTraversalPositionalDataSource, l db, n sqLiteQuery, boolean b, String... strings) {
        super(db, sqLiteQuery, b, strings);
    }

    @Override
    public List<AudioTraversal> a(Cursor cursor) {
        //读取列号
        int idColumn = p_2.a(cursor, "id");
        final int fileUriColumn = p_2.a(cursor, "file_uri");
        final int nameColumn = p_2.a(cursor, "file_name");
        // Presized to the cursor's row count.
        List<AudioTraversal> result = new ArrayList<>(cursor.getCount());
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
