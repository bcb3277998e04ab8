package com.elvatra.yimengyuan.model;

/**
 * A ranking of a test activity.
 */
public class RankingdetailEntity {

    /** One user's score in the ranking. */
    public static class TestScroeEntity {
        private String uname;
        private String scroe;

        public String getUname() {
            return uname;
        }

        public String getScroe() {
            return scroe;
        }
    }
}
