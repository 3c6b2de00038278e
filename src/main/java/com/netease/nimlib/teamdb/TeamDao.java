/*
 * Reads and writes group and group-member rows in the encrypted database, building each SQL
 * statement by joining fragments from StringResolver with argument values, most of which pass
 * through TextCleaner first. Queries walk a Cursor and map rows by column position through
 * buildTeam or buildMember. When the cursor is null or has no row, they fall back to an empty
 * list, null or zero. Batch inserts collect row text and run it as a statement each time it passes
 * WRITE_BATCH_SIZE. Methods without an account argument use StringTable.getAccount(), while the
 * per-team value read by queryMemberLong uses NimContext.getAccount().
 */
package com.netease.nimlib.teamdb;

import android.database.Cursor;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.db.DatabaseManager;
import com.netease.nimlib.db.EncryptedDbHelper;
import com.netease.nimlib.db.StringTable;
import com.netease.nimlib.db.base.TextCleaner;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 群组和群成员信息的持久化存储DAO
 */
public class TeamDao {

    // 批量写入时单条语句的最大长度
    private final static int WRITE_BATCH_SIZE = 10000;

    /* 插入群 */
    public static void insertTeam(TeamRecord team) {
        // Wraps the single record in a one-element list so it goes through the same batch path as
        // insertTeams, under the current account.
        List<TeamRecord> teams = new ArrayList<>(1);
        teams.add(team);
        insertTeams(teams);
    }

    /* 删除某账号的群 */
    public static void deleteTeam(String accid) {
        // The account id is the only variable part of this statement; clearTeams calls it with
        // StringTable.getAccount().
        String sql = StringResolver.resolve("") + accid;
        getDatabase().execSQL(sql);
        Logger2.log(StringResolver.resolve(""),
                StringResolver.resolve(""));
    }

    /**
     * 从数据库中删除当前登录账号的群
     */
    public static void deleteTeamOfCurrentAccount(String tid) {
        // Fills in the current account from StringTable and hands off to deleteTeamForAccount.
        deleteTeamForAccount(tid, StringTable.getAccount());
    }

    /**
     * 从数据库中加载群
     */
    public static ArrayList<Team> queryTeams(String accid) {
        final ArrayList<Team> teams = new ArrayList<>();
        String sql = StringResolver.resolve("")
                + accid + StringResolver.resolve("");
        Cursor cursor = getDatabase().rawQuery(sql);
        // A null cursor yields an empty list rather than null, and the cursor is closed only after
        // every row has been read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // buildTeam runs one extra queryMemberLong query for each row, so loading 20 teams
                // issues 21 queries in all.
                TeamRecord team = buildTeam(cursor);
                teams.add(team);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return teams;
    }

    /* 从数据库中加载群ID */
    public static List<String> queryTeamIds(String accid) {
        String sql = StringResolver.resolve("") + accid;
        List<String> ids = new ArrayList<>();
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Only column 0 is read, so the query must return the team id as its first column.
                ids.add(cursor.getString(0));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return ids;
    }

    /* 查询群 */
    public static TeamRecord queryTeam(String tid) {
        // Uses the current account from StringTable; the lookup goes through buildTeam and so also
        // runs the queryMemberLong query.
        return queryTeamOfAccount(tid, StringTable.getAccount());
    }

    /** The team's name; null when the team is not stored. */
    public static String queryTeamName(String tid) {
        TeamRecord team = queryTeam(tid);
        // Because queryTeam builds a full record, even this name lookup reads all 24 team columns
        // plus the extra per-team value.
        return team == null ? null : team.getName();
    }

