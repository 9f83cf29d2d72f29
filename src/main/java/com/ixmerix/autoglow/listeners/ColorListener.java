/*
 * Click callback that gives a color name first, then its position.
 */
package com.ixmerix.autoglow.listeners;

public interface ColorListener {
    void onClick(String name,int pos);
}
