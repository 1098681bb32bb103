/*
 * Collects email and password, rejects blank fields, and posts them to the login API through
 * Retrofit when ApplicationConstant reports a connection. A 200 response body is saved through
 * IndianSeaPrefrence and HomeActivity starts in a fresh task. A 400 shows an invalid-credentials
 * dialog, and a 401 whose error body parses to status "success" offers to resend the verification
 * mail, which sends the last path segment of the returned mail link to resendMail. A progress
 * dialog and the disabled login button cover each request, and both are restored in either
 * callback.
 */
package com.evlavan.evlavan.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.dao.CreateAccountSingletone;
import com.evlavan.evlavan.dao.UserDao;
import com.evlavan.evlavan.dao.VerificationResponseDao;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.utils.ApplicationUtil;
import com.evlavan.evlavan.webservices.APIClient;
import com.evlavan.evlavan.webservices.WebConfig;

import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    private Toolbar loginToolbar;
    private TextView notMemberCreateAccount, forgotPassword;
    private Button loginButton;
    private EditText etUsername, etPassword;
    /**
     * Holds the request body while logging in, then is replaced by the response body on a 200.
     */
    private UserDao userDao;
    private ProgressDialog dialog;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        gson = new GsonBuilder().create();
        loginToolbar = findViewById(R.id.login_toolbar);
        loginButton = findViewById(R.id.login_button);
        etUsername = findViewById(R.id.username);
        etPassword = findViewById(R.id.password);
        forgotPassword=findViewById(R.id.forgot_password);
        setSupportActionBar(loginToolbar);
        loginToolbar.setNavigationIcon(R.drawable.ic_close);
        notMemberCreateAccount = findViewById(R.id.not_member_create_account);
        // The spans start at character 14 of the not_a_member string, so only the text from there
        // on is clickable and coloured; the string must be at least 14 characters long or setSpan
        // throws.
        SpannableString suffix = new SpannableString(this.getResources().getString(R.string.not_a_member));
        suffix.setSpan(new ClickableSpan() {
                           @Override
                           public void onClick(View widget) {
                               // Resets the CreateAccountSingletone instance, then opens
                               // CreateAccountActivity in a new task that clears this one, and
                               // finishes this screen.
                               CreateAccountSingletone.getInstance().clearInstance();
                               Intent intent = new Intent(LoginActivity.this, CreateAccountActivity.class);
                               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                               startActivity(intent);
                               finish();
                           }

                           // Keeps the colour set by the ForegroundColorSpan but removes the
                           // default link underline.
                           public void updateDrawState(TextPaint ds) {
                               super.updateDrawState(ds);
                               ds.setUnderlineText(false);
                           }
                       }, 14, suffix.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        suffix.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.colorPrimary)), 14, suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        notMemberCreateAccount.setText(suffix);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        notMemberCreateAccount.setMovementMethod(LinkMovementMethod.getInstance());
        // setSupportActionBar above makes the action bar non-null; the title is cleared so the
        // toolbar shows only the close icon.
        Objects.requireNonNull(getSupportActionBar()).setTitle(null);
        loginToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set on every resume, each time replacing the previous ones.
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is appended directly to BASE_URL with no separator added, and the page
                // opens in an external viewer through ACTION_VIEW.
                String url = WebConfig.BASE_URL+"password/reset";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are trimmed, so spaces alone count as empty; the username is checked
                // first, so at most one error shows at a time.
                if (etUsername != null && etUsername.getText().toString().trim().length() == 0) {
                    etUsername.setError(LoginActivity.this.getResources().getString(R.string.email_error));
                } else if (etPassword != null && etPassword.getText().toString().trim().length() == 0) {
                    etPassword.setError(LoginActivity.this.getResources().getString(R.string.password_error));
                } else {
                    // Reads a static flag rather than making a fresh network check; when it is
                    // false only a snackbar appears and no request is sent.
                    if (ApplicationConstant.isConnected)
                        sendLoginDetailToServer();
                    else
                        showSnackBar();
                }
            }
        });
    }

    private void sendLoginDetailToServer() {
        showProgressDialog(LoginActivity.this, "Please wait", "Loging you in");
        userDao = new UserDao();
        userDao.setEmail(etUsername.getText().toString().trim());
        // The password is trimmed too, so leading and trailing spaces are never sent.
        userDao.setPassword(etPassword.getText().toString().trim());
        // Disabled until a callback runs, so a second tap cannot send a duplicate request.
        loginButton.setEnabled(false);
        APIClient.getClient().postUserLogin(userDao).enqueue(new Callback<UserDao>() {
            @Override
            public void onResponse(Call<UserDao> call, Response<UserDao> response) {
                hideDialog();
                loginButton.setEnabled(true);
                // Codes other than 200, 400 and 401 close the dialog and re-enable the button with
                // no message.
                if (response.code() == 400) {
                    ApplicationUtil.getInstance().showErrorMessageDialog(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.invalid_credentials));
                } else if (response.code() == 200) {
                    userDao = response.body();
                    // A 200 with an empty body leaves the user on this screen.
                    if (userDao != null) {
                        IndianSeaPrefrence.getInstance().saveUserDetail(userDao, LoginActivity.this);
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
                else if(response.code()==401){
                    if(response.errorBody()!=null){
                        try {
                            // The error body can be read only once; a read or parse failure is
                            // caught and printed, and no dialog appears.
                            VerificationResponseDao verificationResponseDao = gson.fromJson(response.errorBody().string(), VerificationResponseDao.class);
                            // Only the status "success" leads to the resend dialog; any other
                            // status or a missing status is ignored.
                            if(verificationResponseDao!=null&&verificationResponseDao.getStatus()!=null&&verificationResponseDao.getStatus().equals("success")){
                                showVerificationMailDialog(LoginActivity.this,verificationResponseDao);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<UserDao> call, Throwable t) {
                hideDialog();
                loginButton.setEnabled(true);
                // Runs on a connection failure or an exception while handling the response, never
                // for an HTTP error code.
                ApplicationUtil.getInstance().showErrorMessageDialog(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.opps_please_check_internet));
            }
        });
    }

    /**
     * Each call creates a new dialog and replaces the stored reference; it cannot be cancelled, so
     * it stays until hideDialog runs in a callback.
     */
    public void showProgressDialog(Context context, String title, String message) {
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showSnackBar() {
        Snackbar.make(findViewById(android.R.id.content), this.getResources().getString(R.string.no_internet_connection),
                Snackbar.LENGTH_LONG).show();
    }
    /**
     * Cannot be cancelled and offers only the resend button, which passes along the mail link from
     * the 401 body.
     */
    public void showVerificationMailDialog(Context context, VerificationResponseDao verificationResponseDao) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(this.getResources().getString(R.string.verify_not_done_message)).setCancelable(false).setPositiveButton(context.getResources().getString(R.string.resend),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        sendVerificationMail(verificationResponseDao.getMail());
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void sendVerificationMail(String mailUrl) {
        // the token is the last path segment of the verification link
        String [] tempToken=mailUrl.split("/");
        String indSeaFarersToken=tempToken[tempToken.length-1];
        APIClient.getClient().resendMail(indSeaFarersToken).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The result is only logged, and failures are ignored, so the user sees no
                // confirmation either way.
                Log.e("sffdsd",response.toString());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

}
