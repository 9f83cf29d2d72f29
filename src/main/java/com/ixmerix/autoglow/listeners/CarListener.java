/*
 * Callback contract for edit, delete and tap actions on a car, each passing the item's position
 * and the Car.
 */
package com.ixmerix.autoglow.listeners;

import com.ixmerix.autoglow.model.Car;

public interface CarListener {
    void onEditCar(int pos,Car car);

    void onDeleteCar(int pos,Car car);
    void onClickItem(int pos,Car car);

}
