/*
 * Holds a list of nearby users, each exposed through the NearbyUserItem interface so list code can
 * read them without the raw fields. Most interface methods return a field as is. getIUserSign and
 * getDynamicImage first look at the user's DynamicEntity and fall back when it is missing or
 * empty. Unlike several beans here, the response does not extend BaseRespBean.
 */
package com.brisavia.messagecenter.bean;

import android.text.TextUtils;

import com.brisavia.messagecenter.business.nearby.view.NearbyUserItem;

import java.util.ArrayList;
import java.util.List;

public class GetNearbyListRespBean {
    private List<NearbyEntity> nearby_lists;

    public List<NearbyEntity> getNearby_lists() {
        return nearby_lists;
    }

    public class NearbyEntity implements NearbyUserItem{
        private String uid;
        private String anchor_grade;
        private String nickname;
        private String avatar;
        private String gender;
        private int age;
        private String per_sign;
        private String area;
        private String distance;
        private DynamicEntity dynamic;
        private String online_status;
        private String yunxin_accid;


        @Override
        public String getIUserAvatar() {
            return avatar;
        }
        @Override
        public String getIUserId() {
            return uid;
        }
        @Override
        public String getIUserName() {
            return nickname;
        }
        @Override
        public String GetGender() {
            return gender;
        }
        @Override
        public int getAge() {
            return age;
        }
        /**
         * Uses the dynamic's describe text when dynamic is non-null and describe is neither null
         * nor empty; otherwise it returns per_sign. For example, a describe of "" gives per_sign.
         */
        @Override
        public String getIUserSign() {
            if (dynamic != null) {
                if (!TextUtils.isEmpty(dynamic.getDescribe())) {
                    return dynamic.getDescribe();
                } else return per_sign;
            }
            return per_sign;
        }

        @Override
        public String getLiveStatus() {
            return online_status;
        }

        /**
         * Returns null when there is no dynamic or its image list is null or empty. With more than
         * three images it returns a new list of the first three, so five images give indexes 0 to
         * 2. Otherwise it returns the dynamic's own list, not a copy.
         */
        @Override
        public List<String> getDynamicImage() {
            if (dynamic != null && dynamic.getImages_all() != null &&
                    dynamic.getImages_all().size() > 0) {

                // 最多取前三张
                if (dynamic.getImages_all().size() > 3) {
                    List<String> imgs = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        imgs.add(dynamic.getImages_all().get(i));
                    }
                    return imgs;
                } else return dynamic.getImages_all();
            } else return null;
        }

        /**
         * Unlike the two methods above, this reads dynamic without a null check, so callers need a
         * user whose dynamic is set.
         */
        @Override
        public int getDynamicId() {
            return dynamic.dynamic_id;
        }

        public class DynamicEntity {
            private int dynamic_id;
            private String describe;
            private List<String> images_all;
            private String images;

            public int getDynamic_id() {
                return dynamic_id;
            }

            public List<String> getImages_all() {
                return images_all;
            }

            public String getDescribe() {
                return describe;
            }

            public String getImages() {
                return images;
            }
        }

        @Override
        public String getAddress() {
            return area;
        }

        @Override
        public String getDistance() {
            return distance;
        }
    }
}
