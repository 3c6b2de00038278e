package com.quarebex.privatemodule.bean;

import com.quarebex.privatemodule.business.nearby.view.NearbyUser;

import java.util.ArrayList;
import java.util.List;

/** One page of nearby users. */
public class GetNearbyListRespBean {
    private ArrayList<NearbyItem> nearby_lists;

    public ArrayList<NearbyItem> getNearby_lists() { return nearby_lists; }

    public static class NearbyItem implements NearbyUser {
        private String user_id;
        private String avatar;
        private String nickname;
        private String gender;
        private String sign;
        private String address;
        private String distance;
        private String live_status;
        private int age;
        private List<String> dynamic_images;
        private int dynamic_id;

        @Override public String getIUserIdPst() { return user_id; }
        @Override public String getIUserAvatarPst() { return avatar; }
        @Override public String getIUserNamePst() { return nickname; }
        @Override public String GetGenderPst() { return gender; }
        @Override public String getIUserSignPst() { return sign; }
        @Override public String getAddressPst() { return address; }
        @Override public String getDistancePst() { return distance; }
        @Override public String getLiveStatusPst() { return live_status; }
        @Override public int getAgePst() { return age; }
        @Override public List<String> getDynamicImagePst() { return dynamic_images; }
        @Override public int getDynamicIdPst() { return dynamic_id; }
    }
}
