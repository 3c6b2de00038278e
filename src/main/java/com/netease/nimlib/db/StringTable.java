/*
 * Builds a fixed list of MigrationSet objects. Each one is given one resolved string and one or
 * more numbered Migration objects through chained addMigration calls. Each Migration supplies two
 * statement arrays on request. createStatements always holds two or three resolved strings.
 * upgradeStatements is null for the first migration added to every set and a non-empty array for
 * each later one. Nothing is stored between calls: each buildRules call, and each statement-method
 * call, constructs new objects and calls StringResolver.resolve again. Alongside this, small
 * static getters pass through the current account and three resolved strings.
 */
package com.netease.nimlib.db;

import com.gardalix.StringResolver;
import com.netease.nimlib.db.base.MigrationSet;

/**
 * Has only static methods and no fields, so no state carries over from one call to the next.
 */
public class StringTable {
    /** The account whose rows the team queries read. */
    public static String getAccount() {
        // Delegates directly to NimContext.getAccount with no caching, so each call reflects
        // whatever that context holds at that moment.
        return com.netease.nimlib.NimContext.getAccount();
    }

    /**
     * This getter and the two below pass the same literal argument to StringResolver.resolve.
     * Whether they return different values depends entirely on the resolver, because nothing in
     * this class tells them apart.
     */
    public static String getPrimary() {
        return StringResolver.resolve("");
    }

    public static String getSecondary() {
        return StringResolver.resolve("");
    }

    public static String getTertiary() {
        return StringResolver.resolve("");
    }

    /**
     * The array follows the order of the listed calls, not the numbering of the builder methods.
     * Index 0 is buildRuleSet7, index 6 is buildRuleSet6, index 7 is buildRuleSet5 and index 8 is
     * buildRuleSet13, nine entries in all. Moving a call changes which set sits at which index.
     */
    public static MigrationSet[] buildRules() {
        return new MigrationSet[]{
                buildRuleSet7(),
                buildRuleSet8(),
                buildRuleSet9(),
                buildRuleSet10(),
                buildRuleSet11(),
                buildRuleSet12(),
                buildRuleSet6(),
                buildRuleSet5(),
                buildRuleSet13()
        };
    }

    private static MigrationSet buildRuleSet5() {
        // Holds a single migration numbered 13, with three create statements and a null upgrade.
        // buildRuleSet6 below has the same shape and the same number.
        return (new MigrationSet(
                StringResolver.resolve("")
        )).addMigration(new MigrationSet.Migration(13) {
            @Override
            public String[] createStatements() {
                // A new array is built and every entry is resolved on each call, so repeated calls
                // never share one cached array.
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }

            @Override
            public String[] upgradeStatements(MigrationSet.Migration migration) {
                // Returns null, not an empty array, so any code that loops over this result must
                // check for null first or it throws NullPointerException.
                return null;
            }
        });
    }

    private static MigrationSet buildRuleSet6() {
        // Same structure as buildRuleSet5: migration 13, three create statements, null upgrade.
        return (new MigrationSet(
                StringResolver.resolve("")
        )).addMigration(new MigrationSet.Migration(13) {
            @Override
            public String[] createStatements() {
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }

            @Override
            public String[] upgradeStatements(MigrationSet.Migration migration) {
                return null;
            }
        });
    }

    private static MigrationSet buildRuleSet7() {
        // Chains five migrations in ascending order: 1, 3, 4, 8, 9. The result of the last
        // addMigration call is returned directly, so its type must be assignable to MigrationSet.
        return (new MigrationSet(
                StringResolver.resolve("")
        )).addMigration(new MigrationSet.Migration(1) {
            @Override
            public String[] createStatements() {
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }

            @Override
            public String[] upgradeStatements(MigrationSet.Migration migration) {
                // Migration 1 is the only migration in this set whose upgradeStatements is null.
                // The later ones return 4, 2, 5 and 1 statements in turn.
                return null;
            }
        }).addMigration(new MigrationSet.Migration(3) {
            @Override
            public String[] createStatements() {
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }

            @Override
            public String[] upgradeStatements(MigrationSet.Migration migration) {
                // Returns four statements, while createStatements of the same migration returns
                // three. The two arrays are built separately and need not match in length.
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }
        }).addMigration(new MigrationSet.Migration(4) {
            @Override
            public String[] createStatements() {
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }

            @Override
            public String[] upgradeStatements(MigrationSet.Migration migration) {
                // Returns two upgrade statements against three create statements for migration 4.
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }
        }).addMigration(new MigrationSet.Migration(8) {
            @Override
            public String[] createStatements() {
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }

            @Override
            public String[] upgradeStatements(MigrationSet.Migration migration) {
                // Returns five statements, the largest upgrade array in this file. Adding or
                // removing one changes only what this migration hands back.
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }
        }).addMigration(new MigrationSet.Migration(9) {
            @Override
            public String[] createStatements() {
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }

            @Override
            public String[] upgradeStatements(MigrationSet.Migration migration) {
                // Returns a single statement, still wrapped in an array, so callers get a length-1
                // array rather than null.
                return new String[]{
                        StringResolver.resolve("")
                };
            }
        });
    }

