/*
 * Parses the loyalty feature's JSON with a fresh Gson into a top-level loyalty array of
 * LoyaltyStore records, which are read only through getters. A key absent from the JSON leaves its
 * field null or 0. A null or empty input makes objectFromData return null, and a malformed one
 * makes Gson throw.
 */
package com.calrario.truebeautyaesthetics.loyalty;

import com.google.gson.Gson;

import java.util.List;

/**
 * Gson model of the loyalty feature's JSON; field names must equal the JSON keys.
 */
public class LoyaltyEntity {

    /**
     * A list because the JSON key holds an array; the terms screen uses only its first element.
     */
    private List<LoyaltyStore> loyalty;

    public static LoyaltyEntity objectFromData(String str) {

        return new Gson().fromJson(str, LoyaltyEntity.class);
    }

    public List<LoyaltyStore> getLoyalty() {
        return loyalty;
    }

    public static class LoyaltyStore {

        private String title;
        private String description;
        private String terms;
        /**
         * Stored as an int, so a JSON value that is not a whole number makes Gson fail to parse
         * the file.
         */
        private int stamps_number;
        private String qr_code_key;
        /**
         * Hours that must pass between two stamps.
         */
        private int time_between_check_in;
        private String redeemText;
        /**
         * The images are drawable resource names, looked up with getIdentifier.
         */
        private String stamp_checked_image;
        private String stamp_unchecked_image;
        private String loyalty_bg_image;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getTerms() {
            return terms;
        }

        public int getStamps_number() {
            return stamps_number;
        }

        public String getQr_code_key() {
            return qr_code_key;
        }

        public int getTime_between_check_in() {
            return time_between_check_in;
        }

        public String getRedeemText() {
            return redeemText;
        }

        public String getStamp_checked_image() {
            return stamp_checked_image;
        }

        public String getStamp_unchecked_image() {
            return stamp_unchecked_image;
        }

        public String getLoyalty_bg_image() {
            return loyalty_bg_image;
        }
    }
}
