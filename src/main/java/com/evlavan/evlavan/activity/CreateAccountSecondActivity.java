/*
 * Runs the second step of account sign-up. It collects an identity-proof type and number, a
 * profile photo, front and back photos of the ID document and an optional CV. It then posts these,
 * together with the first-step values held in CreateAccountSingletone, as one multipart
 * registration request. Each image slot is filled the same way: a click records its name in
 * clickImgName, EasyImage takes a photo or picks one from the gallery, and CropImage crops it.
 * onActivityResult sends both results back to the right slot by that name. Submit checks the
 * required inputs and connectivity and shows a progress dialog, and the Retrofit callback closes
 * it before showing a success or error dialog.
 */
package com.evlavan.evlavan.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.dao.CreateAccountSingletone;
import com.evlavan.evlavan.dao.ValidationErrorMessage;
import com.evlavan.evlavan.utils.ApplicationUtil;
import com.evlavan.evlavan.webservices.APIClient;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the spinner's selection listener, but the chosen document type is read directly
 * with getSelectedItemPosition when Submit is pressed.
 */
public class CreateAccountSecondActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

  private CircleImageView profilePhotoCV;

  private Toolbar createAccountToolbar;

  private Button submitButton;

  private TextView stepCountTV;

  private EditText identityProof;

  private TextView identityProofIVFrontTV;
  private ImageView identityProofIVFrontIV;
  private TextView identityProofIVBackTV;
  private ImageView identityProofIVBackIV;
  private TextView uploadCVFileName;

  private ImageView uploadCVIVIcon;
  private ImageView uploadCVIV;
  private ImageView identityProofIVFront;
  private ImageView identityProofIVBack;
  private Spinner identityProofSpinner;
  private TextView alreadyMember;

  private static final int CHOOSER_PERMISSIONS_REQUEST_CODE = 7459;
  private static final int CAMERA_REQUEST_CODE = 7500;
  private static final int CAMERA_VIDEO_REQUEST_CODE = 7501;
  private static final int GALLERY_REQUEST_CODE = 7502;
  private static final int DOCUMENTS_REQUEST_CODE = 7503;

  /**
   * Each file stays null until its image or CV is chosen. Submit needs the profile and both ID
   * photos to be non-null, while the CV may stay null and is then left out of the request.
   */
  private File profilePhotoFile;
  private File uploadCVFile;
  private File identityProofFrontPhotoFile;
  private File identityProofBackPhotoFile;

  private EasyImage easyImage;


  /**
   * Names the image slot that the current pick is for. The click listeners set it before
   * selectImage, and it is read again when the picker and the cropper return. If another slot is
   * tapped before a pick finishes, the result goes to the slot tapped last.
   */
  String clickImgName = "";

  private Gson gson;
  /**
   * Holds the most recent progress dialog so that hideDialog can close it from the network
   * callbacks.
   */
  private ProgressDialog dialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    gson = new GsonBuilder().create();
    setContentView(R.layout.activity_create_account_second);

    createAccountToolbar = findViewById(R.id.create_account_toolbar);
    profilePhotoCV = findViewById(R.id.profile_photo_cv);
    submitButton = findViewById(R.id.submit_button);
    uploadCVFileName = findViewById(R.id.upload_cv_file_name);

    identityProofIVFrontIV = findViewById(R.id.identity_proof_iv_front_iv);
    identityProofIVFrontTV = findViewById(R.id.identity_proof_iv_front_tv);

    identityProofIVBackIV = findViewById(R.id.identity_proof_iv_back_iv);
    uploadCVIVIcon = findViewById(R.id.upload_cv_iv_icon);
    identityProofIVBackTV = findViewById(R.id.identity_proof_iv_back_tv);
    uploadCVIV = findViewById(R.id.upload_cv_iv);
    identityProofIVFront = findViewById(R.id.identity_proof_iv_front);
    identityProofIVBack = findViewById(R.id.identity_proof_iv_back);
    identityProofSpinner = findViewById(R.id.identity_proof_spinner);
    identityProof = findViewById(R.id.identity_proof);
    alreadyMember = findViewById(R.id.already_member);
    // Upper-cases the document number as it is typed, so the value stored and sent is always in
    // capitals.
    identityProof.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    SpannableString spannableString = new SpannableString(
        getResources().getString(R.string.already_member));
    ClickableSpan clickableSpanRegister = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        startActivity(new Intent(CreateAccountSecondActivity.this, LoginActivity.class));
        finish();
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
      }
    };

    // The link and colour spans cover from index 18 to the end, so the first 18 characters of the
    // string stay plain text. If the string is shorter than 18 characters, setSpan throws because
    // the start would come after the end.
    spannableString
        .setSpan(clickableSpanRegister,
            18, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(
        new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
        18, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    alreadyMember.setText(spannableString);
    // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
    // login link would not respond.
    alreadyMember.setMovementMethod(LinkMovementMethod.getInstance());

    setSupportActionBar(createAccountToolbar);

    stepCountTV = findViewById(R.id.step_count_tv);
    stepCountTV.setVisibility(View.VISIBLE);
    // The format string receives 2 as the current step number.
    stepCountTV.setText(String.format(getResources().getString(R.string.create_account_progress), 2));

    // The spinner labels come from doc_type_array, and Submit maps the selected position into
    // doc_type_array_integer. The two arrays must therefore have the same order and length, or the
    // wrong id is sent or the lookup goes out of bounds.
    ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this,
        R.layout.spinner_item,
        getResources().getStringArray(R.array.doc_type_array));
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    identityProofSpinner.setAdapter(adapter);

    identityProofSpinner.setOnItemSelectedListener(this);
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The checks run in a fixed order: document number, profile photo, front photo, back
        // photo. Only the first failure is reported before the handler returns.
        if (identityProof != null) {
          if (identityProof.getText().toString().trim().length() == 0) {
            identityProof.setError(getResources().getString(R.string.identity_proof_error));
            identityProof.requestFocus();
            return;
          }
        }
        if (profilePhotoFile == null) {
          ApplicationUtil.getInstance()
              .showErrorMessageDialog(CreateAccountSecondActivity.this,
                  getResources().getString(R.string.profile_photo_error));
          return;
        }
        if (identityProofFrontPhotoFile == null) {
          ApplicationUtil.getInstance()
              .showErrorMessageDialog(CreateAccountSecondActivity.this,
                  getResources().getString(R.string.front_photo_error));
          return;
        }
        if (identityProofBackPhotoFile == null) {
          ApplicationUtil.getInstance()
              .showErrorMessageDialog(CreateAccountSecondActivity.this,
                  getResources().getString(R.string.back_photo_error));
          return;
        }

        // Connectivity is checked only at this point. When it is false, a snackbar is shown and
        // nothing is written to the singleton.
        if (ApplicationConstant.isConnected) {
          // The spinner position indexes the integer array. For example, selecting the second
          // label (position 1) stores doc_type_array_integer[1] as the identity-proof id.
          CreateAccountSingletone.getInstance().setIdentityProofId(
              getResources().getIntArray(R.array.doc_type_array_integer)[identityProofSpinner
                  .getSelectedItemPosition()]);
          CreateAccountSingletone.getInstance().setIdentityProofString(identityProof.getText().toString());
          registerUserToServer();
        } else {
          showSnackBar();
        }
      }
    });



    // Configured for single selection with no copy to the public gallery. selectImage opens the
    // camera or gallery directly rather than the library's chooser.
    easyImage = new EasyImage.Builder(this)
        .setChooserTitle("Pick media")
        .setCopyImagesToPublicGalleryFolder(false)
        .setChooserType(ChooserType.CAMERA_AND_GALLERY)
        .setFolderName("IndianSeaFarer")
        .allowMultiple(false)
        .build();


    profilePhotoCV.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clickImgName = "ProfileImage";
        selectImage();
      }
    });

    uploadCVIV.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent chooseFile;
        // The CV comes from FileChooserActivity under request code 166. onActivityResult compares
        // against the literal 166, so the two values must stay equal.
        chooseFile = new Intent(CreateAccountSecondActivity.this, FileChooserActivity.class);
        int PICK_FILE_RESULT_CODE = 166;
        startActivityForResult(chooseFile, PICK_FILE_RESULT_CODE);
      }
    });

    identityProofIVBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clickImgName = "DocumentBackImage";
        selectImage();
      }
    });

    identityProofIVFront.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clickImgName = "DocumentFrontImage";
        selectImage();
      }
    });

  }

  /**
   * Builds and sends the registration request. It reads every first-step value from
   * CreateAccountSingletone, so that step must already have filled it. The progress dialog shown
   * first is closed on every exit path: an IOException, a response or a failure.
   */
  private void registerUserToServer() {
    showProgressDialog(CreateAccountSecondActivity.this, "Account activity", "Creating account");

    List<MultipartBody.Part> partList = new ArrayList<>();
    MultipartBody.Part bodyPartProfilePhoto = null;
    MultipartBody.Part bodyPartUploadCVFile = null;
    MultipartBody.Part bodyPartIdentityProofFrontPhotoFile = null;
    MultipartBody.Part bodyPartIdentityProofBackPhotoFile = null;

    // The profile and ID photos are compressed before upload and the CV is sent as is. An
    // IOException closes the progress dialog and shows an error, and nothing is sent.
    try {
      if (profilePhotoFile != null) {
        File file = new Compressor(this).compressToFile(profilePhotoFile);
        bodyPartProfilePhoto = prepareFilePart("photo", file);
      }
      if (uploadCVFile != null) {
        // The CV is labelled as a document, not as an image.
        bodyPartUploadCVFile = MultipartBody.Part.createFormData("cv", uploadCVFile.getName(),
            RequestBody.create(uploadCVFile, MediaType.parse("application/*")));
      }
      if (identityProofFrontPhotoFile != null) {
        File file = new Compressor(this).compressToFile(identityProofFrontPhotoFile);
        bodyPartIdentityProofFrontPhotoFile = prepareFilePart("frontend", file);
      }
      if (identityProofBackPhotoFile != null) {
        File file = new Compressor(this).compressToFile(identityProofBackPhotoFile);
        bodyPartIdentityProofBackPhotoFile = prepareFilePart("backend", file);
      }
    } catch (IOException e) {
      e.printStackTrace();
      hideDialog();
      showErrorAlertDialog(this, getResources().getString(R.string.something_went_wrong));
      return;
    }


    // Each text field is sent as its own multipart part with the multipart/form-data media type.
    RequestBody fullName =
        RequestBody.create(CreateAccountSingletone.getInstance().getFullName(), MediaType.parse("multipart/form-data"));
    RequestBody email =
        RequestBody.create(CreateAccountSingletone.getInstance().getEmail(), MediaType.parse("multipart/form-data"));
    RequestBody password =
        RequestBody.create(CreateAccountSingletone.getInstance().getPassword(), MediaType.parse("multipart/form-data"));
    RequestBody phone =
        RequestBody.create(CreateAccountSingletone.getInstance().getPhone(), MediaType.parse("multipart/form-data"));
    RequestBody confirm_password =
        RequestBody.create(CreateAccountSingletone.getInstance().getConfirmPassword(), MediaType.parse("multipart/form-data"));
    // Stays null when the singleton holds no INDOS value, and is passed to the call as null in
    // that case.
    RequestBody indods_no =
        null;
    if (CreateAccountSingletone.getInstance().getIsWithIndosNo() != null) {
      indods_no = RequestBody.create(CreateAccountSingletone.getInstance().getIsWithIndosNo(),
          MediaType.parse("multipart/form-data"));
    }
    RequestBody documenttype =
        RequestBody.create(String.valueOf(CreateAccountSingletone.getInstance().getIdentityProofId()), MediaType.parse("multipart/form-data"));
    RequestBody document_no =
        RequestBody.create(CreateAccountSingletone.getInstance().getIdentityProofString(), MediaType.parse("multipart/form-data"));
    // The referral code is always sent empty, and appname and device always carry the fixed values
    // that mark this client.
    RequestBody referral_code =
        RequestBody.create("", MediaType.parse("multipart/form-data"));
    RequestBody appname =
        RequestBody.create("mobileapp", MediaType.parse("multipart/form-data"));
    RequestBody device =
        RequestBody.create("android", MediaType.parse("multipart/form-data"));

      // enqueue returns at once and runs the call in the background. On Android, Retrofit delivers
      // the callbacks on the main thread, which is why they can update dialogs directly.
      APIClient.getClient().postUserRegister(fullName, email, password, phone, confirm_password,
          indods_no, documenttype, document_no, referral_code, appname, device, bodyPartProfilePhoto,
          bodyPartUploadCVFile, bodyPartIdentityProofFrontPhotoFile, bodyPartIdentityProofBackPhotoFile).enqueue(new Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
          Log.e("response", "" + response.toString());
          hideDialog();
          // Only 201 counts as success. A 400 response is read for field errors, and any other
          // status shows the HTTP reason phrase.
          if (response.code() == 201) {
            showInfoAlertDialog(CreateAccountSecondActivity.this,
                getResources().getString(R.string.verification_mail_send));
          } else if (response.code() == 400) {
            if (response.errorBody() != null) {
              try {
                String res = response.errorBody().string();
                // A body that is not a JSON object throws; the exception is logged and the HTTP
                // reason phrase is shown, as for other codes.
                JsonObject object = new Gson().fromJson(res, JsonObject.class);
                ValidationErrorMessage userErrorMessage = gson.fromJson(object, ValidationErrorMessage.class);
                // Field errors are checked in the order telephone, email, INDOS number, and only
                // the first message of the first non-empty list is shown. If all three are absent
                // or empty, no dialog appears.
                if (userErrorMessage.getTelephone() != null && userErrorMessage.getTelephone().size() > 0) {
                  showErrorAlertDialog(CreateAccountSecondActivity.this,
                      userErrorMessage.getTelephone().get(0));
                } else if (userErrorMessage.getEmail() != null && userErrorMessage.getEmail().size() > 0) {
                  showErrorAlertDialog(CreateAccountSecondActivity.this,
                      userErrorMessage.getEmail().get(0));
                } else if (userErrorMessage.getIndosno() != null && userErrorMessage.getIndosno().size() > 0) {
                  showErrorAlertDialog(CreateAccountSecondActivity.this,
                      userErrorMessage.getIndosno().get(0));
                }
              } catch (Exception e) {
                e.printStackTrace();
                showErrorAlertDialog(CreateAccountSecondActivity.this, response.message());
              }
            } else {
              showErrorAlertDialog(CreateAccountSecondActivity.this,
                  response.message());
            }
          } else {
            showErrorAlertDialog(CreateAccountSecondActivity.this,
                response.message());
          }
        }

        // Reached when the request could not complete or the response could not be converted, so
        // no status code is available.
        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
          hideDialog();
          ApplicationUtil.getInstance()
              .showErrorMessageDialog(CreateAccountSecondActivity.this,
                  getResources().getString(R.string.opps_please_check_internet));
        }
      });

  }

  /**
   * The dialog cannot be cancelled with Back or an outside tap. OK only closes it, which leaves
   * the user on this screen to correct the input.
   */
  private void showErrorAlertDialog(Context context, String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage(message)
        .setCancelable(false)
        .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
          public void onClick(final DialogInterface dialog, final int id) {

          }
        });
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * Shown after a successful registration. Its OK button opens LoginActivity and finishes this
   * screen, and the dialog cannot be cancelled otherwise.
   */
  public void showInfoAlertDialog(Context context, String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage(message)
        .setCancelable(false)
        .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
          public void onClick(final DialogInterface dialog, final int id) {
            startActivity(new Intent(CreateAccountSecondActivity.this,
                LoginActivity.class));
            finish();
          }
        });
    AlertDialog alert = builder.create();
    alert.show();
  }

  private MultipartBody.Part prepareFilePart(String partName, File file) {
    RequestBody requestFile = RequestBody.create(
        MediaType.parse("image/*"),
        file
    );
    return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
  }

  /**
   * Sets the close icon, the empty title and the close action on every resume. The close action
   * finishes the screen without sending anything.
   */
  @Override
  protected void onResume() {
    super.onResume();
    createAccountToolbar.setNavigationIcon(R.drawable.ic_close);
    Objects.requireNonNull(getSupportActionBar()).setTitle(null);
    createAccountToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  /**
   * Offers camera, gallery or cancel. The camera needs CAMERA and WRITE_EXTERNAL_STORAGE and the
   * gallery needs WRITE_EXTERNAL_STORAGE. If a permission is missing, it is requested, and
   * onRequestPermissionsResult opens the picker once it is granted. The choice is matched by
   * comparing label text, so the labels in items and the equals checks must stay identical.
   */
  private void selectImage() {
    final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
    builder.setTitle("Take Photo!");
    builder.setItems(items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int item) {

        if (items[item].equals("Take Photo")) {

          String[] PERMISSIONS = {
              Manifest.permission.CAMERA,
              Manifest.permission.WRITE_EXTERNAL_STORAGE
          };

          if (arePermissionsGranted(PERMISSIONS)) {
            easyImage.openCameraForImage(CreateAccountSecondActivity.this);
          } else {
            requestPermissionsCompat(PERMISSIONS, CAMERA_REQUEST_CODE);
          }
        } else if (items[item].equals("Choose from Gallery")) {

          String[] PERMISSIONS = {
              Manifest.permission.WRITE_EXTERNAL_STORAGE
          };

          if (arePermissionsGranted(PERMISSIONS)) {
            easyImage.openGallery(CreateAccountSecondActivity.this);
          } else {
            requestPermissionsCompat(PERMISSIONS, GALLERY_REQUEST_CODE);
          }
        } else if (items[item].equals("Cancel")) {
          dialog.dismiss();
        }
      }
    });
    builder.show();
  }

  /**
   * Returns false at the first permission not granted and true when all are granted. An empty
   * array also returns true.
   */
  private boolean arePermissionsGranted(String[] permissions) {
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(CreateAccountSecondActivity.this, permission)
          != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  private void requestPermissionsCompat(final String[] permissions, int requestCode) {
    ActivityCompat.requestPermissions(CreateAccountSecondActivity.this, permissions, requestCode);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only grantResults[0] is tested. For the camera request that is CAMERA, the first permission
    // in its array. A denial falls through every branch and nothing opens.
    if (requestCode == CHOOSER_PERMISSIONS_REQUEST_CODE && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      easyImage.openChooser(CreateAccountSecondActivity.this);
    } else if (requestCode == CAMERA_REQUEST_CODE && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      easyImage.openCameraForImage(CreateAccountSecondActivity.this);
    } else if (requestCode == CAMERA_VIDEO_REQUEST_CODE && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      easyImage.openCameraForVideo(CreateAccountSecondActivity.this);
    } else if (requestCode == GALLERY_REQUEST_CODE && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      easyImage.openGallery(CreateAccountSecondActivity.this);
    } else if (requestCode == DOCUMENTS_REQUEST_CODE && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      easyImage.openDocuments(CreateAccountSecondActivity.this);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The CV's URI path is used directly as a filesystem path. If the path cannot be used, the
    // exception is printed and the previous CV is kept.
    if (requestCode == 166 && resultCode == RESULT_OK && data != null) {
      if (data == null) {
        return;
      }

      Uri uri = data.getData();

      try {

        String filePath = uri.getPath();
        File file = new File(filePath);
        String fileName = file.getName();
        // For example, 4,500,000 bytes is 4.5 and accepted, while 5,200,000 bytes is 5.2 and
        // rejected. A rejected file only produces a toast.
        if (!lenthCheck(file.length())) {
          Toast.makeText(this,
              getResources().getString(R.string.file_size_should_be_equal_or_less_than_5_mb),
              Toast.LENGTH_SHORT).show();

        } else {
          // Only a file that passes the size check is kept for upload.
          uploadCVFile = file;
          uploadCVFileName.setText(fileName);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

      // The cropped file replaces the uncropped one that onPhotosReturned stored for the same
      // slot, and the preview is updated to match.
      final CropImage.ActivityResult result = CropImage.getActivityResult(data);
      if (resultCode == RESULT_OK) {

        if (result != null) {
          Uri resultUri = result.getUri();

          if (clickImgName.equalsIgnoreCase("ProfileImage")) {
            Glide.with(CreateAccountSecondActivity.this).load(resultUri).into(profilePhotoCV);
            profilePhotoFile = new File(resultUri.getPath());
          } else if (clickImgName.equalsIgnoreCase("DocumentBackImage")) {
            identityProofBackPhotoFile = new File(resultUri.getPath());
            Glide.with(CreateAccountSecondActivity.this).load(resultUri).into(identityProofIVBack);
            identityProofIVBackIV.setVisibility(View.GONE);
            identityProofIVBackTV.setVisibility(View.GONE);
          } else if (clickImgName.equalsIgnoreCase("DocumentFrontImage")) {
            identityProofFrontPhotoFile = new File(resultUri.getPath());
            Glide.with(CreateAccountSecondActivity.this).load(resultUri).into(identityProofIVFront);
            identityProofIVFrontIV.setVisibility(View.GONE);
            identityProofIVFrontTV.setVisibility(View.GONE);
          }
        }


      } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
        if (result != null) {
          Exception error = result.getError();
          Log.d("", error.toString());
        }
      }
    }
    // Every result, including the CV and crop results above, is also passed to EasyImage, which
    // acts on the requests it started itself.
    easyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
      @Override
      public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
        for (MediaFile imageFile : imageFiles) {
        }
        onPhotosReturned(imageFiles);
      }

      // Stores the picked file in its slot straight away and then starts cropping it. Only the
      // first file is used, since multiple selection is off, and any exception here is just
      // printed.
      private void onPhotosReturned(MediaFile[] imageFiles) {
        try {
          if (clickImgName.equalsIgnoreCase("ProfileImage")) {
            profilePhotoFile = imageFiles[0].getFile();

            CropImage.activity(Uri.fromFile(profilePhotoFile))
                .start(CreateAccountSecondActivity.this);

          } else if (clickImgName.equalsIgnoreCase("DocumentBackImage")) {
            identityProofBackPhotoFile = imageFiles[0].getFile();
            CropImage.activity(Uri.fromFile(identityProofBackPhotoFile))
                .start(CreateAccountSecondActivity.this);
          } else if (clickImgName.equalsIgnoreCase("DocumentFrontImage")) {
            identityProofFrontPhotoFile = imageFiles[0].getFile();
            CropImage.activity(Uri.fromFile(identityProofFrontPhotoFile))
                .start(CreateAccountSecondActivity.this);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onImagePickerError(Throwable error, MediaSource source) {
        error.printStackTrace();
      }

      @Override
      public void onCanceled(MediaSource source) {
      }
    });
  }

  /**
   * Resolves the MIME type from the ContentResolver for content URIs and from the file extension
   * otherwise. As a side effect, it shows a Word or PDF icon on the CV button when the type
   * matches.
   */
  public String getMimeType(Uri uri) {
    String mimeType;
    if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
      ContentResolver cr = getApplicationContext().getContentResolver();
      mimeType = cr.getType(uri);
    } else {
      String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri
          .toString());
      mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
          fileExtension.toLowerCase());
    }
    if (mimeType.equals("application/msword")) {
      uploadCVIV.setImageResource(R.drawable.ic_doc);
    } else if (mimeType.equals("application/pdf")) {
      uploadCVIV.setImageResource(R.drawable.ic_pdf);
    }
    return mimeType;
  }

  /**
   * For a content URI with a row, it returns [display name, size]. Otherwise it returns [last path
   * segment, null]. The list is empty when the path has no slash.
   */
  public ArrayList<String> getFileName(Uri uri) {
    String result = null;
    String fileSize = null;
    ArrayList<String> fileNameAndSize = new ArrayList<>();
    if (uri.getScheme().equals("content")) {
      Cursor cursor = getContentResolver().query(uri, null, null, null, null);
      try {
        if (cursor != null && cursor.moveToFirst()) {
          result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
          fileSize = cursor.getString(cursor.getColumnIndex(OpenableColumns.SIZE));

          fileNameAndSize.add(result);
          fileNameAndSize.add(fileSize);
        }
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    if (result == null) {
      result = uri.getPath();
      int cut = result.lastIndexOf('/');
      if (cut != -1) {
        fileNameAndSize.add(result.substring(cut + 1));
        fileNameAndSize.add(fileSize);
      }
    }
    return fileNameAndSize;
  }


  // Accepts non-empty files of at most 5 MB (decimal megabytes).
  boolean lenthCheck(long length) {
    if (length > 0) {
      // Converts bytes to decimal megabytes. For example, 5,000,000 bytes gives 5.0, which is
      // accepted, while 5,000,001 bytes is just over 5 and rejected.
      double size = length / (1000.0 * 1000);
      if (size <= 5) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }

  /**
   * Replaces the stored dialog and makes it non-cancelable, so the user waits until the network
   * callback closes it.
   */
  public void showProgressDialog(Context context, String title, String message) {
    dialog = new ProgressDialog(context);
    dialog.setTitle(title);
    dialog.setMessage(message);
    dialog.setCancelable(false);
    dialog.show();
  }

  /**
   * Does nothing when no dialog has been created or it is already closed, which lets every
   * callback path call it.
   */
  public void hideDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  /**
   * Anchored to the root content view and shown when Submit is pressed while the connection flag
   * is false.
   */
  public void showSnackBar() {
    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
        getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);
    snackbar.show();
  }
}
