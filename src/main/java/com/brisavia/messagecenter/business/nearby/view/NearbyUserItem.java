package com.brisavia.messagecenter.business.nearby.view;

import java.util.List;

/**
 * A user of the nearby list.
 */
public interface NearbyUserItem {
    String getIUserAvatar();

    String getIUserId();

    String getIUserName();

    String GetGender();

    int getAge();

    String getIUserSign();

    String getLiveStatus();

    List<String> getDynamicImage();

    int getDynamicId();

    String getAddress();

    String getDistance();
}
