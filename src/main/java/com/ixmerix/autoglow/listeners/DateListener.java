/*
 * Callback for a tapped date entry, passing the model before its position.
 */
package com.ixmerix.autoglow.listeners;

import com.ixmerix.autoglow.model.param.DatesModel;

public interface DateListener {
    void onClickDate(DatesModel model,int pos);
}
