/*
 * Wraps the JSON array under the key "color" as a list of Colour objects.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ColorResult implements Serializable {

    public List<Colour> getColorList() {
        return colorList;
    }

    public void setColorList(List<Colour> colorList) {
        this.colorList = colorList;
    }

    /**
     * Remains null, not empty, when the "color" key is absent.
     */
    @SerializedName("color")
    @Expose
    private List<Colour> colorList = null;
}
