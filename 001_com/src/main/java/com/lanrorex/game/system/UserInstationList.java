package com.lanrorex.game.system;

import java.util.List;

/**
 * The user's system messages, oldest first.
 */
public class UserInstationList {
    /**
     * Null until set.
     */
    public List<UserInstationBean> list;

    public static class UserInstationBean {
        /**
         * Private with getters only. Nothing in this class writes them.
         */
        private long id;
        private String title;
        private String content;
        private String url;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * The page a tap opens; may be empty.
         */
        public String getUrl() {
            return url;
        }
    }
}
