/*
 * Holds an int have_new_gift value and a NewActivity with a type, image URL, skip type and target.
 * newest_activity is null when unfilled.
 */
package com.telvetro.tata.entity;

import java.io.Serializable;

public class LiveConfig implements Serializable {

    private int have_new_gift;
    private NewActivity newest_activity;

    public int getHave_new_gift() {
        return have_new_gift;
    }

    public NewActivity getNewest_activity() {
        return newest_activity;
    }

    /**
     * Also Serializable, which Java serialization of LiveConfig needs whenever newest_activity is
     * non-null.
     */
    public static class NewActivity implements Serializable {

        private String type;
        private String image_url;
        private String skip_type;
        private String target;

        public String getType() {
            return type;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getSkip_type() {
            return skip_type;
        }

        public String getTarget() {
            return target;
        }
    }
}
