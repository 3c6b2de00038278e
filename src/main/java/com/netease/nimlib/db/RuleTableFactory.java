/*
 * Builds the migration sets for the local database, one per table. Each set pairs an identifying
 * string from StringResolver.resolve with the schema versions at which it was introduced or
 * changed. createAllTables calls one private factory per set and collects the results in an array.
 * Each factory starts a MigrationSet and chains one add call per version, passing an anonymous
 * MigrationSet.Migration that returns its statements from getCreateStatements and, when moving
 * from an earlier migration, from getUpgradeStatements. The class has no fields, so nothing is
 * shared between calls and the factories can run in any order.
 */
package com.netease.nimlib.db;

import com.gardalix.StringResolver;
import com.netease.nimlib.db.base.MigrationSet;

/**
 * Only static methods and no instance state, so every call to createAllTables builds a full,
 * independent set of MigrationSet objects.
 */
public class RuleTableFactory {
    // Every table with its versioned create and upgrade statements.
    public static MigrationSet[] createAllTables() {
        // Eighteen entries, one call to each private factory. createTable17 comes before
        // createTable16, so anything that walks this array sees that listed order rather than the
        // numeric order of the method names.
        MigrationSet[] rules = new MigrationSet[]{
                createTable1(),
                createTable2(),
                createTable3(),
                createTable4(),
                createTable5(),
                createTable6(),
                createTable7(),
                createTable8(),
                createTable9(),
                createTable10(),
                createTable11(),
                createTable12(),
                createTable13(),
                createTable14(),
                createTable15(),
                createTable17(),
                createTable16(),
                createTable18(),
        };

        // A new array and new MigrationSet objects are built on every call, so a caller can change
        // or reorder the result without affecting later calls.
        return rules;
    }

    /**
     * The longest history in the class has eleven migrations, added in ascending order at versions
     * 1, 5, 9, 10, 11, 12, 14, 15, 18, 19 and 20. The create list has three statements up to
     * version 11 and four from version 12 on.
     */
    private static MigrationSet createTable1() {
        // The constructor takes the identifying string for this set. Each add is chained on the
        // result of the previous one, and the value of the last add is returned directly as the
        // set.
        return new MigrationSet(StringResolver.resolve(""))
                .add(new MigrationSet.Migration(1) {
                    // The version 1 entry gives three create statements and, below, no upgrade
                    // list.
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve("")
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        // Null rather than an array: version 1 is the first entry in this chain,
                        // so no earlier migration exists to upgrade from.
                        return null;
                    }
                })
                .add(new MigrationSet.Migration(5) {
                    // From version 5 the create list still has three statements. The upgrade below
                    // returns five, the most of any step before version 18.
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                        };
                    }

