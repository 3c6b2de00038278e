package com.netease.nim.uikit.bean;

import java.io.Serializable;

/**
 * A resource record of a chat trick (the server's list under TrickInfo.record).
 */
public class ResourceInfo implements Serializable {
}
