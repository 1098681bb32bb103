/*
 * Entry screen for signed-out users, offering login or account creation after asking for the
 * location permissions. Both buttons share this activity as their click listener, and onClick
 * dispatches on the view id. Neither choice finishes this screen, so closing LoginActivity returns
 * here.
 */
package com.evlavan.evlavan.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.dao.CreateAccountSingletone;
import com.evlavan.evlavan.utils.Utilitiess;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    private Button loginButton, createAccountButton;
    /**
     * Same request code, 11, as HomeActivity uses for the same permission request.
     */
    final int PERMISSIONS_REQUEST = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        Utilitiess.requestRequiredApplicationPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, R.string.please_enable_all_permissions, PERMISSIONS_REQUEST, this);
        checkAudioPermission();
        loginButton = findViewById(R.id.login_button);
        createAccountButton = findViewById(R.id.create_account_button);
        initializeClickEvent();
    }


    private void checkAudioPermission() {
    }

    private void initializeClickEvent() {
        loginButton.setOnClickListener(this);
        createAccountButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons are ignored.
        switch (v.getId()) {
            case R.id.login_button:
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                break;
            case R.id.create_account_button:
                // Resets the CreateAccountSingletone instance before opening the form, as
                // LoginActivity's create-account link does.
                CreateAccountSingletone.getInstance().clearInstance();
                startActivity(new Intent(SplashActivity.this, CreateAccountActivity.class));
                break;
        }
    }

}
