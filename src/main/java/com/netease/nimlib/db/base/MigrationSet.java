package com.netease.nimlib.db.base;

import java.util.ArrayList;
import java.util.List;

/** The versions of one table: for each version the statements that create it and that upgrade to it. */
public class MigrationSet {

    /**
     * One version of the table. Subclasses give the statements under either name pair
     * (getCreateStatements/getUpgradeStatements or createStatements/upgradeStatements).
     */
    public abstract static class Migration {
        private final int version;

        public Migration(int version) {
            this.version = version;
        }

        public int getVersion() {
            return version;
        }

        public String[] getCreateStatements() {
            return null;
        }

        public String[] createStatements() {
            return null;
        }

        public String[] getUpgradeStatements(Migration from) {
            return null;
        }

        public String[] upgradeStatements(Migration from) {
            return null;
        }

        public final String[] getCreateSql() {
            String[] sql = getCreateStatements();
            return sql != null ? sql : createStatements();
        }

        public final String[] getUpgradeSql(Migration from) {
            String[] sql = getUpgradeStatements(from);
            return sql != null ? sql : upgradeStatements(from);
        }

        @Override
        public String toString() {
            return String.valueOf(version);
        }
    }

    private final String name;
    private final List<Migration> migrations = new ArrayList<>();
    private boolean incremental = true;

    public MigrationSet(String name) {
        this.name = name;
    }

    /** Adds a version; versions are kept in ascending order. */
    public MigrationSet add(Migration migration) {
        int i = migrations.size();
        while (i > 0 && migrations.get(i - 1).getVersion() > migration.getVersion()) {
            i--;
        }
        migrations.add(i, migration);
        return this;
    }

    public MigrationSet addMigration(Migration migration) {
        return add(migration);
    }

    public List<Migration> getMigrations() {
        return migrations;
    }

    public String getName() {
        return name;
    }

    /** Whether upgrades run version by version (otherwise straight from the old to the new one). */
    public boolean isIncremental() {
        return incremental;
    }

    public MigrationSet setIncremental(boolean on) {
        incremental = on;
        return this;
    }
}
