package com.ixlavan.base.bean;

import java.io.Serializable;

/** One comment: its author, text, likes (is_praise 1 liked, 2 not) and the user it answers. */
public class CommentInfo implements Serializable {
    public int id;
    public int uid;
    public String nickname;
    public String avatar;
    public String content;
    public String reply_nickname;
    public String create_time;
    public String praise_num;
    public int is_praise;
}
