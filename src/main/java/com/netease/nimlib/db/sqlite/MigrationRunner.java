/*
 * Applies versioned schema SQL to a SQLite database, with one MigrationStep per MigrationSet.
 * applyVersion builds each set at the entry that fits a given version, while migrate moves each
 * set from an old version to a new one, either entry by entry when the set is incremental or in
 * one jump. Entries are matched by findVersionIndex, which assumes a set's list is sorted by
 * ascending version. Failing statements are logged and skipped, so one bad statement does not stop
 * the rest.
 */
package com.netease.nimlib.db.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.gardalix.StringResolver;
import com.netease.nimlib.db.base.MigrationSet;
import com.netease.nimlib.log.core.impl.Logger2;

import java.util.List;

public class MigrationRunner {

    private final MigrationStep[] steps;

    public MigrationRunner(MigrationSet[] migrations) {
        this.steps = new MigrationStep[migrations.length];
        for (int i = 0; i < migrations.length; i++) {
            steps[i] = new MigrationStep(migrations[i]);
        }
    }

    public void applyVersion(SQLiteDatabase db, int version) {
        for (MigrationStep step : steps) {
            step.applyTo(db, version);
        }
    }

    public void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (MigrationStep step : steps) {
            step.applyRange(db, oldVersion, newVersion);
        }
    }

    public static final class MigrationStep {

        private final MigrationSet migration;
        private final List<MigrationSet.Migration> versions;

        public MigrationStep(MigrationSet migrations) {
            this.migration = migrations;
            this.versions = migrations.getMigrations();
        }

        private void applyStep(SQLiteDatabase db, int index) {
            MigrationSet.Migration version = versions.get(index);
            Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") + this + StringResolver.resolve("") + version);
            execAll(db, version.getCreateSql());
        }

        /**
         * The parameter is a version number, not a list position; a version below every entry
         * matches nothing and the set is left untouched.
         */
        void applyTo(SQLiteDatabase db, int index) {
            int versionIndex = findVersionIndex(index);
            if (versionIndex < 0) {
                return;
            }
            applyStep(db, versionIndex);
        }

        @Override
        public String toString() {
            return migration.getName();
        }

        void applyRange(SQLiteDatabase db, int from, int to) {
            int toIndex = findVersionIndex(to);
            int fromIndex = findVersionIndex(from);

            // Equal indexes, including both -1, mean no entry boundary is crossed; for example,
            // with versions [1,5], from 2 and to 4 both map to index 0.
            if (toIndex == fromIndex) {
                return;
            }

            // No known previous version: build directly at the target version
            if (fromIndex < 0) {
                applyStep(db, toIndex);
            } else if (fromIndex < toIndex) {
                // A downgrade (fromIndex above toIndex) falls through both branches and runs
                // nothing. Incremental sets replay every adjacent pair, so going from index 0 to 2
                // runs 0→1 and then 1→2.
                if (migration.isIncremental()) {
                    for (int i = fromIndex; i < toIndex; i++) {
                        applyTransition(db, i, i + 1);
                    }
                } else {
                    applyTransition(db, fromIndex, toIndex);
                }
            }
        }

        private void applyTransition(SQLiteDatabase db, int prevIndex, int index) {
            MigrationSet.Migration prevVersion = versions.get(prevIndex);
            MigrationSet.Migration version = versions.get(index);
            Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") + this + StringResolver.resolve("") + prevVersion + StringResolver.resolve("") + version);
            execAll(db, version.getUpgradeSql(prevVersion));
        }

        // Index of the last entry whose version is not above the given one, or -1
        private int findVersionIndex(int version) {
            // Scans the whole list and keeps the last match; with versions [1,5,9], version 6
            // gives 1 and version 0 gives -1.
            int index = -1;
            for (int i = 0; i < versions.size(); i++) {
                if (version >= versions.get(i).getVersion()) {
                    index = i;
                }
            }
            return index;
        }

        /**
         * A null array means nothing to run; each statement runs on its own, and an exception is
         * logged while the loop goes on.
         */
        private static void execAll(SQLiteDatabase db, String[] sqls) {
            if (sqls == null) {
                return;
            }

            for (String sql : sqls) {
                try {
                    db.execSQL(sql);
                } catch (Exception e) {
                    Logger2.error(StringResolver.resolve(""), StringResolver.resolve("") + sql + StringResolver.resolve("") + e);
                }
            }
        }
    }
}
