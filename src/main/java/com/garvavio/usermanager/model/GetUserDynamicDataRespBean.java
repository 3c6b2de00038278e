package com.garvavio.usermanager.model;

import java.io.Serializable;

/**
 * The server's reply with a user's posts.
 */
public class GetUserDynamicDataRespBean {

    /** One post (images or a video), handed to the post screens. */
    public static class UserDynamicData implements Serializable {
    }
}
