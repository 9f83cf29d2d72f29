/*
 * Adapts a list of Car objects to row_my_cars rows in one of two modes set by the type string: "1"
 * shows edit and delete icons, and any other value shows a selection checkbox instead. Each bind
 * fills in the name, a Glide-loaded image, the plate code and number, the emirate label and plate
 * background, and the colour. It then attaches click handlers that report the row position and Car
 * to the optional CarListener. The checkbox writes its state into the Car's select flag before
 * reporting, so the flag survives rebinding.
 */
package com.ixmerix.autoglow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.listeners.CarListener;
import com.ixmerix.autoglow.model.Car;
import com.ixmerix.autoglow.utility.AppConstant;
import com.ixmerix.autoglow.viewholder.CarVH;
import com.bumptech.glide.Glide;

import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<CarVH> {

    private List<Car> carList;
    private Context context;
    private String totalCount;
    /**
     * Mode switch: "1" (any case) means edit/delete mode; anything else means selection mode.
     */
    private String type;
    /**
     * May be null; every click handler checks before calling it.
     */
    private CarListener carListener;

    public CarAdapter(Context context, String type, List<Car> carList, String totalCount, CarListener carListener) {
        this.context = context;
        this.type = type;
        this.carList = carList;
        this.totalCount = totalCount;
        this.carListener = carListener;
        // Stable ids rely on getItemId, which returns the row position as its id.
        setHasStableIds(true);
    }

    @Override
    public CarVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_cars, parent, false);
        return new CarVH(view);
    }

    @Override
    public void onBindViewHolder(CarVH carVH, int position) {

        // Mode visibility is set on every bind, before the null-item check, so even a row with a
        // null Car gets the right controls.
        if (type.equalsIgnoreCase("1")) {
            carVH.cbSelect.setVisibility(View.GONE);
            carVH.ivDelete.setVisibility(View.VISIBLE);
            carVH.ivEdit.setVisibility(View.VISIBLE);
        } else {
            carVH.cbSelect.setVisibility(View.VISIBLE);
            carVH.ivDelete.setVisibility(View.GONE);
            carVH.ivEdit.setVisibility(View.GONE);
        }

        Car car = carList.get(position);

        // A null entry, or any null field below, skips filling those views, so they keep whatever
        // the holder showed before.
        if (car != null) {

            if (car.getVehicleName() != null) {
                carVH.tvName.setText(car.getVehicleName());
            }
            if (car.getVehicleImage() != null) {
                // Glide loads the image asynchronously into the row's ImageView with the adapter's
                // context.
                Glide.with(context).load(car.getVehicleImage()).into(carVH.ivImage);
            }

            if (car.getPlateCode() != null) {
                carVH.tvCode.setText(car.getPlateCode());
            }

            if (car.getPlateNumber() != null) {
                carVH.tvNumber.setText(car.getPlateNumber());
            }

            // The emirate is matched case-insensitively against AppConstant values, choosing both
            // the label and the plate drawable. An unmatched value leaves both unchanged.
            if (car.getEmirates() != null) {
                if (car.getEmirates().equalsIgnoreCase(AppConstant.ABHU_DHABI)) {
                    carVH.tvEmirate.setText("Abhu Dhabi");
                    carVH.ivPlate.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_abudhabi));
                } else if (car.getEmirates().equalsIgnoreCase(AppConstant.AJMAN)) {
                    carVH.tvEmirate.setText("Ajman");
                    carVH.ivPlate.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_ajman));
                } else if (car.getEmirates().equalsIgnoreCase(AppConstant.DUBAI)) {
                    carVH.tvEmirate.setText("Dubai");
                    carVH.ivPlate.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_dubai));
                } else if (car.getEmirates().equalsIgnoreCase(AppConstant.FUJAIRAH)) {
                    carVH.tvEmirate.setText("Fujairah");
                    carVH.ivPlate.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_fujrah));
                } else if (car.getEmirates().equalsIgnoreCase(AppConstant.RAS)) {
                    carVH.tvEmirate.setText("Ras Al Khaimah");
                    carVH.ivPlate.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_ras));
                } else if (car.getEmirates().equalsIgnoreCase(AppConstant.SHARJAH)) {
                    carVH.tvEmirate.setText("Sharjah");
                    carVH.ivPlate.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_sharjah));
                } else if (car.getEmirates().equalsIgnoreCase(AppConstant.UMM)) {
                    carVH.tvEmirate.setText("Umm Al Quwain");
                    carVH.ivPlate.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_umm));
                }
            }

            if (car.getColorName() != null) {
                carVH.tvColor.setText("Color: " + car.getColorName());
            }

            // The checkbox is reset from the model on every bind, so a recycled view cannot carry
            // over another row's check state.
            if (car.isSelect()) {
                carVH.cbSelect.setChecked(true);
            } else {
                carVH.cbSelect.setChecked(false);
            }


            // A fresh listener per bind captures this position and Car. The checkbox has already
            // toggled when onClick runs, so its new state is copied into the Car before the
            // listener is told.
            carVH.cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (carVH.cbSelect.isChecked()) {
                        car.setSelect(true);
                    } else {
                        car.setSelect(false);
                    }

                    if (carListener != null) {
                        carListener.onClickItem(position, car);
                    }
                }
            });

            // Edit and delete only report the position and Car; any change to the list is left to
            // the listener.
            carVH.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (carListener != null) {
                        carListener.onEditCar(position, car);
                    }
                }
            });

            carVH.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (carListener != null) {
                        carListener.onDeleteCar(position, car);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Row count comes straight from the list given to the constructor; calling this with a
        // null list throws.
        return carList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type. A holder is therefore recycled
     * only for the same position, and onCreateViewHolder runs for each new position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
