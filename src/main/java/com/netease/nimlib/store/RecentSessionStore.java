/*
 * Reads and writes per-session records in the encrypted database that DatabaseManager returns,
 * mapping rows to RecentSession2 objects. All SQL text comes from StringResolver, with table and
 * column fragments filled in by String.format or concatenation. Reads go through queryRecords or
 * queryAccountIds, which both accept a null cursor and close the cursors they use. The flag
 * setters read the current record with getRecord, change one flag and write it back through
 * saveRecords. saveRecords packs many rows into each statement and flushes when the text grows
 * long.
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
 * 最近联系人/会话的数据库操作类，和{@link RecentSession2}配合使用
 */
public class RecentSessionStore {

    /**
     * 获取某个会话的持久化信息。
     *
     * @param accid 会话id
     * @return 持久化信息对象，没有或不唯一时返回null
     */
    public static RecentSession2 getRecord(String accid) {
        // The id goes through TextCleaner before it is formatted into the query. The table name
        // and a second resolved fragment fill the other slots.
        String sql = String.format(StringResolver.resolve(""),
                RecentSessionStore.getTableName(),
                StringResolver.resolve(""),
                TextCleaner.clean(accid)
        );

        List<RecentSession2> list = queryRecords(sql);
        // Exactly one row is required. No match and duplicate rows for the same id both give null,
        // so the flag setters then build a fresh record.
        if (list != null && list.size() == 1) {
            return list.get(0);
        }

        return null;
    }

    /**
     * 设置会话的一级标记，没有记录时新建
     *
     * @param accid     会话id
     * @param isPrimary 标识是否为主会话
     */
    public static void setPrimaryFlag(String accid, boolean isPrimary) {
        // Read-modify-write: a new record gets only the primary flag from the argument, with the
        // other values 0. An existing record keeps its stored secondary flag and both times.
        RecentSession2 record = getRecord(accid);
        if (record == null) {
            record = new RecentSession2(accid, isPrimary ? 1 : 0, 0, 0, 0);
        } else {
            record.setPrimary(isPrimary ? 1 : 0);
        }
        // A one-element list reuses the batched write path of saveRecords.
        List<RecentSession2> recentSession2List = new ArrayList<RecentSession2>(1);
        recentSession2List.add(record);
        saveRecords(recentSession2List);
    }

    /**
     * 清空本地会话持久化数据
     */
    public static void clear() {
        String sql = String.format(StringResolver.resolve(""),
                StringResolver.resolve("")
        );
        getDatabase().execSQL(sql);
    }

    /**
     * 获取此session表名称
     */
    private static String getTableName() {
        return StringResolver.resolve("");
    }

    /**
     * Each call fetches the helper again from the DatabaseManager singleton, so this class holds
     * no database reference.
     */
    private static EncryptedDbHelper getDatabase() {
        return DatabaseManager.getInstance().getEncryptedDb();
    }

