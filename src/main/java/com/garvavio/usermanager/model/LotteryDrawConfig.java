package com.garvavio.usermanager.model;

import java.io.Serializable;

/** Lottery draw settings of the app setting. */
public class LotteryDrawConfig implements Serializable {
}
