/*
 * Callback for a tap on a social media icon, passing its model.
 */
package com.ixmerix.autoglow.listeners;

import com.ixmerix.autoglow.model.SocialMedia;

public interface SocialMediaListener {
    void onSocialIconClick(SocialMedia socialMedia);
}