    private static MigrationSet buildRuleSet8() {
        // Chains migrations 2, 7, 8 and 12, each with three create statements. Their upgrade
        // arrays run null, 1, 2 and 1 in that order.
        return (new MigrationSet(
                StringResolver.resolve("")
        )).addMigration(new MigrationSet.Migration(2) {
            @Override
            public String[] createStatements() {
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }

            @Override
            public String[] upgradeStatements(MigrationSet.Migration migration) {
                // Migration 2 is the first in this set and, as in every set here, its upgrade is
                // null.
                return null;
            }
        }).addMigration(new MigrationSet.Migration(7) {
            @Override
            public String[] createStatements() {
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }

            @Override
            public String[] upgradeStatements(MigrationSet.Migration migration) {
                return new String[]{
                        StringResolver.resolve("")
                };
            }
        }).addMigration(new MigrationSet.Migration(8) {
            @Override
            public String[] createStatements() {
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }

            @Override
            public String[] upgradeStatements(MigrationSet.Migration migration) {
                // Returns two statements, matching the count migration 4 uses in buildRuleSet7.
                // Number 8 also appears in that set, so the same number is reused across different
                // sets.
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }
        }).addMigration(new MigrationSet.Migration(12) {
            @Override
            public String[] createStatements() {
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }

            @Override
            public String[] upgradeStatements(MigrationSet.Migration migration) {
                // Returns one statement, the last upgrade step of this set at number 12.
                return new String[]{
                        StringResolver.resolve("")
                };
            }
        });
    }

    private static MigrationSet buildRuleSet9() {
        // Holds a single migration numbered 6 with two create statements and no upgrade array.
        return (new MigrationSet(
                StringResolver.resolve("")
        )).addMigration(new MigrationSet.Migration(6) {
            @Override
            public String[] createStatements() {
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }

            @Override
            public String[] upgradeStatements(MigrationSet.Migration migration) {
                return null;
            }
        });
    }

    private static MigrationSet buildRuleSet10() {
        // Chains migrations 5 and 11. Number 5 also stands alone in buildRuleSet11, so a number
        // identifies a migration only within its own set.
        return (new MigrationSet(
                StringResolver.resolve("")
        )).addMigration(new MigrationSet.Migration(5) {
            @Override
            public String[] createStatements() {
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }

            @Override
            public String[] upgradeStatements(MigrationSet.Migration migration) {
                // Null, as for the first migration of every set.
                return null;
            }
        }).addMigration(new MigrationSet.Migration(11) {
            @Override
            public String[] createStatements() {
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }

            @Override
            public String[] upgradeStatements(MigrationSet.Migration migration) {
                // The only upgrade statement in this set, returned as a one-element array rather
                // than null.
                return new String[]{
                        StringResolver.resolve("")
                };
            }
        });
    }

    private static MigrationSet buildRuleSet11() {
        // Holds a single migration numbered 5 with two create statements, the same number and
        // create count as the first migration of buildRuleSet10.
        return (new MigrationSet(
                StringResolver.resolve("")
        )).addMigration(new MigrationSet.Migration(5) {
            @Override
            public String[] createStatements() {
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }

            @Override
            public String[] upgradeStatements(MigrationSet.Migration migration) {
                return null;
            }
        });
    }

    private static MigrationSet buildRuleSet12() {
        // Holds a single migration numbered 10 with two create statements and a null upgrade.
        return (new MigrationSet(
                StringResolver.resolve("")
        )).addMigration(new MigrationSet.Migration(10) {
            @Override
            public String[] createStatements() {
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }

            @Override
            public String[] upgradeStatements(MigrationSet.Migration migration) {
                return null;
            }
        });
    }

    private static MigrationSet buildRuleSet13() {
        // Number 14 is the largest passed to any Migration in this file. This set sits last in the
        // buildRules array, although the other single-migration sets appear earlier there.
        return (new MigrationSet(
                StringResolver.resolve("")
        )).addMigration(new MigrationSet.Migration(14) {
            @Override
            public String[] createStatements() {
                return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                };
            }

            @Override
            public String[] upgradeStatements(MigrationSet.Migration migration) {
                // Null upgrade, so this set, like the other single-migration sets, supplies only
                // create statements.
                return null;
            }
        });
    }
}
