package com.calrario.truebeautyaesthetics.loyalty;

import java.util.List;

// placeholder: the helper replaces it
public class LoyaltyEntity {
    public static LoyaltyEntity objectFromData(String str) { return null; }
    public List<LoyaltyStore> getLoyalty() { return null; }
    public static class LoyaltyStore {
        public String getTitle() { return null; }
        public String getDescription() { return null; }
        public int getStamps_number() { return 0; }
        public String getQr_code_key() { return null; }
        public int getTime_between_check_in() { return 0; }
        public String getRedeemText() { return null; }
        public String getStamp_checked_image() { return null; }
        public String getStamp_unchecked_image() { return null; }
        public String getLoyalty_bg_image() { return null; }
    }
}
