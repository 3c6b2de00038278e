/*
 * Holds the call summary that HangUpCallOutInfoActivity reads from its JSON extra; Gson fills the
 * fields by their snake_case names, and the getters return them. Text values such as gold and
 * duration are shown as given, hang_up selects the screen mode, and tag_list holds one tag group
 * per rating band.
 */
package com.obderen.agora.business.hangup;

import java.util.List;

public class InfoData {

  private String call_id;
  private String avatar;
  private String nickname;
  private int vip_level;
  private String original_gold;
  private String gold;
  private String gold_name;
  private String text_a;
  private String duration;
  private int hang_up;
  private String hang_up_tags;
  private int user_id;
  private String discount_gold_text;
  /**
   * Public so the activity can overwrite it with the separately parsed tag array; group 0 serves
   * five stars, group 1 serves three or four, and group 2 serves one or two.
   */
  public List<List<TagItem>> tag_list;
  private List<GoddessItem> goddess_list;
  private boolean show_rice_open;

  public String getCall_id() {
    return call_id;
  }

  public void setCall_id(String call_id) {
    this.call_id = call_id;
  }

  public String getAvatar() {
    return avatar;
  }

  public String getNickname() {
    return nickname;
  }

  public int getVip_level() {
    return vip_level;
  }

  public String getOriginal_gold() {
    return original_gold;
  }

  public String getGold() {
    return gold;
  }

  public String getGold_name() {
    return gold_name;
  }

  public String getText_a() {
    return text_a;
  }

  public String getDuration() {
    return duration;
  }

  public int getHang_up() {
    return hang_up;
  }

  public String getHang_up_tags() {
    return hang_up_tags;
  }

  public int getUser_id() {
    return user_id;
  }

  public String getDiscount_gold_text() {
    return discount_gold_text;
  }

  public List<List<TagItem>> getTag_list() {
    return tag_list;
  }

  public List<GoddessItem> getGoddess_list() {
    return goddess_list;
  }

  public boolean isShow_rice_open() {
    return show_rice_open;
  }

  /**
   * Name and id of one selectable tag within a group.
   */
  public class TagItem {
    public String name;
    public int id;

    public String getName() {
      return name;
    }

    public int getId() {
      return id;
    }
  }
}
