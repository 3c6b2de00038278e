/*
 * Stores and reads user records (account, name, avatar, introduction, create and update times, bot
 * id) in a table of the encrypted database that DatabaseManager provides. Every SQL fragment comes
 * from StringResolver, and each string value passes through TextCleaner before it is put into the
 * statement text. Writes build multi-row statements in batches. The queryById, queryByIds and
 * queryAll reads all go through queryList, which maps cursor columns 0 to 6 by position, so the
 * selected columns must keep the order that saveAll writes.
 */
package com.netease.nimlib.user;

import android.database.Cursor;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.db.DatabaseManager;
import com.netease.nimlib.db.EncryptedDbHelper;
import com.netease.nimlib.db.base.TextCleaner;

import java.util.ArrayList;
import java.util.List;

public class UserDao {

    /**
     * Builds one statement body from all rows and runs it with the head prefix whenever the body
     * passes 10000 chars. For example, rows of about 3000 chars each flush after the fourth row,
     * and the rest go in the final flush. An empty list runs nothing.
     */
    public static void saveAll(List<UserInfo2> userInfo2List) {
        String head = StringResolver.resolve("") + getTableName() + StringResolver.resolve("");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < userInfo2List.size(); i++) {
            UserInfo2 userInfo2 = userInfo2List.get(i);
            // The first row of each batch opens with a different fragment than the later rows,
            // because the body restarts empty after every flush.
            if (sb.length() == 0) {
                sb.append(StringResolver.resolve(""));
            } else {
                sb.append(StringResolver.resolve(""));
            }
            sb.append(TextCleaner.clean(userInfo2.getAccount()));
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(userInfo2.getName()));
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(userInfo2.getAvatar()));
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(userInfo2.getIntroduce()));
            sb.append(StringResolver.resolve(""));
            // The two times are numbers, so they are appended raw without TextCleaner.
            sb.append(userInfo2.getCreateTime());
            sb.append(StringResolver.resolve(""));
            sb.append(userInfo2.getUpdateTime());
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(userInfo2.getBotId()));
            sb.append(StringResolver.resolve(""));
            // flush in batches so a single statement does not grow too large
            if (sb.length() > 10000) {
                getDatabase().execSQL(head + sb);
                sb = new StringBuilder();
            }
        }
        // Runs whatever rows stayed under the threshold.
        if (sb.length() > 0) {
            getDatabase().execSQL(head + sb);
        }
    }

    /**
     * Wraps each cleaned id in resolved fragments and inserts the joined list into the formatted
     * query.
     */
    public static ArrayList<UserInfo2> queryByIds(List<String> ids) {
        StringBuilder idsStrBuilder = new StringBuilder();
        for (String id : ids) {
            idsStrBuilder.append(StringResolver.resolve(""));
            idsStrBuilder.append(TextCleaner.clean(id));
            idsStrBuilder.append(StringResolver.resolve(""));
            idsStrBuilder.append(StringResolver.resolve(""));
        }
        // drop the trailing separator
        idsStrBuilder.deleteCharAt(idsStrBuilder.length() - 1);
        return queryList(String.format(StringResolver.resolve(""), new Object[]{getTableName(), StringResolver.resolve(""), idsStrBuilder.toString()}));
    }

    /**
     * Never returns null: a null cursor gives an empty list. Each row becomes a new UserInfo2, and
     * the cursor is closed once all rows are read.
     */
    private static ArrayList<UserInfo2> queryList(String sql) {
        ArrayList<UserInfo2> infos;
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor == null) {
            infos = new ArrayList<>();
        } else {
            // Sizes the list to the cursor's row count up front.
            infos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                UserInfo2 userInfo = new UserInfo2();
                userInfo.setAccount(cursor.getString(0));
                userInfo.setName(cursor.getString(1));
                userInfo.setAvatar(cursor.getString(2));
                userInfo.setIntroduce(cursor.getString(3));
                userInfo.setCreateTime(cursor.getLong(4));
                userInfo.setUpdateTime(cursor.getLong(5));
                userInfo.setBotId(cursor.getString(6));
                infos.add(userInfo);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return infos;
    }

    /**
     * Reads the first column of the first row as a count. With a null cursor or no rows, the count
     * stays 0 and the result is false.
     */
    public static boolean exists(String account) {
        int count = 0;
        Cursor cursor = getDatabase().rawQuery(String.format(StringResolver.resolve(""), new Object[]{StringResolver.resolve(""), TextCleaner.clean(account)}));
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
        }
        return count > 0;
    }

    /**
     * Looks up the database from DatabaseManager on every call instead of caching it.
     */
    private static EncryptedDbHelper getDatabase() {
        return DatabaseManager.getInstance().getEncryptedDb();
    }

    private static String getTableName() {
        return StringResolver.resolve("");
    }

    /**
     * With bot false, every stored user is returned. With bot true, users whose bot id is null or
     * empty are dropped.
     */
    public static List<UserInfo2> queryAll(boolean bot) {
        List<UserInfo2> infos = queryList(String.format(StringResolver.resolve(""), new Object[]{getTableName(), StringResolver.resolve("")}));
        List<UserInfo2> result = new ArrayList<>(infos.size());
        for (UserInfo2 userInfo : infos) {
            // when only bots are wanted, skip entries without a bot id
            if (!bot || !TextUtils.isEmpty(userInfo.getBotId())) {
                result.add(userInfo);
            }
        }
        return result;
    }

    /**
     * Returns null unless exactly one row matched, so zero matches and duplicate matches give the
     * same result.
     */
    public static UserInfo2 queryById(String account) {
        List<UserInfo2> infos = queryList(String.format(StringResolver.resolve(""), new Object[]{getTableName(), StringResolver.resolve(""), TextCleaner.clean(account)}));
        if (infos == null || infos.size() != 1) {
            return null;
        }
        return infos.get(0);
    }

    public static void deleteAll() {
        // Unlike the other statements, this one is formatted with a resolved fragment rather than
        // getTableName().
        getDatabase().execSQL(String.format(StringResolver.resolve(""), new Object[]{StringResolver.resolve("")}));
    }
}
