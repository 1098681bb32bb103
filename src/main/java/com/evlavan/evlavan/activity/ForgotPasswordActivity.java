/*
 * Shows the forgot-password layout under a toolbar whose only control is a close icon that
 * finishes the activity; the title is cleared after setSupportActionBar has installed that toolbar
 * as the action bar.
 */
package com.evlavan.evlavan.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evlavan.evlavan.R;

import java.util.Objects;

public class ForgotPasswordActivity extends AppCompatActivity {

    private Toolbar loginToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        loginToolbar = findViewById(R.id.login_toolbar);
        setSupportActionBar(loginToolbar);
        loginToolbar.setNavigationIcon(R.drawable.ic_close);
        Objects.requireNonNull(getSupportActionBar()).setTitle(null);
        loginToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
