package com.obderen.agora.bean;

import java.io.Serializable;

public class EmptyBean implements Serializable {
}
