package com.obderen.agora.business.pet.bean;

import java.io.Serializable;

public class FeedPetsRespBean implements Serializable {
}
