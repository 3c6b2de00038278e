package com.obderen.agora.bean;

import java.io.Serializable;

public class ReceiveInfo implements Serializable {
}
