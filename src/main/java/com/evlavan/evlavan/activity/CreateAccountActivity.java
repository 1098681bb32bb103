/*
 * Collects the first step of account sign-up: an optional eight-character INDOS number chosen by
 * radio button, then full name, email, phone, password and its confirmation. onCreate binds the
 * views, asks for camera and storage permissions, and turns the tail of the "already member" text
 * into a link to LoginActivity. onResume refills the fields from CreateAccountSingletone and
 * attaches the listeners. A valid submit copies every field into that singleton, opens
 * CreateAccountSecondActivity and closes this screen, so the singleton is the only state handed to
 * the next step.
 */
package com.evlavan.evlavan.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.dao.CreateAccountSingletone;
import com.evlavan.evlavan.utils.ApplicationUtil;
import com.evlavan.evlavan.utils.Utilitiess;

import java.util.Objects;

public class CreateAccountActivity extends AppCompatActivity {

    private Button viewPagerButton;
    private ProgressDialog dialog;
    private TextView alreadyMember, stepCountTV;
    private RadioButton withIndosNoRB, withOutIndosNoRB;
    private EditText indosNo, fullName, email, phone, password, confirmPassword;
    private RadioGroup indosNoRadioGroup;
    private Toolbar createAccountToolbar;
    //request codes for Permission Request
    final int PERMISSIONS_REQUEST = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        // Every view is looked up here, before onResume runs, so the listeners attached there
        // never see a null field.
        viewPagerButton =  findViewById(R.id.view_pager_button);
        alreadyMember = findViewById(R.id.already_member);
        withIndosNoRB = findViewById(R.id.with_indos_no_rb);
        withOutIndosNoRB = findViewById(R.id.without_indos_no_rb);
        indosNo = findViewById(R.id.indos_no);
        fullName = findViewById(R.id.full_name);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        confirmPassword = findViewById(R.id.confirm_password);
        indosNoRadioGroup = findViewById(R.id.indos_no_radio_group);
        // The INDOS box upper-cases input and stops at 8 characters; together with the "< 8" check
        // on submit, a with-INDOS entry must be exactly 8 characters, e.g. "ab12" becomes "AB12"
        // and is rejected.
        indosNo.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(8) });

        SpannableString spannableString=  new SpannableString(getResources().getString(R.string.already_member));
        // The request code PERMISSIONS_REQUEST (12) is passed along with these permissions, so any
        // permission result handler has to match on 12.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Utilitiess.requestRequiredApplicationPermission(permissions, R.string.please_enable_all_permissions,
                PERMISSIONS_REQUEST, CreateAccountActivity.this);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(CreateAccountActivity.this, LoginActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, 18, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 18, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        alreadyMember.setText(spannableString);
        alreadyMember.setMovementMethod(LinkMovementMethod.getInstance());
        createAccountToolbar = findViewById(R.id.create_account_toolbar);
        stepCountTV = findViewById(R.id.step_count_tv);
        stepCountTV.setVisibility(View.VISIBLE);
        setSupportActionBar(createAccountToolbar);
        // The progress label is formatted with step number 1 of the sign-up flow.
        stepCountTV.setText(String.format(getResources().getString(R.string.create_account_progress), 1));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each field is refilled only when the singleton holds a non-null value, so an empty
        // singleton leaves whatever the user already typed; because this runs in onResume, it also
        // runs when the user comes back from another screen.
        if (CreateAccountSingletone.getInstance() != null) {
            if (CreateAccountSingletone.getInstance().getFullName() != null)
                fullName.setText(CreateAccountSingletone.getInstance().getFullName());
            if (CreateAccountSingletone.getInstance().getEmail() != null)
                email.setText(CreateAccountSingletone.getInstance().getEmail());
            if (CreateAccountSingletone.getInstance().getPhone() != null)
                phone.setText(CreateAccountSingletone.getInstance().getPhone());
            if (CreateAccountSingletone.getInstance().getPassword() != null)
                password.setText(CreateAccountSingletone.getInstance().getPassword());
            if (CreateAccountSingletone.getInstance().getConfirmPassword() != null)
                confirmPassword.setText(CreateAccountSingletone.getInstance().getConfirmPassword());

        }

        createAccountToolbar.setNavigationIcon(R.drawable.ic_close);
        // The toolbar title is cleared so only the close icon and the step label show;
        // requireNonNull fails fast if setSupportActionBar in onCreate did not install the
        // toolbar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(null);
        createAccountToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPagerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so a click shows exactly one
                // error and moves focus to that field; e.g. a valid name and email with phone
                // "12345" (trimmed length 5) stops at the phone-length check.
                if (indosNoRadioGroup.getCheckedRadioButtonId() == R.id.with_indos_no_rb && indosNo.getText().toString().isEmpty()) {
                    indosNo.setError(getResources().getString(R.string.indos_number_error));
                    indosNo.requestFocus();
                } else if (indosNoRadioGroup.getCheckedRadioButtonId() == R.id.with_indos_no_rb && indosNo.getText().toString().length() < 8) {
                    indosNo.setError(getResources().getString(R.string.indos_number_length_error));
                    indosNo.requestFocus();
                } else if(fullName != null && fullName.getText().toString().trim().length() == 0) {
                    fullName.setError(getResources().getString(R.string.full_name_error));
                    fullName.requestFocus();
                } else if(email != null && email.getText().toString().trim().length() == 0) {
                    email.setError(getResources().getString(R.string.email_error));
                    email.requestFocus();
                 } else if(email != null && (!ApplicationUtil.isValidEmail(email.getText().toString().trim()))) {
                email.setError(getResources().getString(R.string.email_valid_error));
                email.requestFocus();
            } else if(phone != null && phone.getText().toString().trim().length() == 0) {
                    phone.setError(getResources().getString(R.string.phone_error));
                    phone.requestFocus();
                }  else if(phone != null && ((phone.getText().toString().trim().length() < 10))) {
                phone.setError(getResources().getString(R.string.phone_valid_error));
                phone.requestFocus();
            }  else if(password != null && password.getText().toString().trim().length() == 0) {
                password.setError(getResources().getString(R.string.password_error));
                password.requestFocus();
            } else if(password != null && password.getText().toString().trim().length() < 6) {
                password.setError(getResources().getString(R.string.password_valid_error));
                password.requestFocus();
            } else if(confirmPassword != null && confirmPassword.getText().toString().trim().length() == 0) {
                    confirmPassword.setError(getResources().getString(R.string.confirm_password_error));
                    confirmPassword.requestFocus();
                } else if(password != null && confirmPassword != null && !password.getText().toString().equals(confirmPassword.getText().toString())) {
                    confirmPassword.setError(getResources().getString(R.string.password_not_same_error));
                    confirmPassword.requestFocus();
                } else {

                    // With INDOS, the trimmed number is stored; without it, null is stored; if
                    // neither button is checked, the singleton's previous INDOS value is left
                    // untouched.
                    if (withIndosNoRB.isChecked())
                        CreateAccountSingletone.getInstance().setIsWithIndosNo(indosNo.getText().toString().trim());
                    else if (withOutIndosNoRB.isChecked() )
                        CreateAccountSingletone.getInstance().setIsWithIndosNo(null);

                    // The remaining fields are stored untrimmed, exactly as typed, unlike the
                    // INDOS number.
                    CreateAccountSingletone.getInstance().setFullName(fullName.getText().toString());
                    CreateAccountSingletone.getInstance().setEmail(email.getText().toString());
                    CreateAccountSingletone.getInstance().setPhone(phone.getText().toString());
                    CreateAccountSingletone.getInstance().setPassword(password.getText().toString());
                    CreateAccountSingletone.getInstance().setConfirmPassword(confirmPassword.getText().toString());

                    // This screen finishes after launching step two, so Back from step two does
                    // not return to it.
                    startActivity(new Intent(CreateAccountActivity.this, CreateAccountSecondActivity.class));
                     finish();
                }
            }
        });
        indosNoRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every switch hides the keyboard and clears the INDOS box, so a number typed
                // before switching never survives the switch.
                ApplicationUtil.getInstance().hideKeyBoard(CreateAccountActivity.this);
                // The selected option is tinted with the primary colour and the other with grey;
                // the INDOS box is hidden only for the without-INDOS choice.
                if (checkedId == R.id.without_indos_no_rb) {
                    indosNo.setVisibility(View.GONE);
                    indosNo.setText(null);
                    withOutIndosNoRB.setTextColor(getResources().getColor(R.color.colorPrimary));
                    withIndosNoRB.setTextColor(getResources().getColor(R.color.colorGrey));
                } else if (checkedId ==R.id.with_indos_no_rb) {
                    withIndosNoRB.setTextColor(getResources().getColor(R.color.colorPrimary));
                    withOutIndosNoRB.setTextColor(getResources().getColor(R.color.colorGrey));
                    indosNo.setVisibility(View.VISIBLE);
                    indosNo.setText(null);
                }
            }
        });
    }

    /**
     * The dialog can't be dismissed by the user, so the caller must call hideDialog; the field
     * keeps only the most recently created dialog.
     */
    public void showProgressDialog(Context context, String progressTitle, String message) {
        dialog = new ProgressDialog(context);
        dialog.setTitle(progressTitle);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void hideDialog() {
        // Does nothing when no dialog was ever created or when it is already hidden.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
