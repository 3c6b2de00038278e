package com.garvavio.usermanager.model;

import java.io.Serializable;

/**
 * A medal the server pushes for the global medal pop-up (parsed from a custom notification, handed to its screen).
 */
public class CustomMedalListBean implements Serializable {
}