    /* 查询群里的某个群字段 */
    public static String queryTeamStringField(String tid) {
        String sql = StringResolver.resolve("")
                + TextCleaner.clean(tid) + StringResolver.resolve("");
        Cursor cursor = getDatabase().rawQuery(sql);
        String teamField = null;
        if (cursor != null) {
            // Only the first row is read; with no row or a null cursor the result stays null.
            if (cursor.moveToNext()) {
                teamField = cursor.getString(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return teamField;
    }

    /* 查询群里的某个群字段 */
    public static long queryTeamLongField(String tid) {
        String sql = StringResolver.resolve("")
                + TextCleaner.clean(tid) + StringResolver.resolve("");
        Cursor cursor = getDatabase().rawQuery(sql);
        // 0L is returned both when no row matches and when the stored value is 0, so a caller
        // cannot tell these apart.
        long teamField = 0L;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                teamField = cursor.getLong(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return teamField;
    }

    /* 查询群里的某个群字段 */
    public static ArrayList<String> queryTeamStrings(String tid) {
        String sql = StringResolver.resolve("")
                + TextCleaner.clean(tid) + StringResolver.resolve("");
        ArrayList<String> teamFields = new ArrayList<>();
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Collects column 0 of every row in cursor order; a null cursor gives an empty
                // list.
                teamFields.add(cursor.getString(0));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return teamFields;
    }

    /* 查询群成员账号 */
    public static ArrayList<String> queryMemberAccounts(String tid) {
        ArrayList<String> accounts = new ArrayList<>();
        String sql = StringResolver.resolve("")
                + TextCleaner.clean(tid)
                + StringResolver.resolve("");
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                accounts.add(cursor.getString(0));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        // The count is logged after the cursor is closed, so it reflects exactly the accounts
        // returned.
        Logger2.log(StringResolver.resolve(""),
                StringResolver.resolve("") + tid
                + StringResolver.resolve("") + accounts.size());
        return accounts;
    }

    /* 查询群成员列表 */
    public static ArrayList<TeamMemberRecord> queryTeamMembers(String tid) {
        ArrayList<TeamMemberRecord> members = new ArrayList<>();
        String sql = StringResolver.resolve("")
                + TextCleaner.clean(tid)
                + StringResolver.resolve("");
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // buildMember reads ten columns by position, so the query must select them in the
                // order buildMember expects.
                TeamMemberRecord member = buildMember(cursor);
                members.add(member);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger2.log(StringResolver.resolve(""),
                StringResolver.resolve("") + tid
                + StringResolver.resolve("") + members.size());
        return members;
    }

    /* 查询群里的某个整型字段 */
    public static int queryTeamIntField(String tid) {
        String sql = StringResolver.resolve("")
                + TextCleaner.clean(tid) + StringResolver.resolve("");
        Cursor cursor = getDatabase().rawQuery(sql);
        // Defaults to 0 when there is no row or the cursor is null.
        int teamField = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                teamField = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return teamField;
    }

    /* 查询群成员列表 */
    public static ArrayList<TeamMember> queryTeamMemberInfos(String tid) {
        ArrayList<TeamMember> members = new ArrayList<>();
        String sql = StringResolver.resolve("")
                + TextCleaner.clean(tid)
                + StringResolver.resolve("");
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // buildMember returns a TeamMemberRecord, which is assignable to TeamMember, so
                // one mapper serves both list types.
                TeamMember member = buildMember(cursor);
                members.add(member);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return members;
    }

    /* 查询当前账号下某个群的长整型字段 */
    public static long queryMemberLong(String tid) {
        // The account comes from NimContext.getAccount() here, not StringTable.getAccount(), and
        // both it and the tid go through TextCleaner.clean.
        String sql = StringResolver.resolve("")
                + TextCleaner.clean(tid) + StringResolver.resolve("")
                + TextCleaner.clean(NimContext.getAccount()) + StringResolver.resolve("");
        Cursor cursor = getDatabase().rawQuery(sql);
        // 0L when nothing matches; buildTeam stores this result on every team it builds.
        long teamField = 0L;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                teamField = cursor.getLong(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return teamField;
    }

    /* 移除群，并重置该群保存的时间戳 */
    public static void removeTeam(String tid) {
        // The value stored in SettingsManager under the tid key is reset to 0 before the delete
        // statement runs, so it is cleared even if that statement then throws.
        SettingsManager.putLong(tid, 0L);
        String sql = StringResolver.resolve("")
                + TextCleaner.clean(tid) + StringResolver.resolve("");
        getDatabase().execSQL(sql);
        Logger2.log(StringResolver.resolve(""),
                StringResolver.resolve("") + tid);
    }

    /**
     * 加载某账号加入的群
     */
    public static List<Team> queryJoinedTeams(String account) {
        final ArrayList<Team> teams = new ArrayList<>();
        // Combines the current account from StringTable with the given account, which goes through
        // TextCleaner.normalize rather than clean.
        String sql = StringResolver.resolve("")
                + StringTable.getAccount()
                + StringResolver.resolve("")
                + TextCleaner.normalize(account);
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Team team = buildTeam(cursor);
                teams.add(team);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return teams;
    }

    /**
     * 查询当前登录账号的群id列表
     */
    public static List<String> queryCurrentTeamIds() {
        return queryTeamIds(StringTable.getAccount());
    }

    /**
     * 删除某个群成员
     */
    public static void deleteTeamMember(String tid, String account) {
        // Both tid and account identify the row, so only that one member of that one team is
        // targeted.
        String sql = StringResolver.resolve("")
                + TextCleaner.clean(tid) + StringResolver.resolve("")
                + TextCleaner.clean(account) + StringResolver.resolve("");
        getDatabase().execSQL(sql);
    }

    /**
     * 查询某用户的群
     */
    public static TeamRecord queryTeamOfAccount(String tid, String accid) {
        String sql = StringResolver.resolve("")
                + accid + StringResolver.resolve("") + TextCleaner.clean(tid)
                + StringResolver.resolve("");
        Cursor cursor = getDatabase().rawQuery(sql);
        // If several rows match, only the first is mapped; otherwise null is returned.
        TeamRecord team = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                team = buildTeam(cursor);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return team;
    }

    public static void insertTeams(List<TeamRecord> teams) {
        // Fills in the current account and hands off to the batch writer.
        insertTeamsForAccount(teams, StringTable.getAccount());
    }

    /**
     * 从数据库中删除某用户的群
     */
    public static void deleteTeamForAccount(String tid, String accid) {
        String sql = StringResolver.resolve("") + accid
                + StringResolver.resolve("")
                + TextCleaner.clean(tid) + StringResolver.resolve("");
        getDatabase().execSQL(sql);
        Logger2.log(StringResolver.resolve(""),
                StringResolver.resolve("") + tid);
    }

    /**
     * 批量插入某个用户的群
     */
    public static void insertTeamsForAccount(List<TeamRecord> teams, String accid) {
        // The statement header is built once with the account and reused as the prefix of every
        // batch that gets written.
        String sql = StringResolver.resolve("") + accid
                + StringResolver.resolve("")
                + StringResolver.resolve("")
                + StringResolver.resolve("");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < teams.size(); i++) {
            TeamRecord team = teams.get(i);
            // The first record in a batch gets a different leading fragment from later ones. Since
            // sb is replaced after each write, every batch starts again with the first-record
            // fragment.
            if (sb.length() == 0) {
                sb.append(StringResolver.resolve(""));
            } else {
                sb.append(StringResolver.resolve(""));
            }
            // Values are appended in the column order the header expects. Enum fields are written
            // as their getValue() ints, so getType, getVerifyType, getMuteMode and the four invite
            // and update mode getters must not return null.
            sb.append(TextCleaner.clean(team.getId()));
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(team.getName()));
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(team.getCreator()));
            sb.append(StringResolver.resolve(""));
            sb.append(team.getType().getValue());
            sb.append(StringResolver.resolve(""));
            sb.append(team.getLevel());
            sb.append(StringResolver.resolve(""));
            sb.append(team.getValidFlag());
            sb.append(StringResolver.resolve(""));
            sb.append(team.getMemberCount());
            sb.append(StringResolver.resolve(""));
            sb.append(team.getMemberUpdateTime());
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(team.getIntroduce()));
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(team.getAnnouncement()));
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(team.getConfig()));
            sb.append(StringResolver.resolve(""));
            sb.append(team.getBits());
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(team.getExtension()));
            sb.append(StringResolver.resolve(""));
            sb.append(team.getCreateTime());
            sb.append(StringResolver.resolve(""));
            sb.append(team.getVerifyType().getValue());
            sb.append(StringResolver.resolve(""));
            sb.append(team.getMemberFlag());
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(team.getExtServer()));
            sb.append(StringResolver.resolve(""));
            sb.append(team.getInfoUpdateTime());
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(team.getIcon()));
            sb.append(StringResolver.resolve(""));
            sb.append(team.getTeamBeInviteMode().getValue());
            sb.append(StringResolver.resolve(""));
            sb.append(team.getTeamInviteMode().getValue());
            sb.append(StringResolver.resolve(""));
            sb.append(team.getTeamUpdateMode().getValue());
            sb.append(StringResolver.resolve(""));
            sb.append(team.getTeamExtensionUpdateMode().getValue());
            sb.append(StringResolver.resolve(""));
            sb.append(team.getMuteMode().getValue());
            sb.append(StringResolver.resolve(""));
            // The length check runs after a whole record is appended, so a batch can pass 10000
            // characters by up to one record. With 3000-character records, the fourth brings the
            // total to 12000 and triggers the write, and record five starts a fresh batch.
            if (sb.length() > WRITE_BATCH_SIZE) {
                getDatabase().execSQL(sql + sb);
                sb = new StringBuilder();
            }
        }
        // Writes whatever is left; an empty list leaves sb empty, so no statement runs.
        if (sb.length() > 0) {
            getDatabase().execSQL(sql + sb);
        }
    }

    /**
     * 从数据库中加载群
     */
    public static ArrayList<Team> queryCurrentTeams() {
        return queryTeams(StringTable.getAccount());
    }

    /**
     * 查询指定类型的群数量
     */
    public static int queryTeamCountByType(TeamTypeEnum type) {
        // The enum is placed in the statement as its integer value.
        String sql = StringResolver.resolve("")
                + type.getValue() + StringResolver.resolve("");
        Cursor cursor = getDatabase().rawQuery(sql);
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                // Reads the first column of the first row as the count; 0 when there is no row.
                count = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 查询群数量
     */
    public static int queryTeamCount() {
        // No variable part: the whole statement comes from the resolved fragment.
        String sql = StringResolver.resolve("");
        Cursor cursor = getDatabase().rawQuery(sql);
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 查询群成员类型
     */
    public static TeamMemberType queryMemberType(String tid, String account) {
        String sql = StringResolver.resolve("")
                + TextCleaner.clean(tid) + StringResolver.resolve("")
                + TextCleaner.clean(account) + StringResolver.resolve("");
        Cursor cursor = getDatabase().rawQuery(sql);
        // With no row, 0 is passed to TeamMemberType.typeOfValue, so a missing member maps to
        // whatever type that value resolves to rather than to null.
        int memberType = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                memberType = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return TeamMemberType.typeOfValue(memberType);
    }

    /**
     * 批量写群成员
     */
    public static void insertTeamMembers(List<TeamMemberRecord> members) {
        // The header has no variable part; each row carries its own tid, so members of several
        // teams can go into one batch.
        String sql = StringResolver.resolve("");
        StringBuilder sb = new StringBuilder();
        for (TeamMemberRecord member : members) {
            if (sb.length() == 0) {
                sb.append(StringResolver.resolve(""));
            } else {
                sb.append(StringResolver.resolve(""));
            }
            sb.append(TextCleaner.clean(member.getTid()));
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(member.getAccount()));
            sb.append(StringResolver.resolve(""));
            sb.append(member.getType().getValue());
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(member.getTeamNick()));
            sb.append(StringResolver.resolve(""));
            sb.append(member.getBits());
            sb.append(StringResolver.resolve(""));
            sb.append(member.getJoinTime());
            sb.append(StringResolver.resolve(""));
            sb.append(member.getValidFlag());
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(member.getExtensionJson()));
            sb.append(StringResolver.resolve(""));
            // The mute flag is stored as 1 or 0.
            sb.append(member.isMute() ? 1 : 0);
            sb.append(StringResolver.resolve(""));
            sb.append(TextCleaner.clean(member.getInvitorAccid()));
            sb.append(StringResolver.resolve(""));
            // Same flush rule as insertTeamsForAccount: the check follows a full record, so a
            // batch ends just past 10000 characters.
            if (sb.length() > WRITE_BATCH_SIZE) {
                getDatabase().execSQL(sql + sb);
                sb = new StringBuilder();
            }
        }
        if (sb.length() > 0) {
            getDatabase().execSQL(sql + sb);
        }
    }

    /**
     * 查询单个群成员的信息
     *
     * @param tid     群ID
     * @param account 查询的群成员账号
     * @return 该群成员的持久化数据对象TeamMemberRecord
     */
    public static TeamMemberRecord queryTeamMember(String tid, String account) {
        String sql = StringResolver.resolve("")
                + TextCleaner.clean(tid) + StringResolver.resolve("")
                + TextCleaner.clean(account) + StringResolver.resolve("");
        Cursor cursor = getDatabase().rawQuery(sql);
        // Only the first matching row is mapped; null means no such member is stored.
        TeamMemberRecord member = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                member = buildMember(cursor);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return member;
    }

    /**
     * 从数据库中批量加载群
     */
    public static ArrayList<Team> queryTeamsByIds(List<String> tids) {
        // Uses the current account from StringTable.
        return queryTeamsByIdsForAccount(tids, StringTable.getAccount());
    }

    public static ArrayList<Team> queryTeamsByIdsForAccount(List<String> tids, String accid) {
        ArrayList<Team> teams = new ArrayList<>();
        // A null or empty id list returns an empty list without querying.
        if (tids != null && !tids.isEmpty()) {
            StringBuilder sql = new StringBuilder();
            sql.append(StringResolver.resolve(""));
            sql.append(StringResolver.resolve(""));
            sql.append(StringResolver.resolve(""));
            sql.append(accid);
            sql.append(StringResolver.resolve(""));
            // Each cleaned id is followed by a separator fragment. The replace below then drops
            // the final two characters after the last id and puts the closing fragment in their
            // place.
            for (String tid : tids) {
                sql.append(TextCleaner.clean(tid));
                sql.append(StringResolver.resolve(""));
            }
            sql.replace(sql.length() - 2, sql.length(), StringResolver.resolve(""));
            Cursor cursor = getDatabase().rawQuery(sql.toString());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Team team = buildTeam(cursor);
                    teams.add(team);
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return teams;
    }

    private static final EncryptedDbHelper getDatabase() {
        // Looked up from the DatabaseManager singleton on every call, not held in a field.
        return DatabaseManager.getInstance().getEncryptedDb();
    }

    /**
     * 从数据库批量删除群
     */
    public static void deleteTeamsByIds(List<String> tids) {
        // A null or empty list is a no-op, so no statement runs.
        if (tids != null && !tids.isEmpty()) {
            StringBuilder sql = new StringBuilder();
            sql.append(StringResolver.resolve(""));
            for (String id : tids) {
                sql.append(TextCleaner.clean(id));
                sql.append(StringResolver.resolve(""));
            }
            // As in queryTeamsByIdsForAccount, the last two characters after the final id are
            // replaced by the closing fragment.
            sql.replace(sql.length() - 2, sql.length(), StringResolver.resolve(""));
            getDatabase().execSQL(sql.toString());
        }
    }

    /**
     * 批量写入某个群的成员账号
     */
    public static void insertTeamMembersOfTeam(String tid, List<TeamMemberRecord> members) {
        // The tid goes into the header once, so each row only needs the member's account.
        String sql = StringResolver.resolve("")
                + TextCleaner.clean(tid) + StringResolver.resolve("");
        StringBuilder sb = new StringBuilder();
        for (TeamMemberRecord member : members) {
            // A non-empty batch gets the separator fragment and an empty one gets the opening
            // fragment; this is the reverse test of the other batch writers, with the same effect.
            if (sb.length() != 0) {
                sb.append(StringResolver.resolve(""));
            } else {
                sb.append(StringResolver.resolve(""));
            }
            sb.append(TextCleaner.clean(member.getAccount()) + StringResolver.resolve(""));
            if (sb.length() > WRITE_BATCH_SIZE) {
                // Unlike the other batch writers, a closing fragment is appended before each
                // statement runs, both at a mid-list write and at the final one.
                sb.append(StringResolver.resolve(""));
                getDatabase().execSQL(sql + sb);
                sb = new StringBuilder();
            }
        }
        if (sb.length() > 0) {
            sb.append(StringResolver.resolve(""));
            getDatabase().execSQL(sql + sb);
        }
    }

    private static TeamMemberRecord buildMember(Cursor cursor) {
        // Columns 0 to 9 map in order to tid, account, type, nick, bits, join time, valid flag,
        // extension, mute and invitor, so any query feeding this must select them in that order.
        TeamMemberRecord m = new TeamMemberRecord();
        m.setTid(cursor.getString(0));
        m.setAccount(cursor.getString(1));
        m.setType(cursor.getInt(2));
        m.setTeamNick(cursor.getString(3));
        m.setBits(cursor.getLong(4));
        m.setJoinTime(cursor.getLong(5));
        m.setValidFlag(cursor.getInt(6));
        m.setExtensionJson(cursor.getString(7));
        // Mute is read as an int and passed as such to setMute.
        m.setMute(cursor.getInt(8));
        m.setInvitorAccid(cursor.getString(9));
        return m;
    }

    /**
     * 批量删除当前用户的群
     */
    public static void deleteTeamsOfCurrentAccount(String tid) {
        // Fills in the current account and deletes the one given tid through
        // deleteTeamsByAccountId.
        deleteTeamsByAccountId(tid, StringTable.getAccount());
    }

    /**
     * 从数据库中删除某用户的群
     */
    public static void deleteTeamsByAccountId(String tid, String accid) {
        // The log line records both the account and the tid that were deleted.
        String sql = StringResolver.resolve("") + accid
                + StringResolver.resolve("")
                + TextCleaner.clean(tid) + StringResolver.resolve("");
        getDatabase().execSQL(sql);
        Logger2.log(StringResolver.resolve(""),
                StringResolver.resolve("") + accid + StringResolver.resolve("") + tid);
    }

    /**
     * 删除当前账号的所有群
     */
    public static void clearTeams() {
        // Clears every team stored for the current account by passing it to deleteTeam.
        deleteTeam(StringTable.getAccount());
    }

    public static void updateTeamTimestamp(String tid, long timeStamp) {
        // Uses the current account from StringTable.
        updateTeamTimestampForAccount(StringTable.getAccount(), tid, timeStamp);
    }

    public static void updateTeamTimestampForAccount(String accid, String tid, long timeStamp) {
        // The timestamp goes into the statement as a long, between the account and the cleaned
        // tid.
        String sql = StringResolver.resolve("") + accid
                + StringResolver.resolve("") + timeStamp
                + StringResolver.resolve("") + TextCleaner.clean(tid)
                + StringResolver.resolve("");
        getDatabase().execSQL(sql);
    }

    /**
     * 按群类型从数据库查询群
     */
    public static ArrayList<Team> queryTeamsByType(TeamTypeEnum type) {
        ArrayList<Team> teams = new ArrayList<>();
        String sql = StringResolver.resolve("")
                + type.getValue() + StringResolver.resolve("");
        Cursor cursor = getDatabase().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each row also triggers the queryMemberLong query through buildTeam.
                TeamRecord team = buildTeam(cursor);
                teams.add(team);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return teams;
    }

    private static TeamRecord buildTeam(Cursor cursor) {
        // Reads 24 columns by position, 0 to 23, so every team query must return them in exactly
        // this order; the int fields for type, verify type and the modes are converted by the
        // setters.
        TeamRecord t = new TeamRecord();
        t.setId(cursor.getString(0));
        t.setName(cursor.getString(1));
        t.setCreator(cursor.getString(2));
        t.setType(cursor.getInt(3));
        t.setLevel(cursor.getInt(4));
        t.setValidFlag(cursor.getInt(5));
        t.setMemberCount(cursor.getInt(6));
        t.setMemberUpdateTime(cursor.getLong(7));
        t.setIntroduce(cursor.getString(8));
        t.setAnnouncement(cursor.getString(9));
        t.setConfig(cursor.getString(10));
        t.setBits(cursor.getLong(11));
        t.setExtension(cursor.getString(12));
        t.setCreateTime(cursor.getLong(13));
        t.setVerifyType(cursor.getInt(14));
        t.setMemberFlag(cursor.getInt(15));
        t.setExtServer(cursor.getString(16));
        t.setInfoUpdateTime(cursor.getLong(17));
        t.setIcon(cursor.getString(18));
        t.setTeamBeInviteMode(cursor.getInt(19));
        t.setTeamInviteMode(cursor.getInt(20));
        t.setTeamUpdateMode(cursor.getInt(21));
        t.setTeamExtensionUpdateMode(cursor.getInt(22));
        t.setMuteMode(cursor.getInt(23));
        // Runs a further query with this team's id, so each built team costs one more database
        // round trip.
        TeamRecord.setMemberLong(t, queryMemberLong(t.getId()));
        return t;
    }

    /**
     * 从DB查询群成员
     */
    public static ArrayList<TeamMemberRecord> queryTeamMembersByIds(String tid, List<String> account) {
        // Returns null, not an empty list, when no accounts are given, so callers must check for
        // null.
        if (account == null || account.size() == 0) {
            return null;
        }
        ArrayList<TeamMemberRecord> members = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append(StringResolver.resolve("")
                + TextCleaner.clean(tid)
                + StringResolver.resolve(""));
        // The flag puts a separator fragment before every account except the first, and each
        // account is wrapped by its own pair of fragments.
        boolean first = true;
        for (String a : account) {
            if (!first) {
                sql.append(StringResolver.resolve(""));
            }
            first = false;
            sql.append(StringResolver.resolve(""));
            sql.append(TextCleaner.clean(a));
            sql.append(StringResolver.resolve(""));
        }
        // Closes the account list once after the loop.
        sql.append(StringResolver.resolve(""));
        Cursor cursor = getDatabase().rawQuery(sql.toString());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TeamMemberRecord member = buildMember(cursor);
                members.add(member);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger2.log(StringResolver.resolve(""),
                StringResolver.resolve("") + tid
                + StringResolver.resolve("") + members.size());
        return members;
    }

    public static void insertTeamMember(TeamMemberRecord member) {
        // Wraps the single member in a one-element list for the batch writer, so it uses the same
        // statement as bulk inserts.
        List<TeamMemberRecord> members = new ArrayList<>(1);
        members.add(member);
        TeamDao.insertTeamMembers(members);
    }

    /**
     * 在一个事务中写入群成员
     *
     * @param tid            群ID
     * @param members        完整写入的群成员
     * @param accountMembers 只写入账号的群成员
     */
    public static void replaceTeamMembers(String tid, List<TeamMemberRecord> members, List<TeamMemberRecord> accountMembers) {
        // Both writes share one transaction. setTransactionSuccessful runs only after both return,
        // so a throw from either skips it, the catch discards the Throwable, and endTransaction
        // still runs.
        getDatabase().beginTransaction();
        try {
            insertTeamMembers(members);
            insertTeamMembersOfTeam(tid, accountMembers);
            getDatabase().setTransactionSuccessful();
        } catch (Throwable t) {
        }
        getDatabase().endTransaction();
    }

    public static void updateMemberMute(String tid, String account, boolean mute) {
        // The mute flag is written as 1 or 0 for the member found by tid and account.
        String sql = StringResolver.resolve("") + (mute ? 1 : 0)
                + StringResolver.resolve("") + TextCleaner.clean(tid)
                + StringResolver.resolve("") + TextCleaner.clean(account)
                + StringResolver.resolve("");
        getDatabase().execSQL(sql);
    }

    public static void updateTeamNicknames(String tid, Map<String, String> map) {
        // A null or empty map returns before any transaction is opened.
        if (map == null || map.isEmpty()) {
            return;
        }
        getDatabase().beginTransaction();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Each entry becomes its own statement: the cleaned value is placed first, then
                // the tid, then the cleaned key. All of them run inside one transaction, marked
                // successful only if every statement returns.
                String sql = StringResolver.resolve("")
                        + TextCleaner.clean(entry.getValue())
                        + StringResolver.resolve("") + TextCleaner.clean(tid)
                        + StringResolver.resolve("")
                        + TextCleaner.clean(entry.getKey())
                        + StringResolver.resolve("");
                getDatabase().execSQL(sql);
            }
            getDatabase().setTransactionSuccessful();
        } catch (Throwable e) {
        }
        getDatabase().endTransaction();
    }

}