                    // The from argument is not read here or in any other migration in this class,
                    // so the same five statements come back whichever earlier migration the move
                    // starts from.
                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                        };
                    }
                })
                .add(new MigrationSet.Migration(9) {
                    // Versions 9, 10 and 11 have the same layout: three create statements and a
                    // single upgrade statement.
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return new String[]{
                                StringResolver.resolve(""),
                        };
                    }
                })
                .add(new MigrationSet.Migration(10) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                        };
                    }

                    // Like version 9, this returns a one-element array. Each element is produced
                    // by a separate StringResolver.resolve call made every time the method runs.
                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return new String[]{
                                StringResolver.resolve(""),
                        };
                    }
                })
                .add(new MigrationSet.Migration(11) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return new String[]{
                                StringResolver.resolve(""),
                        };
                    }
                })
                .add(new MigrationSet.Migration(12) {
                    // At version 12 the create list grows from three to four statements, while the
                    // upgrade still returns only one.
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve("")
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return new String[]{
                                StringResolver.resolve(""),
                        };
                    }
                })
                .add(new MigrationSet.Migration(14) {
                    // Version 14 keeps four create statements and pairs them with four upgrade
                    // statements.
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve("")
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                        };
                    }
                })
                .add(new MigrationSet.Migration(15) {
                    // The trailing commas in these array literals add no element, so this create
                    // list has exactly four entries, the same as version 14's list without them.
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return new String[]{
                                StringResolver.resolve(""),
                        };
                    }
                })
                .add(new MigrationSet.Migration(18) {
                    // Version 18 has the largest upgrade list in the class, twelve statements
                    // against four create statements. The same version number also appears in the
                    // sets built by createTable14 through createTable18.
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve("")
                        };
                    }

                    // All twelve strings are resolved again on each call. Nothing here caches
                    // them, so two calls return two separate arrays.
                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve("")
                        };
                    }
                })
                .add(new MigrationSet.Migration(19) {
                    // Versions 19 and 20 each return four create statements and one upgrade
                    // statement.
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve("")
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return new String[]{
                                StringResolver.resolve(""),
                        };
                    }
                })
                .add(new MigrationSet.Migration(20) {
                    // Version 20 is the highest version number used by any set in this class. A
                    // new version for this set would be appended after this entry to keep the
                    // ascending order.
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return new String[]{
                                StringResolver.resolve(""),
                        };
                    }
                });
    }

    /**
     * Three migrations, at versions 1, 2 and 6, each with two create statements. The upgrades
     * return two statements when reaching 2 and one statement when reaching 6.
     */
    private static MigrationSet createTable2() {
        return new MigrationSet(StringResolver.resolve(""))
                .add(new MigrationSet.Migration(1) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve("")
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        // As in the first set, the version 1 entry returns null for its upgrade
                        // list.
                        return null;
                    }
                })
                .add(new MigrationSet.Migration(2) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve("")
                        };
                    }

                    // Versions 1 and 2 are the only consecutive pair in this set. The next entry
                    // jumps to 6.
                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve("")
                        };
                    }
                })
                .add(new MigrationSet.Migration(6) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve("")
                        };
                    }

                    // Because from is ignored, a move to 6 yields this same single statement,
                    // whether it starts at version 1 or at version 2.
                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return new String[]{
                                StringResolver.resolve(""),
                        };
                    }
                });
    }

    /**
     * Two migrations, at versions 1 and 4. The create list has one statement at version 1 and two
     * at version 4, and there are two upgrade statements for reaching 4.
     */
    private static MigrationSet createTable3() {
        return new MigrationSet(StringResolver.resolve(""))
                .add(new MigrationSet.Migration(1) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        // Unlike the version 1 entries of the first two sets, this returns an
                        // empty array instead of null, so a caller gets zero statements rather
                        // than no list.
                        return new String[]{

                        };
                    }
                })
                .add(new MigrationSet.Migration(4) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve("")
                        };
                    }
                });
    }

    /**
     * A single migration at version 3 with two create statements.
     */
    private static MigrationSet createTable4() {
        return new MigrationSet(StringResolver.resolve(""))
                .add(new MigrationSet.Migration(3) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        // Every single-entry set in this class returns null here, since its chain
                        // holds no earlier migration.
                        return null;
                    }
                });
    }

    /**
     * A single entry at version 7 with one create statement and a null upgrade list.
     */
    private static MigrationSet createTable5() {
        return new MigrationSet(StringResolver.resolve(""))
                .add(new MigrationSet.Migration(7) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return null;
                    }
                });
    }

    /**
     * The same shape as createTable5 at the same version 7: one create statement and no upgrade
     * list.
     */
    private static MigrationSet createTable6() {
        return new MigrationSet(StringResolver.resolve(""))
                .add(new MigrationSet.Migration(7) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return null;
                    }
                });
    }

    /**
     * A single entry at version 12 with one create statement. It shares that version number with
     * the step where the first set's create list grows to four.
     */
    private static MigrationSet createTable7() {
        return new MigrationSet(StringResolver.resolve(""))
                .add(new MigrationSet.Migration(12) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return null;
                    }
                });
    }

    /**
     * Version 8 appears only in this set. No other chain in the class has an entry at 8.
     */
    private static MigrationSet createTable8() {
        return new MigrationSet(StringResolver.resolve(""))
                .add(new MigrationSet.Migration(8) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return null;
                    }
                });
    }

    /**
     * Version 13 likewise appears only here. This entry returns two create statements.
     */
    private static MigrationSet createTable9() {
        return new MigrationSet(StringResolver.resolve(""))
                .add(new MigrationSet.Migration(13) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve("")
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return null;
                    }
                });
    }

    /**
     * A single entry at version 14, a number the first set also uses. This entry returns one
     * create statement.
     */
    private static MigrationSet createTable10() {
        return new MigrationSet(StringResolver.resolve(""))
                .add(new MigrationSet.Migration(14) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return null;
                    }
                });
    }

    /**
     * One of two sets introduced at version 16, together with createTable12. Each returns two
     * create statements, and version 16 does not occur in the first set's chain.
     */
    private static MigrationSet createTable11() {
        return new MigrationSet(StringResolver.resolve(""))
                .add(new MigrationSet.Migration(16) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return null;
                    }
                });
    }

    /**
     * It matches createTable11: version 16, two create statements and a null upgrade list.
     */
    private static MigrationSet createTable12() {
        return new MigrationSet(StringResolver.resolve(""))
                .add(new MigrationSet.Migration(16) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return null;
                    }
                });
    }

    /**
     * The only set at version 17, with two create statements. The trailing comma does not add a
     * third.
     */
    private static MigrationSet createTable13() {
        return new MigrationSet(StringResolver.resolve(""))
                .add(new MigrationSet.Migration(17) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                StringResolver.resolve(""),
                                StringResolver.resolve(""),
                        };
                    }

                    @Override
                    public String[] getUpgradeStatements(MigrationSet.Migration from) {
                        return null;
                    }
                });
    }

    /**
     * This is the first of five sets that all start at version 18, each with two create statements
     * and no upgrade list.
     */
    private static MigrationSet createTable14() {
        return new MigrationSet(StringResolver.resolve(""))
            .add(new MigrationSet.Migration(18) {
                @Override
                public String[] getCreateStatements() {
                    return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                    };
                }

                @Override
                public String[] getUpgradeStatements(MigrationSet.Migration from) {
                    return null;
                }
            });
    }

    /**
     * The second of the version 18 sets, with the same shape as createTable14.
     */
    private static MigrationSet createTable15() {
        return new MigrationSet(StringResolver.resolve(""))
            .add(new MigrationSet.Migration(18) {
                @Override
                public String[] getCreateStatements() {
                    return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                    };
                }

                @Override
                public String[] getUpgradeStatements(MigrationSet.Migration from) {
                    return null;
                }
            });
    }

    /**
     * Although it is defined before createTable17, createAllTables places this set after it.
     */
    private static MigrationSet createTable16() {
        return new MigrationSet(StringResolver.resolve(""))
            .add(new MigrationSet.Migration(18) {
                @Override
                public String[] getCreateStatements() {
                    return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                    };
                }

                @Override
                public String[] getUpgradeStatements(MigrationSet.Migration from) {
                    return null;
                }
            });
    }

    /**
     * Defined after createTable16 but listed before it in createAllTables. Its shape is the same:
     * version 18, two create statements and a null upgrade.
     */
    private static MigrationSet createTable17() {
        return new MigrationSet(StringResolver.resolve(""))
            .add(new MigrationSet.Migration(18) {
                @Override
                public String[] getCreateStatements() {
                    return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                    };
                }

                @Override
                public String[] getUpgradeStatements(MigrationSet.Migration from) {
                    return null;
                }
            });
    }

    /**
     * The last entry in the array returned by createAllTables, again a single version 18 migration
     * with two create statements.
     */
    private static MigrationSet createTable18() {
        return new MigrationSet(StringResolver.resolve(""))
            .add(new MigrationSet.Migration(18) {
                @Override
                public String[] getCreateStatements() {
                    return new String[]{
                        StringResolver.resolve(""),
                        StringResolver.resolve(""),
                    };
                }

                @Override
                public String[] getUpgradeStatements(MigrationSet.Migration from) {
                    // As in the other single-entry sets, there is no earlier migration in this
                    // chain to upgrade from, so the list is null.
                    return null;
                }
            });
    }
}
