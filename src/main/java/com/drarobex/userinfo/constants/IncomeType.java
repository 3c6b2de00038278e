package com.drarobex.userinfo.constants;

import com.gardalix.StringResolver;

/** The two incomes of the wallet: from live rooms and from making friends (calls); the type is the tab's index. */
public enum IncomeType {
    Live(StringResolver.resolve(""), 0),
    MakeFriend(StringResolver.resolve(""), 1);

    private final String name;
    private final int type;

    IncomeType(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
