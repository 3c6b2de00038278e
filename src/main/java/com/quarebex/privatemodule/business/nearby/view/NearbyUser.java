/*
 * Describes the data one nearby-list row needs: identity, avatar, name, gender, signature,
 * address, distance, status, age, and dynamic images with their id.
 */
package com.quarebex.privatemodule.business.nearby.view;

import java.util.List;

public interface NearbyUser {

    String getIUserIdPst();

    String getIUserAvatarPst();

    String getIUserNamePst();

    String GetGenderPst();

    String getIUserSignPst();

    String getAddressPst();

    String getDistancePst();

    String getLiveStatusPst();

    int getAgePst();

    List<String> getDynamicImagePst();

    int getDynamicIdPst();
}
