/*
 * Builds keyword search queries over the message index kept in the cache database and turns the
 * result rows into index records. Both public searches trim the keyword, split it on single spaces
 * and normalize each term. They splice the terms between resolved text pieces, append the page
 * number and hand the text to queryRecords, which reads every cursor row by column position.
 * searchBySession also embeds the cleaned session id and the numeric session type ahead of the
 * terms.
 */
package com.netease.nimlib.search;

import android.database.Cursor;

import com.gardalix.StringResolver;
import com.netease.nimlib.db.CacheDbHelper;
import com.netease.nimlib.db.DatabaseManager;
import com.netease.nimlib.db.base.TextCleaner;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.search.index.MsgIndexHelper;
import com.netease.nimlib.search.model.NIMIndexRecord;

import java.util.ArrayList;
import java.util.List;

public class SearchIndex {
    public static List<NIMIndexRecord> searchByKeyword(String keyword, int page) {
        String[] arr = splitKeywords(keyword);
        if (arr == null || arr.length < 1) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(StringResolver.resolve(""));
        builder.append(StringResolver.resolve(""));
        builder.append(TextCleaner.normalize(arr[0]));
        // The first term goes in with no separator and each later term gets a resolved separator
        // before it; for example "red  car" splits into "red", "", "car", so three terms are
        // spliced, one of them empty.
        if (arr.length > 1) {
            for (int i = 1; i < arr.length; i++) {
                builder.append(StringResolver.resolve(""));
                builder.append(TextCleaner.normalize(arr[i]));
            }
        }
        builder.append(StringResolver.resolve(""));
        builder.append(StringResolver.resolve(""));
        builder.append(StringResolver.resolve(""));
        // The page number is appended last, as a bare integer.
        builder.append(page);
        return queryRecords(builder.toString());
    }

    private static ArrayList<NIMIndexRecord> queryRecords(String sql) {
        Cursor cursor = getDatabase().query(sql);
        // A null cursor gives an empty list, not null, so callers can tell "no rows" apart from
        // the public methods' null result for no terms.
        if (cursor == null) {
            return new ArrayList<>();
        }
        ArrayList<NIMIndexRecord> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            NIMIndexRecord record = new NIMIndexRecord();
            // Every record gets the fixed type 65536, and columns are read by position 0 to 6, so
            // the query's column order must match these reads.
            record.type = 65536L;
            record.subtype = cursor.getInt(0);
            record.dataid = cursor.getLong(1);
            // The index id is rebuilt from the session type value in column 2 and the session id
            // in column 3.
            record.id = MsgIndexHelper.createIndexId(SessionTypeEnum.typeOfValue(cursor.getInt(2)), cursor.getString(3));
            record.time = cursor.getLong(4);
            record.content = cursor.getString(5);
            record.count = cursor.getInt(6);
            list.add(record);
        }
        // The cursor is closed only after every row has been read.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    private static String[] splitKeywords(String keyword) {
        // String.split drops trailing empty strings but keeps inner ones, so runs of spaces inside
        // the keyword produce empty terms.
        return keyword.trim().split(" ");
    }

    public static List<NIMIndexRecord> searchBySession(SessionTypeEnum sessionType, String sessionId, String keyword, int page) {
        String[] arr = splitKeywords(keyword);
        if (arr == null || arr.length < 1) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(StringResolver.resolve(""));
        builder.append(StringResolver.resolve(""));
        // The session id goes through TextCleaner.clean, while the keyword terms go through
        // TextCleaner.normalize.
        builder.append(TextCleaner.clean(sessionId));
        builder.append(StringResolver.resolve(""));
        builder.append(StringResolver.resolve(""));
        builder.append(sessionType.getValue());
        builder.append(StringResolver.resolve(""));
        builder.append(StringResolver.resolve(""));
        builder.append(TextCleaner.normalize(arr[0]));
        if (arr.length > 1) {
            for (int i = 1; i < arr.length; i++) {
                builder.append(StringResolver.resolve(""));
                builder.append(TextCleaner.normalize(arr[i]));
            }
        }
        builder.append(StringResolver.resolve(""));
        builder.append(StringResolver.resolve(""));
        builder.append(page);
        return queryRecords(builder.toString());
    }

    /**
     * The cache database is looked up from the DatabaseManager singleton on every query, not held
     * in a field.
     */
    private static CacheDbHelper getDatabase() {
        return DatabaseManager.getInstance().getCacheDb();
    }
}
