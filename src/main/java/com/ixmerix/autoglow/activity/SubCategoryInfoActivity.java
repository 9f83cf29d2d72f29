/*
 * Displays one sub-category received as a Serializable intent extra under "sub_category": its logo
 * (loaded through Glide), name, description, and before and after image lists, each in its own
 * vertical RecyclerView. onCreate reads the extra before initViews, so onPopulateData already sees
 * it. Without a bundle, subCategory stays null and every view keeps its layout defaults. The OK
 * button and the back icon both close the screen.
 */
package com.ixmerix.autoglow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.adapter.ImageAdapter;
import com.ixmerix.autoglow.model.SubCategory;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rvBefore, rvAfter;
    private ImageView ivBack, ivIcon;
    private Button btnOk;
    private Bundle bundle;
    private SubCategory subCategory;
    private TextView tvName, tvDescription, tvBefore, tvAfter;
    /**
     * Start empty and are replaced by the sub-category's own lists only when those lists are
     * non-empty.
     */
    private List<String> beforeImageList = new ArrayList<>();
    private List<String> afterImageList = new ArrayList<>();
    /**
     * Holds only the most recently built adapter; when both lists are shown, that is the after
     * list's adapter.
     */
    private ImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category_info);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // This has to happen before initViews, because onPopulateData reads subCategory.
            subCategory = (SubCategory) bundle.getSerializable("sub_category");
        }
        initViews();
    }

    private void initViews() {
        rvBefore = findViewById(R.id.rv_before);
        rvAfter = findViewById(R.id.rv_after);
        ivBack = findViewById(R.id.iv_back);
        btnOk = findViewById(R.id.btn_ok);
        ivIcon = findViewById(R.id.iv_icon);
        tvName = findViewById(R.id.tv_name);
        tvBefore = findViewById(R.id.tv_before);
        tvAfter = findViewById(R.id.tv_after);
        tvDescription = findViewById(R.id.tv_description);
        onPopulateData();
        registerListener();

    }

    private void onPopulateData() {
        if (subCategory != null) {
            if (subCategory.getLogo() != null) {
                Glide.with(this).load(subCategory.getLogo()).into(ivIcon);
            }
            if (subCategory.getSubCategoryName() != null) {
                tvName.setText(subCategory.getSubCategoryName());
            }
            if (subCategory.getDescription() != null) {
                tvDescription.setText(subCategory.getDescription());
            }
            // Each image list has three cases: null leaves the label and the list as laid out,
            // empty hides only the label, and non-empty shows the label and binds the list.
            if (subCategory.getBeforeImage() != null) {
                if (subCategory.getBeforeImage().isEmpty()) {
                    tvBefore.setVisibility(View.GONE);
                } else {
                    tvBefore.setVisibility(View.VISIBLE);
                    beforeImageList = subCategory.getBeforeImage();
                    onSetUpRecylerView(beforeImageList, rvBefore);
                }
            }
            if (subCategory.getAfterImage() != null) {
                if (subCategory.getAfterImage().isEmpty()) {
                    tvAfter.setVisibility(View.GONE);
                } else {
                    tvAfter.setVisibility(View.VISIBLE);
                    afterImageList = subCategory.getAfterImage();
                    onSetUpRecylerView(afterImageList, rvAfter);
                }
            }
        }
    }

    /**
     * Gives the RecyclerView a vertical LinearLayoutManager and a new ImageAdapter over imageList.
     * It is called once for each non-empty list, each time with that list's own RecyclerView.
     */
    private void onSetUpRecylerView(List<String> imageList, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        imageAdapter = new ImageAdapter(this, imageList);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
    }

    private void registerListener() {
        btnOk.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both ids fall through to the same finish().
            case R.id.btn_ok:
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
