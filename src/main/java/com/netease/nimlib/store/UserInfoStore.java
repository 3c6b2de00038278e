/*
 * Reads and writes user profile rows in the encrypted database, mapping them to UserInfo2 objects.
 * Every statement is built from StringResolver text, with caller text passed through TextCleaner
 * (normalize in queryUsers). All reads of whole profiles go through queryUserList, which maps ten
 * columns in a fixed order. saveUsers writes in that same column order, packing rows into batches
 * that are flushed past 10000 characters. getUser and getTimestamp build on queryUserList for
 * single-account lookups.
 */
package com.netease.nimlib.store;

import android.database.Cursor;

import com.gardalix.StringResolver;
import com.netease.nimlib.db.DatabaseManager;
import com.netease.nimlib.db.EncryptedDbHelper;
import com.netease.nimlib.db.base.TextCleaner;

import java.util.ArrayList;
import java.util.List;

/**
 * User相关的数据库操作类，和{@link UserInfo2}配合使用
 */
public class UserInfoStore {

    /**
     * 更新user时间戳字段
     * @param accid     id
     * @param timestamp 时间戳
     */
    public static void updateTimestamp(String accid, long timestamp) {
        // The timestamp is formatted in as a number, and only the id goes through TextCleaner.
        String sql = String.format(StringResolver.resolve(""),
                StringResolver.resolve(""),
                timestamp,
                TextCleaner.clean(accid)
        );
        getDatabase().execSQL(sql);
    }

