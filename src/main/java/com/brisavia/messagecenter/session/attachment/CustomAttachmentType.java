/*
 * Integer codes stored under the envelope's type key. CustomAttachParser.parse switches on them to
 * pick the attachment class, so each value must stay unique.
 */
package com.brisavia.messagecenter.session.attachment;

public interface CustomAttachmentType {

    int Default = 0;
    int Sticker = 3;
    int girlReceiveGift = 12;
    int boySendGift = 13;
    int girlInvitation = 14;
    int authenticationTips = 16;
    int avChat = 17;
    int systemmizuinfo = 18;
    int mizuTips = 19;
    int treatyInfo = 20;
    int overTalk = 108;

}
