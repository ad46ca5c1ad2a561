package com.belmetro.gecko.app.unity_ads;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad status list: one entry per network, status "1" when it is on.
 */
public class AdsBean {

    /**
     * Starts empty, so a list that has no dataJson holds no networks.
     */
    public List<DataJsonBean> dataJson = new ArrayList<>();

    public static class DataJsonBean {
        public String name = "";
        public String status = "";
        public String advertising_id = "";
        public String spare_one = "";
        public String native_id = "";
    }
}
