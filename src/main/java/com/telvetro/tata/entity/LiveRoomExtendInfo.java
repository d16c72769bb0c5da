/*
 * Pairs a LiveRoomDetail.AnchorInfo with a GiftFirstUser that carries only a uid. Either reference
 * is null when unfilled.
 */
package com.telvetro.tata.entity;

public class LiveRoomExtendInfo {

    private LiveRoomDetail.AnchorInfo anchor_info;
    private GiftFirstUser gift_first_user;

    public LiveRoomDetail.AnchorInfo getAnchor_info() {
        return anchor_info;
    }

    public GiftFirstUser getGift_first_user() {
        return gift_first_user;
    }

    public static class GiftFirstUser {

        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
