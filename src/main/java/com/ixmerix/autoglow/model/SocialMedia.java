/*
 * Holds one social-media entry as a logo URL and a link, both plain strings; being Serializable,
 * it can be put into an Intent or Bundle.
 */
package com.ixmerix.autoglow.model;

import java.io.Serializable;

public class SocialMedia implements Serializable {

    private String full_logo_url;
    private String link;

    public String getFull_logo_url() {
        return full_logo_url;
    }

    public void setFull_logo_url(String full_logo_url) {
        this.full_logo_url = full_logo_url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
