package com.cmic.sso.wy;

import android.graphics.Color;

/** The look of the carrier's authorisation page: title bar, back button and the clause links. */
public class AuthThemeConfig {

    private int navColor = Color.WHITE;
    private int navTextColor = Color.BLACK;
    private int navTextSize = 17;
    private int navReturnImgWidth = 24;
    private int navReturnImgHeight = 24;
    private int clauseColor = Color.BLUE;
    private String clauseName = "";
    private String clauseName2 = "";

    public int getNavColor() { return navColor; }
    public int getNavTextColor() { return navTextColor; }
    public int getNavTextSize() { return navTextSize; }
    public int getNavReturnImgWidth() { return navReturnImgWidth; }
    public int getNavReturnImgHeight() { return navReturnImgHeight; }
    public int getClauseColor() { return clauseColor; }
    public String getClauseName() { return clauseName; }
    public String getClauseName2() { return clauseName2; }
}
