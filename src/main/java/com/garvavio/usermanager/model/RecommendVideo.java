package com.garvavio.usermanager.model;

import java.io.Serializable;

/**
 * A recommended short video (an entry of the server's video lists, handed to the video screens).
 */
public class RecommendVideo implements Serializable {
}