    /**
     * 批量保存用户信息，语句过长时分批执行
     * @param list 用户列表
     */
    public static void saveUsers(List<UserInfo2> list) {
        // Builds multi-row statements the same way as RecentSessionStore.saveRecords, with the
        // opening fragment for a batch's first row and the separator for later rows.
        String beginSql = StringResolver.resolve("") +
                getTableName() +
                StringResolver.resolve("");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            UserInfo2 UserInfo2 = list.get(i);
            if (sb.length() == 0) {
                sb.append(StringResolver.resolve(""));
            } else {
                sb.append(StringResolver.resolve(""));
            }
            // Text fields pass through TextCleaner, while gender and timestamp are appended as
            // numbers. This field order matches columns 0 to 9 read back in queryUserList.
            sb.append(TextCleaner.clean(UserInfo2.getAccount())).append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(UserInfo2.getName())).append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(UserInfo2.getAvatar())).append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(UserInfo2.getSignature())).append(StringResolver.resolve(""));
            sb.append(UserInfo2.getGenderValue()).append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(UserInfo2.getEmail())).append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(UserInfo2.getBirthday())).append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(UserInfo2.getMobile())).append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(UserInfo2.getExtension())).append(StringResolver.resolve(""));
            sb.append(UserInfo2.getTimestamp()).append(StringResolver.resolve(""));
            // Flushes only after a full row, so a batch may exceed 10000 characters by one row.
            // The reset buffer makes the next row open a new statement.
            if (sb.length() > 10000) {
                getDatabase().execSQL(beginSql + sb);
                sb = new StringBuilder();
            }
        }
        // Sends the remaining rows. With an empty list nothing executes.
        if (sb.length() > 0) {
            getDatabase().execSQL(beginSql + sb);
        }
    }

    /**
     * 根据传入的id查询用户id
     * @param fuzzyId 查询id
     * @return 用户id列表
     */
    public static ArrayList<String> findAccountIds(String fuzzyId) {
        String sql = String.format(StringResolver.resolve(""),
                StringResolver.resolve(""), TextCleaner.clean(fuzzyId)
        );
        // The list is created before the query, so a null cursor returns it empty.
        ArrayList<String> accountList = new ArrayList<String>();
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                accountList.add(cursor.getString(0));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return accountList;
    }

    /**
     * 根据传入的id统计数目
     * @param fuzzyId 查询id
     * @return 查询结果的第一列，没有结果时为0
     */
    public static long countMatches(String fuzzyId) {
        // Only the first column of the first row is read. With no row or a null cursor, the count
        // stays 0.
        String sql = String.format(StringResolver.resolve(""),
                StringResolver.resolve(""), TextCleaner.clean(fuzzyId)
        );
        long count = 0;
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getLong(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 根据传入的id查询用户信息
     * @param fuzzyId 查询id
     * @return 用户信息列表
     */
    public static List<UserInfo2> queryUsers(String fuzzyId) {
        // The id goes through TextCleaner.normalize here, not clean as in the other lookups,
        // before the shared row mapping.
        String sql = String.format(StringResolver.resolve(""), getTableName(),
                StringResolver.resolve(""), TextCleaner.normalize(fuzzyId)
        );
        return queryUserList(sql);
    }

    /**
     * 查询sql对应的列表
     * @param sql sql
     * @return 用户信息列表
     */
    private static ArrayList<UserInfo2> queryUserList(String sql) {
        // A null cursor gives an empty list, never null.
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor == null) {
            return new ArrayList<UserInfo2>();
        }
        ArrayList<UserInfo2> list = new ArrayList<UserInfo2>(cursor.getCount());
        while (cursor.moveToNext()) {
            UserInfo2 UserInfo2 = new UserInfo2();
            UserInfo2.setAccount(cursor.getString(0));
            UserInfo2.setName(cursor.getString(1));
            UserInfo2.setAvatar(cursor.getString(2));
            UserInfo2.setSignature(cursor.getString(3));
            // Gender is read as an int and boxed with Integer.valueOf, because the setter takes an
            // Integer.
            UserInfo2.setGenderValue(Integer.valueOf(cursor.getInt(4)));
            UserInfo2.setEmail(cursor.getString(5));
            UserInfo2.setBirthday(cursor.getString(6));
            UserInfo2.setMobile(cursor.getString(7));
            UserInfo2.setExtension(cursor.getString(8));
            UserInfo2.setTimestamp(cursor.getLong(9));
            list.add(UserInfo2);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * 获取数据库
     */
    private static EncryptedDbHelper getDatabase() {
        return DatabaseManager.getInstance().getEncryptedDb();
    }

    /**
     * accounts must hold at least one entry. With an empty list the builder stays empty and
     * deleteCharAt(-1) throws StringIndexOutOfBoundsException.
     */
    public static ArrayList<UserInfo2> queryUsersByAccounts(List<String> accounts) {
        StringBuilder sb = new StringBuilder();
        // Each account adds its cleaned id between resolved fragments, then one more fragment as
        // the separator.
        for (String account : accounts) {
            sb.append(StringResolver.resolve("")).append(TextCleaner.clean(account)).append(StringResolver.resolve("")).append(StringResolver.resolve(""));
        }
        // 去掉最后一个分隔符
        sb.deleteCharAt(sb.length() - 1);
        String sql = String.format(StringResolver.resolve(""), getTableName(),
                StringResolver.resolve(""), sb.toString()
        );
        return queryUserList(sql);
    }

    /**
     * 返回此user表名称
     */
    private static String getTableName() {
        return StringResolver.resolve("");
    }

    public static List<UserInfo2> getAllUsers() {
        // The table name and a fixed resolved fragment fill the query, with no caller input, and
        // rows are mapped by queryUserList.
        String sql = String.format(StringResolver.resolve(""), getTableName(),
                StringResolver.resolve("")
        );
        return queryUserList(sql);
    }

    /**
     * 根据user id获取详细的用户信息，为本地缓存信息。
     * @param accid 用户id
     * @return 用户详细信息，没有或不唯一时返回null
     */
    public static UserInfo2 getUser(String accid) {
        String sql = String.format(StringResolver.resolve(""), getTableName(),
                StringResolver.resolve(""), TextCleaner.clean(accid)
        );
        List<UserInfo2> list = queryUserList(sql);
        // No match or more than one matching row both give null.
        if (list != null && list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    /** Update time of the stored profile of the account; 0 when none is stored. */
    public static long getTimestamp(String accid) {
        // getUser also returns null when several rows share the id, so duplicates also yield 0.
        UserInfo2 user = getUser(accid);
        return user == null ? 0L : user.getTimestamp();
    }
}
