/*
 * Shows the splash layout, then after 1200 ms picks the first screen by whether a customer JSON is
 * stored in the "customer" preferences: a stored customer leads to HomeActivity, otherwise
 * MobileNumberActivity.
 */
package com.ixmerix.autoglow.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.model.Customer;
import com.google.gson.Gson;

public class SplashActivity extends AppCompatActivity {

    private Customer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setSplashScreen();
    }

    private void setSplashScreen() {
        // A Handler built with no looper argument binds to the current thread, here the main
        // thread in onCreate, so run() executes there; finish() then takes the splash off the back
        // stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences myPrefs = SplashActivity.this.getApplicationContext().getSharedPreferences("customer", MODE_PRIVATE);
                Gson gson = new Gson();
                String json = myPrefs.getString("customer", "");
                customer = gson.fromJson(json, Customer.class);
                // Any non-null result of the parse counts as a stored customer.
                if(customer!=null){
                    startActivity(new Intent(SplashActivity.this,HomeActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, MobileNumberActivity.class));
                }

                finish();
            }
        }, 1200);
    }
}
