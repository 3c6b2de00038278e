/*
 * Carries the text of a plain tip dialog, read only through getContent.
 */
package com.brisavia.messagecenter.bean;

/**
 * 普通文案提示框
 **/
public class NormalTipDialogBean {

    private String content;

    public String getContent() {
        return content;
    }
}
