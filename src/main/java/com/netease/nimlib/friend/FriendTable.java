/*
 * Reads and writes friend rows in the encrypted database, fetched from DatabaseManager on each
 * call, by building SQL text from resolved format strings. Text values go through TextCleaner
 * before being placed into a statement. The column order of a friend row is fixed: saveFriends
 * writes ten values in the order queryFriends reads cursor columns 0 to 9. Reads turn a null
 * cursor into an empty list.
 */
package com.netease.nimlib.friend;

import android.database.Cursor;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.db.DatabaseManager;
import com.netease.nimlib.db.EncryptedDbHelper;
import com.netease.nimlib.db.base.TextCleaner;
import com.netease.nimlib.sdk.friend.constant.FriendRelationship;

import java.util.ArrayList;
import java.util.List;

public class FriendTable {
    public static void saveFriend(FriendEntity friendEntity) {
        List<FriendEntity> arrayList = new ArrayList<>(1);
        arrayList.add(friendEntity);
        // Routes through the batch writer so single and bulk saves build the same statement.
        saveFriends(arrayList);
    }

    public static FriendEntity findFriend(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        List<FriendEntity> queryFriends = queryFriends(String.format(StringResolver.resolve(""),
                getTargetName(), StringResolver.resolve(""), TextCleaner.clean(str)));
        // Exactly one row is required; zero rows or duplicate rows both return null.
        if (queryFriends != null && queryFriends.size() == 1) {
            return queryFriends.get(0);
        }
        return null;
    }

    public static void deleteFriend(String str) {
        getDatabase().exec(String.format(StringResolver.resolve(""), StringResolver.resolve(""), TextCleaner.clean(str)));
    }

    private static String getTargetName() {
        return StringResolver.resolve("");
    }

    private static EncryptedDbHelper getDatabase() {
        return DatabaseManager.getInstance().getEncryptedDb();
    }

    /**
     * Cursor columns are read by position, so the select behind each caller must list the ten
     * fields in the order saveFriends writes them.
     */
    private static ArrayList<FriendEntity> queryFriends(String sql) {
        Cursor cursor = getDatabase().query(sql);
        if (cursor == null) {
            return new ArrayList<>();
        }
        ArrayList<FriendEntity> arrayList = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            FriendEntity friendEntity = new FriendEntity();
            friendEntity.setAccount(cursor.getString(0));
            friendEntity.setState(Integer.valueOf(cursor.getInt(1)));
            friendEntity.setMode(Integer.valueOf(cursor.getInt(2)));
            friendEntity.setRelationship(Byte.valueOf((byte) cursor.getInt(3)));
            friendEntity.setAlias(cursor.getString(4));
            friendEntity.setAddTime(Long.valueOf(cursor.getLong(5)));
            friendEntity.setExtension(cursor.getString(6));
            friendEntity.setUpdateTime(Long.valueOf(cursor.getLong(7)));
            friendEntity.setVersion(Long.valueOf(cursor.getLong(8)));
            friendEntity.setServerExtension(cursor.getString(9));
            arrayList.add(friendEntity);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return arrayList;
    }

    public static List<FriendEntity> findFriends(String str) {
        // Uses TextCleaner.normalize instead of clean, so the search text is prepared differently
        // from the account lookups above.
        return queryFriends(String.format(StringResolver.resolve(""), StringResolver.resolve(""), 0, TextCleaner.normalize(str)));
    }

    public static ArrayList<String> queryAccounts(String str) {
        String sql = String.format(StringResolver.resolve(""), StringResolver.resolve(""), TextCleaner.clean(str));
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor cursor = getDatabase().query(sql);
        // A null cursor gives an empty list, the same as no matching rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrayList;
    }

    public static void deleteAllFriends() {
        getDatabase().exec(String.format(StringResolver.resolve(""), StringResolver.resolve("")));
    }

    /**
     * Builds one multi-row statement: the first entity gets an opening separator and later ones a
     * joining separator. Each entity contributes account, state, mode, relationship value, alias,
     * add time, extension, update time, version and server extension.
     */
    public static void saveFriends(List<FriendEntity> list) {
        String str = StringResolver.resolve("") + getTargetName() + StringResolver.resolve("");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            FriendEntity friendEntity = list.get(i);
            if (sb.length() == 0) {
                sb.append(StringResolver.resolve(""));
            } else {
                sb.append(StringResolver.resolve(""));
            }
            sb.append(TextCleaner.clean(friendEntity.getAccount()));
            sb.append(StringResolver.resolve(""));
            sb.append(friendEntity.getState());
            sb.append(StringResolver.resolve(""));
            sb.append(friendEntity.getMode());
            sb.append(StringResolver.resolve(""));
            sb.append(friendEntity.getRelationship().getValue());
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(friendEntity.getAlias()));
            sb.append(StringResolver.resolve(""));
            sb.append(friendEntity.getAddTime());
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(friendEntity.getExtension()));
            sb.append(StringResolver.resolve(""));
            sb.append(friendEntity.getUpdateTime());
            sb.append(StringResolver.resolve(""));
            sb.append(friendEntity.getVersion());
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(friendEntity.getServerExtension()));
            sb.append(StringResolver.resolve(""));
            // write out in batches so a single statement does not grow too large
            if (sb.length() > 10000) {
                getDatabase().exec(str + sb);
                sb = new StringBuilder();
            }
        }
        // Flushes the last partial batch; an empty list executes nothing.
        if (sb.length() > 0) {
            getDatabase().exec(str + sb);
        }
    }

    public static ArrayList<String> queryAllAccounts() {
        Cursor cursor = getDatabase().query(String.format(StringResolver.resolve(""), StringResolver.resolve(""), 0));
        if (cursor == null) {
            return new ArrayList<>();
        }
        ArrayList<String> arrayList = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            arrayList.add(cursor.getString(0));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return arrayList;
    }

    public static boolean isFriend(String str) {
        FriendEntity findFriend = findFriend(str);
        // A stored row whose relationship is NOT_FRIEND counts as not a friend, as does an account
        // with no row.
        return findFriend != null && findFriend.getFriendRelationship() != FriendRelationship.NOT_FRIEND;
    }

    public static ArrayList<FriendEntity> queryAllFriends() {
        return queryFriends(String.format(StringResolver.resolve(""), StringResolver.resolve(""), 0));
    }

    public static void updateFriend(String str, boolean z) {
        // The flag chooses between two prepared update statements for the same cleaned account.
        getDatabase().exec(z
                ? String.format(StringResolver.resolve(""), StringResolver.resolve(""), TextCleaner.clean(str))
                : String.format(StringResolver.resolve(""), StringResolver.resolve(""), TextCleaner.clean(str)));
    }
}
