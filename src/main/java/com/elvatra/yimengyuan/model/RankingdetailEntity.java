package com.elvatra.yimengyuan.model;

import java.util.List;

/**
 * A ranking of a paper: the scores of those who answered it, best first.
 */
public class RankingdetailEntity {
    private List<TestScroeEntity> test_scroe;

    public List<TestScroeEntity> getTest_scroe() {
        return test_scroe;
    }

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
