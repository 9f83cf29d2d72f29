/*
 * Binds a list of SubCategory items into RecyclerView rows, each with a name, price, offer text,
 * logo and two checkboxes for selecting and cancelling. onBindViewHolder fills the row from the
 * item and then applies visibility rules in order: first the mode string type, then the offer
 * text, then the service status, so a later step can override an earlier one. Checkbox and info
 * clicks write the new checkbox state into the shared SubCategory object and report the position
 * and item to the SubCategoryListener, so the list itself holds the selection state the caller
 * reads back. Both item ids and view types equal the position.
 */
package com.ixmerix.autoglow.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.listeners.SubCategoryListener;
import com.ixmerix.autoglow.model.SubCategory;
import com.ixmerix.autoglow.utility.AppConstant;
import com.ixmerix.autoglow.viewholder.SubCategoryVH;
import com.bumptech.glide.Glide;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryVH> {
    private int selectedPosition = -1;
    private Context context;
    private List<SubCategory> subCategoryList;
    private SubCategoryListener subCategoryListener;
    /**
     * Mode string compared case-insensitively with "1" to "4" in onBindViewHolder; any other value
     * leaves control visibility as the layout and the earlier binding steps set it.
     */
    private String type;

    public SubCategoryAdapter(Context context, String type, List<SubCategory> subCategoryList, SubCategoryListener subCategoryListener) {
        this.context = context;
        this.type = type;
        this.subCategoryList = subCategoryList;
        this.subCategoryListener = subCategoryListener;
        // Stable ids are the positions returned by getItemId, so an item's id changes if it moves
        // to another position.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public SubCategoryVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_sub_category, viewGroup, false);
        return new SubCategoryVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SubCategoryVH subCategoryVH, final int position) {
        // A null entry leaves the name, price and logo unbound and both checkboxes unchecked.
        final SubCategory subCategory = subCategoryList.get(position);
        if (subCategory != null) {
            if (subCategory.getSubCategoryName() != null)
                subCategoryVH.tvName.setText(subCategory.getSubCategoryName());
            if (subCategory.getPrice() != null && subCategory.getCurrency() != null) {
                // Currency and price are joined by one space, e.g. currency "USD" and price "25"
                // give "USD 25"; a price of exactly "0" replaces this with "Free" in green.
                subCategoryVH.tvPrice.setText(subCategory.getCurrency() + " " + subCategory.getPrice());
                if (subCategory.getPrice().equalsIgnoreCase("0")) {
                    subCategoryVH.tvPrice.setText("Free");
                    subCategoryVH.tvPrice.setTextColor(context.getResources().getColor(R.color.colorGreen));
                }
            }
            // A null offer leaves the visibility of tvOffer unchanged, while an empty offer hides
            // it.
            if (subCategory.getOffer() != null) {
                if (subCategory.getOffer().isEmpty())
                    subCategoryVH.tvOffer.setVisibility(View.GONE);
                else {
                    subCategoryVH.tvOffer.setVisibility(View.VISIBLE);
                    subCategoryVH.tvOffer.setText(subCategory.getOffer());
                }
            }
            if (subCategory.getLogo() != null)
                Glide.with(context).load(subCategory.getLogo()).into(subCategoryVH.ivLogo);
        }
        if (subCategory != null && subCategory.isSelect())
            subCategoryVH.cbSelect.setChecked(true);
        else
            subCategoryVH.cbSelect.setChecked(false);
        // Mandatory items are forced checked and locked, overriding the isSelect result above, and
        // are marked selected in the model so the caller sees them as chosen even if never
        // clicked.
        if (subCategory != null && Boolean.TRUE.equals(subCategory.getMandatory())) {
            subCategoryVH.cbSelect.setChecked(true);
            subCategoryVH.cbSelect.setEnabled(false);
            subCategory.setSelect(true);
        }
        // The click handler reads the checkbox state after the toggle and copies it into the model
        // before notifying, so the listener receives an item that is already updated.
        subCategoryVH.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subCategoryVH.cbSelect.isChecked())
                    subCategory.setSelect(true);
                else
                    subCategory.setSelect(false);
                if (subCategoryListener != null)
                    subCategoryListener.onClick(position, subCategory);
            }
        });

        if (subCategory != null && subCategory.isSelectCancel())
            subCategoryVH.cbSelectCancel.setChecked(true);
        else
            subCategoryVH.cbSelectCancel.setChecked(false);

        subCategoryVH.cbSelectCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (subCategoryVH.cbSelectCancel.isChecked())
                    subCategory.setSelectCancel(true);

                else
                    subCategory.setSelectCancel(false);

                if (subCategoryListener != null)
                    subCategoryListener.onClickCancel(position, subCategory);
            }
        });

        subCategoryVH.ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subCategoryListener != null)
                    subCategoryListener.onClickInfo(position, subCategory);
            }

        });


        // The list type decides which row controls are shown
        if (type.equalsIgnoreCase("2")) {
            // Types 2 and 3 hide all four controls, type 1 shows select and info, and type 4 shows
            // offer and info; type 1 leaves tvOffer to the offer checks.
            subCategoryVH.cbSelect.setVisibility(View.GONE);
            subCategoryVH.tvOffer.setVisibility(View.GONE);
            subCategoryVH.ivInfo.setVisibility(View.GONE);
            subCategoryVH.cbSelectCancel.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("1")) {
            subCategoryVH.cbSelect.setVisibility(View.VISIBLE);
            subCategoryVH.ivInfo.setVisibility(View.VISIBLE);
            subCategoryVH.cbSelectCancel.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("3")) {
            subCategoryVH.cbSelectCancel.setVisibility(View.GONE);
            subCategoryVH.cbSelect.setVisibility(View.GONE);
            subCategoryVH.tvOffer.setVisibility(View.GONE);
            subCategoryVH.ivInfo.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("4")) {
            subCategoryVH.cbSelectCancel.setVisibility(View.GONE);
            subCategoryVH.cbSelect.setVisibility(View.GONE);
            subCategoryVH.tvOffer.setVisibility(View.VISIBLE);
            subCategoryVH.ivInfo.setVisibility(View.VISIBLE);
        }
        // Runs after the type block, so a non-empty offer shows tvOffer again even in types 2 and
        // 3, and an empty offer hides it even in type 4.
        if (subCategory != null && subCategory.getOffer() != null) {
            if (subCategory.getOffer().isEmpty())
                subCategoryVH.tvOffer.setVisibility(View.GONE);
            else {
                subCategoryVH.tvOffer.setVisibility(View.VISIBLE);
                subCategoryVH.tvOffer.setText(subCategory.getOffer());
            }
        }

        // A cancelled service shows the currency and price in black followed by a green
        // "(Cancelled)" suffix and hides the cancel checkbox; it needs a non-null price and
        // currency, like the plain price text.
        if (subCategory != null && AppConstant.SERVICE_STATUS_CANCELLED.equalsIgnoreCase(subCategory.getServiceStatus()) && subCategory.getPrice() != null && subCategory.getCurrency() != null) {
            subCategoryVH.tvPrice.setText(Html.fromHtml("<font color=\"#000000\">"+ subCategory.getCurrency() +"</font><font color=\"#000000\"> "+subCategory.getPrice()+ "</font><font color=\"#27AE60\"> (Cancelled)</font> "));
            subCategoryVH.cbSelectCancel.setVisibility(View.GONE);
        }
        // Completed services also hide the cancel checkbox, which overrides the type block.
        if (subCategory != null && AppConstant.SERVICE_STATUS_COMPLETED.equalsIgnoreCase(subCategory.getServiceStatus())){

            subCategoryVH.cbSelectCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same position,
        // and settings such as a disabled mandatory checkbox or the green "Free" colour do not
        // carry over to a row at another position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return subCategoryList.size();
    }
}
