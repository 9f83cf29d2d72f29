/*
 * Shows a bottom sheet where the user picks a service date from a horizontal strip of 31 days,
 * starting today, and then a time slot offered by the server for that date. The strip is built
 * first. The availability request goes out next, and it defaults to the first day when nothing has
 * been tapped yet. Each date tap stores the date in selectedDate and sends a new request, and the
 * answer fills the time spinner or shows the server's message. Confirming hands the stored date
 * and time to HomeActivity and closes the sheet. Arguments passed in at creation feed every
 * request.
 */
package com.ixmerix.autoglow.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.activity.HomeActivity;
import com.ixmerix.autoglow.adapter.DateAdapter;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.listeners.DateListener;
import com.ixmerix.autoglow.model.AvailabilityTimeResponse;
import com.ixmerix.autoglow.model.param.DatesModel;
import com.ixmerix.autoglow.model.param.GetAvailabilityTimeParam;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarFragment extends BottomSheetDialogFragment {
    private View rootView;
    private TextView tvCategoryName, tvConfirmDateTime, tvError;
    private RecyclerView rvServiceDate;
    private Spinner spServiceTime;
    private RelativeLayout rlServiceSpinner;
    private String categoryId,categoryName, latitude,longitude,location,customerId;
    /**
     * Filled once by setupRecyclerView, in day order, so index 0 is always today's entry.
     */
    private ArrayList<DatesModel> datesArray = new ArrayList<>();
    private DateAdapter dateAdapter;
    /**
     * Stays null until the first request, when getAvailabilityTime sets it to today's yyyy-MM-dd
     * string. After that, each date tap overwrites it.
     */
    private String selectedDate = null;
    /**
     * Holds the slots from the last accepted response. Spinner positions index into this list.
     */
    private List<String> availableTime;
    /**
     * Written only by the spinner's selection listener, so it stays null until the spinner reports
     * a selection.
     */
    private String spSelectedTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any key missing from the arguments, or a missing bundle, leaves that field null.
        // getAvailabilityTime then leaves the matching request field unset.
        rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            categoryId = bundle.getString("catId");
            categoryName = bundle.getString("catName");
            latitude = bundle.getString("latitude");
            longitude = bundle.getString("longitude");
            location = bundle.getString("location");
            customerId = bundle.getString("customerId");
        }
        initView();
        return rootView;
    }

    private void initView() {
        tvCategoryName = rootView.findViewById(R.id.tv_cal_category_name);
        rvServiceDate = rootView.findViewById(R.id.rv_service_date);
        spServiceTime = rootView.findViewById(R.id.sp_service_time);
        tvConfirmDateTime = rootView.findViewById(R.id.tv_confirm_date_time);
        rlServiceSpinner = rootView.findViewById(R.id.rl_service_spinner);
        tvError = rootView.findViewById(R.id.tv_error_availability);

        tvCategoryName.setText(categoryName);

        // This order matters: setupRecyclerView must fill datesArray before callAvailabilityTime,
        // which reads datesArray.get(0) when no date has been chosen yet.
        registerListener();
        setupRecyclerView();
        callAvailabilityTime();
    }

    private void registerListener() {
        tvConfirmDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("selectedDate",selectedDate);
                bundle.putString("SelectedTime",spSelectedTime);
                // The sheet is dismissed even when dispatchInformations throws ParseException. In
                // that case the exception is only printed.
                try {
                    ((HomeActivity)getActivity()).dispatchInformations(selectedDate,spSelectedTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
    }

    private void callAvailabilityTime(){
        GetAvailabilityTimeParam param = getAvailabilityTime();
        // Captured after getAvailabilityTime, which may just have set selectedDate to today. The
        // callback can then compare it with whatever selectedDate holds when the answer arrives.
        final String askedDate = selectedDate;

        JsonServiceHandler.getJsonApiService(AppSharedPreference.getString(getContext(),
                AppSharedPreference.PREF_KEY.DEVICE_TOKEN))
                .getAvailableTime(param)
                .enqueue(new Callback<AvailabilityTimeResponse>() {
                    @Override
                    public void onResponse(Call<AvailabilityTimeResponse> call, Response<AvailabilityTimeResponse> response) {
                        // An answer that arrives after the sheet was closed, or for a date that is
                        // no longer the selected one, is dropped.
                        if (!isAdded() || !TextUtils.equals(askedDate, selectedDate)) {
                            return;
                        }
                        // Only HTTP 200 with a body is shown; anything else is handled as a failure.
                        if (response.code() == 200) {
                            AvailabilityTimeResponse availabilityTimeResponse = response.body();
                            if (availabilityTimeResponse != null && availabilityTimeResponse.getResponse() != null){
                                tvError.setVisibility(View.GONE);
                                rlServiceSpinner.setVisibility(View.VISIBLE);
                                tvConfirmDateTime.setVisibility(View.VISIBLE);
                                // A false status, or a true one without times, replaces the
                                // spinner and confirm button with the server's message.
                                // Confirming is then impossible until a date with times is tapped.
                                if (availabilityTimeResponse.getResponse().getStatus() && availabilityTimeResponse.getResult() != null
                                        && availabilityTimeResponse.getResult().getAvailability_times() != null
                                        && !availabilityTimeResponse.getResult().getAvailability_times().isEmpty()){
                                    availableTime = availabilityTimeResponse.getResult().getAvailability_times();
                                    setUpSpinner();
                                }else {
                                    rlServiceSpinner.setVisibility(View.GONE);
                                    tvConfirmDateTime.setVisibility(View.GONE);
                                    tvError.setVisibility(View.VISIBLE);
                                    tvError.setText(availabilityTimeResponse.getResponse().getMessage());
                                }
                            } else {
                                // A 200 reply with no body, or without its response block, is sent
                                // to onFailure so the error display lives in one place.
                                onFailure(call, new IOException("HTTP " + response.code()));
                            }

                        } else {
                            // For example, an HTTP 500 reply ends up showing the generic failure
                            // text below.
                            onFailure(call, new IOException("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<AvailabilityTimeResponse> call, Throwable t) {
                        // As with a false status: no time to confirm, and the message instead.
                        rlServiceSpinner.setVisibility(View.GONE);
                        tvConfirmDateTime.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("Service Failure. Please try again...");
                    }
                });
    }

    /**
     * Copies the slot list into an array for ArrayAdapter. Each accepted response installs a new
     * adapter, so earlier slots are replaced. setSelection(0) preselects the first slot.
     */
    private void setUpSpinner() {
        String[] arrayTime = null;
        if (availableTime != null){
            arrayTime = new String[this.availableTime.size()];
            for (int i = 0; i < this.availableTime.size(); i++) {
                arrayTime[i] = availableTime.get(i);
            }

            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.custom_spinner_item, arrayTime);
            spServiceTime.setAdapter(stringArrayAdapter);
            spServiceTime.setSelection(0);

            spServiceTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The array was filled in list order, so a spinner position maps directly to
                    // the same index in availableTime.
                    spSelectedTime = availableTime.get(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        }
    }

    /**
     * Builds the availability request, setting each field only when its source is non-null. On the
     * first call it also writes today's date into selectedDate. If datesArray were empty, get(0)
     * would throw; the catch then returns the param without a date.
     */
    private GetAvailabilityTimeParam getAvailabilityTime() {
        GetAvailabilityTimeParam param = null;
        try {
            param = new GetAvailabilityTimeParam();
            if (categoryId!= null) {
                param.setCategory_id(categoryId);
            }

            if (customerId != null) {
                param.setCustomer_id(customerId);
            }
            if (latitude != null) {
                param.setLatitude(latitude);
            }
            if (longitude != null) {
                param.setLongitude(longitude);
            }
            if (location != null) {
                param.setLocation(location);
            }
            if (selectedDate != null) {
                param.setCurrent_date(selectedDate);
            }
            else {
                selectedDate = datesArray.get(0).getDate();
                param.setCurrent_date(datesArray.get(0).getDate());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return param;
    }

    private void setupRecyclerView() {
        Calendar calendar = Calendar.getInstance();

        // Only the yyyy-MM-dd string goes into requests and selectedDate. The weekday name,
        // two-digit day and month name are stored on the model for the adapter. All four use the
        // device's default locale.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat dayFormat = new SimpleDateFormat("EEEE");
        DateFormat dateFormat = new SimpleDateFormat("dd");
        DateFormat monthFormat = new SimpleDateFormat("MMMM");

        // Adding zero days leaves the calendar at the current moment.
        calendar.add(Calendar.DAY_OF_YEAR, 0);
        Date date = calendar.getTime();

        DatesModel todayDate = new DatesModel();
        String todayFormat = simpleDateFormat.format(date);
        String todayDay = dayFormat.format(date);
        String todayDateNo = dateFormat.format(date);
        String todayMonth = monthFormat.format(date);

        todayDate.setDate(todayFormat);
        todayDate.setDay(todayDay);
        todayDate.setDate_no(todayDateNo);
        todayDate.setMonth(todayMonth);

        // With i from 0 to 30, the first pass adds nothing and each later pass adds one day. This
        // gives 31 entries, today plus the next 30. Calendar rolls over month and year ends by
        // itself.
        for (int i =0; i <= 30; i++){
            DatesModel model = new DatesModel();
            if (i == 0) {
                calendar.add(Calendar.DAY_OF_YEAR, 0);
            } else {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            Date dayDate = calendar.getTime();

            String dateFormation = simpleDateFormat.format(dayDate);
            String day = dayFormat.format(dayDate);
            String dateNo = dateFormat.format(dayDate);
            String month = monthFormat.format(dayDate);

            model.setDate(dateFormation);
            model.setDay(day);
            model.setDate_no(dateNo);
            model.setMonth(month);
            // Every entry starts unselected, so no date is marked even though today's times are
            // requested first.
            model.setSelected(false);

            datesArray.add(model);
        }

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        rvServiceDate.setLayoutManager(layoutManager);

        dateAdapter = new DateAdapter(getContext(), datesArray, new DateListener() {
            @Override
            public void onClickDate(DatesModel model, int position) {
                // Only the tapped entry's flag is set here. Each tap sends a new availability
                // request for that date; only the answer for the last tapped date is shown.
                datesArray.get(position).setSelected(true);
                dateAdapter.changeColor(position);
                // Set before callAvailabilityTime so that the request and its captured askedDate
                // both carry the tapped date.
                selectedDate = model.getDate();

                callAvailabilityTime();
            }
        });
        rvServiceDate.setAdapter(dateAdapter);
    }
}
