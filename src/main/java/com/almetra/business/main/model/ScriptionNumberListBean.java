/*
 * Serializable model with a news time string and a list of platform entries, each carrying id,
 * title, picture, share and detail strings.
 */
package com.almetra.business.main.model;

import java.io.Serializable;
import java.util.List;

public class ScriptionNumberListBean implements Serializable {

    public String newsTime;
    public List<NewsPlatList> newsPlatList;

    /**
     * A non-static inner class, so serializing an entry also serializes its enclosing
     * ScriptionNumberListBean.
     */
    public class NewsPlatList implements Serializable {

        public String id;
        public String title;
        public String picUrl;
        public String shareContent;
        public String detailUrl;
        public String isMainChannel;
    }
}