    /**
     * 获取session表中满足一定查询条件的id列表
     *
     * @param conditions 查询条件串
     * @return 满足查询条件的id
     */
    private static ArrayList<String> queryAccountIds(String conditions) {
        // The caller's conditions string is formatted in unchanged, so it must already be valid
        // SQL.
        String sql = String.format(StringResolver.resolve(""),
                StringResolver.resolve(""), conditions);
        Cursor cursor = getDatabase().rawQuery(sql);
        // A null cursor yields an empty list rather than null, so getMarkedAccounts and
        // getAccountList can be iterated directly.
        if (cursor == null) {
            return new ArrayList<String>();
        }
        // The list is sized from the row count, and only column 0 of each row is read, as the id.
        ArrayList<String> accountList = new ArrayList<String>(cursor.getCount());
        while (cursor.moveToNext()) {
            accountList.add(cursor.getString(0));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return accountList;
    }

    /**
     * 设置会话的二级标记，没有记录时新建
     *
     * @param accid     会话id
     * @param isSecondary 标识是否为二级会话
     */
    public static void setSecondaryFlag(String accid, boolean isSecondary) {
        // Mirrors setPrimaryFlag: a new record has only the secondary flag set, and an existing
        // one keeps its primary flag and times.
        RecentSession2 record = getRecord(accid);
        if (record == null) {
            record = new RecentSession2(accid, 0, isSecondary ? 1 : 0, 0, 0);
        } else {
            record.setSecondary(isSecondary ? 1 : 0);
        }
        List<RecentSession2> recentSession2List = new ArrayList<RecentSession2>(1);
        recentSession2List.add(record);
        saveRecords(recentSession2List);
    }

    /**
     * @return 最近联系人/会话id列表
     */
    public static ArrayList<String> getMarkedAccounts() {
        // Differs from getAccountList only in the resolved condition string passed to
        // queryAccountIds.
        String conditions = StringResolver.resolve("");
        return queryAccountIds(conditions);
    }

    /**
     * 执行sql，返回满足sql查询条件的数据对象
     *
     * @param sql 查询条件串
     */
    private static ArrayList<RecentSession2> queryRecords(String sql) {
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor == null) {
            return new ArrayList<RecentSession2>();
        }
        // Column positions must match the query's select order: 0 account, 1 primary, 2 secondary,
        // then 3 and 4 as the two long times.
        ArrayList<RecentSession2> list = new ArrayList<RecentSession2>(cursor.getCount());
        while (cursor.moveToNext()) {
            RecentSession2 tmpRecentSession2 = new RecentSession2();
            tmpRecentSession2.setAccount(cursor.getString(0));
            tmpRecentSession2.setPrimary(cursor.getInt(1));
            tmpRecentSession2.setSecondary(cursor.getInt(2));
            tmpRecentSession2.setFirstTime(cursor.getLong(3));
            tmpRecentSession2.setSecondTime(cursor.getLong(4));
            list.add(tmpRecentSession2);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * @return 会话id列表
     */
    public static ArrayList<String> getAccountList() {
        String conditions = StringResolver.resolve("");
        return queryAccountIds(conditions);
    }

    /**
     * 批量存储会话持久化数据，语句过长时分批执行
     *
     * @param list 会话持久化数据列表
     */
    public static void saveRecords(List<RecentSession2> list) {
        // The statement head is built once and reused for every batch, with the table name between
        // two resolved fragments.
        String beginSql = StringResolver.resolve("") +
                getTableName() +
                StringResolver.resolve("");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            RecentSession2 recentSession2 = list.get(i);
            // An empty buffer means this row opens a new statement and gets the opening fragment,
            // while later rows get the separator. After a flush resets the buffer, the next row
            // opens a statement again.
            if (sb.length() == 0) {
                sb.append(StringResolver.resolve(""));
            } else {
                sb.append(StringResolver.resolve(""));
            }
            sb.append(TextCleaner.clean(recentSession2.getAccount())).append(StringResolver.resolve(""));
            // Flags are written as 1 or 0 and times as plain numbers. Only the account text passes
            // through TextCleaner.
            sb.append(recentSession2.isPrimary() ? 1 : 0).append(StringResolver.resolve(""));
            sb.append(recentSession2.isSecondary() ? 1 : 0).append(StringResolver.resolve(""));
            sb.append(recentSession2.getFirstTime()).append(StringResolver.resolve(""));
            sb.append(recentSession2.getSecondTime()).append(StringResolver.resolve(""));
            // The check runs after a whole row is appended, so a batch can pass 10000 characters
            // by one row. For example, 9990 characters plus a 40-character row gives 10030, and
            // that batch is executed with the row included.
            if (sb.length() > 10000) {
                getDatabase().execSQL(beginSql + sb);
                sb = new StringBuilder();
            }
        }
        // Writes what is left. An empty list never enters the loop, so no SQL runs.
        if (sb.length() > 0) {
            getDatabase().execSQL(beginSql + sb);
        }
    }
}
