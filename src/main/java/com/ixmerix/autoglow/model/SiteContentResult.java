/*
 * Holds one text field that Gson matches by its own name, site_content, because it has no
 * @SerializedName.
 */
package com.ixmerix.autoglow.model;

import java.io.Serializable;

public class SiteContentResult implements Serializable {
    private String site_content;

    public String getSite_content() {
        return site_content;
    }

    public void setSite_content(String site_content) {
        this.site_content = site_content;
    }
}
