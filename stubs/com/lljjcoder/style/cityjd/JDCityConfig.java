package com.lljjcoder.style.cityjd;

/**
 * Stand-in for the JD-style city picker (not served): its settings. The app uses the defaults
 * (province, city and district), so there is nothing to set.
 */
public class JDCityConfig {

    public static class Builder {

        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}
