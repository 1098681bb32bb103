/*
 * Screen for writing a complaint against a chosen MTI entry and sending it with up to five photos
 * and one voice note. onResume wires the controls: the MTI number and name fields open
 * MtiListFragment, which hands the choice back through selectedMtiValueListener, and the mic,
 * stop, play and reset buttons drive one MediaRecorder or MediaPlayer, with two Handler loops
 * updating a duration label. Submitting checks the address and complaint text, then posts the
 * complaint. When the server returns a ticket id and there are photos or a recording,
 * sendImageArray uploads them against that ticket. The progress dialog opened before the post
 * stays up across both requests and is then hidden by the upload callbacks.
 */
package com.evlavan.evlavan.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.adapter.SelectedImageRVAdapter;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.dao.MTIComplainDao;
import com.evlavan.evlavan.dao.MTIMasterDataBean;
import com.evlavan.evlavan.dao.MasterDataSingletone;
import com.evlavan.evlavan.dao.RPSLComplainResponseDao;
import com.evlavan.evlavan.dao.RPSLMasterDataBean;
import com.evlavan.evlavan.interfaces.AddMoreImagesListener;
import com.evlavan.evlavan.interfaces.SelectedRPSLValueListener;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.utils.ApplicationUtil;
import com.evlavan.evlavan.utils.Utilitiess;
import com.evlavan.evlavan.webservices.APIClient;
import com.theartofdev.edmodo.cropper.CropImage;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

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
 * Implements the MTI and RPSL selection callbacks, the add-more-images callback handed to the
 * photo adapter, and the recorder info and player completion callbacks, so all of them land back
 * in this fragment's fields.
 */
public class WriteMtiComplainFragment extends IndiaSeaFarersBaseClassUI implements SelectedRPSLValueListener, AddMoreImagesListener, MediaRecorder.OnInfoListener, MediaPlayer.OnCompletionListener {

    /**
     * Keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code sent with the location permission request in onCreateView;
     * onRequestPermissionsResult has no branch for it.
     */
    private final int PERMISSIONS_REQUEST = 11;
    /**
     * Request codes for runtime permission prompts; onRequestPermissionsResult opens the matching
     * EasyImage source when the first requested permission is granted.
     */
    private static final int CAMERA_REQUEST_CODE = 7500;
    private static final int CAMERA_VIDEO_REQUEST_CODE = 7501;
    private static final int GALLERY_REQUEST_CODE = 7502;
    private static final int DOCUMENTS_REQUEST_CODE = 7503;
    private static final int CHOOSER_PERMISSIONS_REQUEST_CODE = 7459;
    /**
     * Sent with the microphone and storage request from the mic button; no branch of
     * onRequestPermissionsResult handles it, so after granting the user taps the mic again to
     * record.
     */
    private static final int REQUEST_AUDIO_PERMISSION_CODE = 7510;
    private String mParam1;
    /**
     * The nested bundle from newInstance; its "id" entry becomes the category id sent with the
     * complaint.
     */
    private Bundle mParam2;
    private EasyImage easyImage;
    private Context context;
    private View rootView;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ImageView rsplComplaintIV;
    private TextView rsplComplaintTV;
    private EditText rpslName;
    private EditText rpslNo;
    private RadioGroup rpslSearchRadioGroup;
    private RadioButton rpslNoRB;
    private RadioButton rpslNameRB;
    private Button sendRpslButton;
    private ImageView uploadCVIV;
    private RecyclerView uploadCVRV;
    private ImageView uploadCVIVIcon;
    private TextView uploadFileTV;
    private ImageView icMicIV;
    private TextView recordAudioDuration;
    private ImageView ivExpanded;
    private Random random;

    private ProgressDialog dialog;

    /**
     * Photos attached to the complaint and shown in the horizontal row; capped at five by the pick
     * and crop handlers and uploaded as one part each after the ticket is created.
     */
    private ArrayList<MediaFile> selectedPhotos;
    /**
     * Scratch list for one pick or crop result, checked against the five-photo cap before it is
     * merged into selectedPhotos or becomes it.
     */
    private ArrayList<MediaFile> tempSelectedPhotos;
    private SelectedImageRVAdapter selectedImageRVAdapter;
    /**
     * Category id from the arguments bundle; getInt gives 0 when the bundle has no "id" entry, and
     * the value fills both category fields of the complaint.
     */
    private int id;
    private TextView writeComplaint;
    private EditText complain;

    /**
     * The MTI chosen in MtiListFragment; null until a choice comes back, and submission is refused
     * while it is null. It outlives the view, so onResume refills the fields from it.
     */
    private MTIMasterDataBean mtiMasterDataBean;
    private EditText address;
    private TextView currentLocationTV;


    public WriteMtiComplainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WriteMtiComplainFragment.
     */
    public static WriteMtiComplainFragment newInstance(String param1, Bundle param2) {
        WriteMtiComplainFragment fragment = new WriteMtiComplainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putBundle(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them id stays 0. selectedPhotos is created here rather
        // than in the view callbacks, so photos survive the view being destroyed and created
        // again.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getBundle(ARG_PARAM2);
            if (mParam2 != null)
                id = mParam2.getInt("id");
        }
        selectedPhotos = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Location permissions are requested each time the view is created, before the layout is
        // inflated; the answer is not awaited here.
        Utilitiess.requestRequiredApplicationPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, R.string.please_enable_all_permissions, PERMISSIONS_REQUEST, getActivity());
        rootView = inflater.inflate(R.layout.fragment_write_mti_complain, container, false);
        rsplComplaintIV = rootView.findViewById(R.id.rspl_complaint_iv);
        recordAudioDuration = rootView.findViewById(R.id.record_audio_duration);
        ivExpanded = rootView.findViewById(R.id.ivExpandedImageView);
        resetAudioFile = rootView.findViewById(R.id.reset_audio_file);
        icPlayIV = rootView.findViewById(R.id.ic_play_iv);
        rsplComplaintTV = rootView.findViewById(R.id.rspl_complaint_tv);
        rpslNameRB = rootView.findViewById(R.id.mti_name_rb);
        icMicIV = rootView.findViewById(R.id.ic_mic_iv);
        uploadCVIVIcon = rootView.findViewById(R.id.upload_cv_iv_icon);
        uploadFileTV = rootView.findViewById(R.id.upload_file_tv);
        uploadCVRV = rootView.findViewById(R.id.upload_cv_rv);
        rpslNoRB = rootView.findViewById(R.id.mti_no_rb);
        icStopIV = rootView.findViewById(R.id.ic_stop_iv);
        rpslSearchRadioGroup = rootView.findViewById(R.id.rpsl_search_radio_group);
        complain = rootView.findViewById(R.id.complain);
        sendRpslButton = rootView.findViewById(R.id.send_rpsl_button);
        currentLocationTV = rootView.findViewById(R.id.current_location_tv);
        rpslNo = rootView.findViewById(R.id.mti_no);
        rpslName = rootView.findViewById(R.id.mti_name);
        address = rootView.findViewById(R.id.address);
        uploadCVIV = rootView.findViewById(R.id.upload_cv_iv);
        writeComplaint = rootView.findViewById(R.id.write_complaint);
        // Selected photos scroll sideways in one row. context is set in onAttach, which runs
        // before this method.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        uploadCVRV.setHasFixedSize(true);
        uploadCVRV.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The master MTI list is fetched only while connected and only when the shared singleton
        // holds none, so later visits reuse the cached list.
        if (ApplicationConstant.isConnected) {
            if (MasterDataSingletone.getInstance().getMtiMasterDataBeanArrayList() == null || MasterDataSingletone.getInstance().getMtiMasterDataBeanArrayList().size() == 0) {

                fetchMTIData();
            }
        } else {
            showSnackBar();
        }

        // Listeners are set here rather than in onCreateView, so they are attached again on every
        // resume; each call replaces the previous listener. A second play tap while playing does
        // nothing because a player already exists; prepare is synchronous and reads mFileName, the
        // last recorded file.
        icPlayIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mPlayer == null) {

                    mPlayer = new MediaPlayer();
                    try {
                        mPlayer.setDataSource(mFileName);
                        mPlayer.prepare();
                        mPlayer.start();
                        updateScreenUI();
                        mPlayer.setOnCompletionListener(WriteMtiComplainFragment.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A clip that cannot be played leaves no player, so play can be tried again.
                        mPlayer.release();
                        mPlayer = null;
                        return;
                    }
                    // Play is swapped for stop only after playback has started; a failed prepare
                    // returns earlier and leaves play shown.
                    icStopIV.setVisibility(View.VISIBLE);
                    icPlayIV.setVisibility(View.GONE);
                }
            }
        });
        icStopIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop is shown while playing too: there it ends the playback as its completion does.
                if (mPlayer != null) {
                    onCompletion(mPlayer);
                }
                // When recording, stop finishes it and keeps the file in mFileName for play and
                // upload.
                if (mRecorder != null) {
                    try {
                        mRecorder.stop();
                        mRecorder.reset();
                        mRecorder.release();
                        mRecorder = null;
                        // Adds this session to the total that the timer shows; a new recording
                        // starts it from zero.
                        timeSwapBuff += timeInMilliseconds;
                        customHandler.removeCallbacks(updateTimerThread);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A stop right after start throws: the recorder is still dropped and the
                        // timer ended.
                        mRecorder.release();
                        mRecorder = null;
                        customHandler.removeCallbacks(updateTimerThread);
                    }
                }
                // Whether playback or recording was stopped, play becomes available and will read
                // mFileName.
                icPlayIV.setVisibility(View.VISIBLE);
                icStopIV.setVisibility(View.GONE);

            }
        });

        // Choosing search by number or by name shows only that field and clears both, but
        // mtiMasterDataBean is kept, so an earlier choice still counts for submission.
        rpslSearchRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.mti_no_rb) {
                    rpslNo.setVisibility(View.VISIBLE);
                    rpslName.setVisibility(View.GONE);
                    rpslNo.setText(null);
                    rpslName.setText(null);

                    rpslNoRB.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    rpslNameRB.setTextColor(context.getResources().getColor(R.color.colorBlack));

                } else if (checkedId == R.id.mti_name_rb) {
                    rpslNo.setVisibility(View.GONE);
                    rpslName.setVisibility(View.VISIBLE);
                    rpslNo.setText(null);
                    rpslName.setText(null);
                    rpslNameRB.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    rpslNoRB.setTextColor(context.getResources().getColor(R.color.colorBlack));
                }
            }
        });

        // Both fields open the MTI list with viewFor set to mtiNo or mtiName; this fragment is
        // passed as the listener that receives the pick through selectedMtiValueListener.
        rpslNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("viewFor", "mtiNo");
                ApplicationUtil.getInstance().openClassReplace(MtiListFragment.newInstance("", bundle, WriteMtiComplainFragment.this));
            }
        });

        rpslName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("viewFor", "mtiName");
                ApplicationUtil.getInstance().openClassReplace(MtiListFragment.newInstance("", bundle, WriteMtiComplainFragment.this));
            }
        });

        // When a location manager exists and GPS is off, buildAlertMessageNoGps is called;
        // otherwise getPlaceAddress fills the address field, with the no_address_found text when
        // it returns null.
        currentLocationTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLocationManager != null && !mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                    buildAlertMessageNoGps();
                else {
                    String placeAddress = getPlaceAddress();
                    if (placeAddress != null)
                        address.setText(placeAddress);
                    else
                        address.setText(context.getResources().getString(R.string.no_address_found));
                }
            }
        });

        // The drawer is locked shut and the shared toolbar gets this screen's title and a back
        // arrow that pops the fragment back stack.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        TextView tv_app_header = ApplicationConstant.getInstance().getToolbar().findViewById(R.id.tv_app_header);
        tv_app_header.setText(context.getResources().getString(R.string.mti));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.getInstance().getFragmentManager().popBackStack();
            }
        });

        // EasyImage is rebuilt on each resume with multiple selection on and no copy to the public
        // gallery; onActivityResult feeds picker results back through it.
        easyImage = new EasyImage.Builder(context)
                .setChooserTitle("Pick media")
                .setCopyImagesToPublicGalleryFolder(false)
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .setFolderName("IndianSeaFarer")
                .allowMultiple(true)
                .build();

        uploadCVIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        // Writes the chosen MTI into the rebuilt fields, since the EditTexts are new but the field
        // value was kept.
        if (mtiMasterDataBean != null) {
            rpslNo.setText(mtiMasterDataBean.getLicenceNumber());
            rpslName.setText(mtiMasterDataBean.getInstitute());
            rpslName.setVisibility(View.VISIBLE);
            rpslNo.setVisibility(View.VISIBLE);
        }

        // Same for photos picked before the view was rebuilt.
        if (selectedPhotos != null && selectedPhotos.size() > 0)
            showSelectedPhotos();


        sendRpslButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: no active recording, an
                // address that is empty or at least 10 characters, a complaint of at least 10
                // non-space characters, and a chosen MTI. Example: address "Pune" passes the trim
                // check (4 > 0) but 4 < 10, so the address error shows and nothing is sent.
                if (mRecorder != null)
                    ApplicationUtil.getInstance().showErrorMessageDialog(context, context.getResources().getString(R.string.can_not_submit_while_recording));
                else if (address != null && address.getText().toString().trim().length() > 0 && address.getText().toString().length() < 10) {
                    address.setError(context.getResources().getString(R.string.address_length_error));
                    address.requestFocus();
                } else if (complain != null && complain.getText().toString().trim().length() == 0) {
                    complain.setError(context.getResources().getString(R.string.comment_error));
                    complain.requestFocus();
                } else if (complain != null && complain.getText().toString().trim().length() > 0 && complain.getText().toString().trim().length() < 10) {
                    complain.setError(context.getResources().getString(R.string.comment_length_error));
                    complain.requestFocus();
                } else if (mtiMasterDataBean == null) {
                    ApplicationUtil.getInstance().showErrorMessageDialog(context, context.getResources().getString(R.string.select_mti));
                } else {
                    if (ApplicationConstant.isConnected)
                        sendMtiToServer();
                    else showSnackBar();

                }
            }
        });


        icMicIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each recording goes to a new temp file in the app's external Documents folder as
                // MPEG-4 with AAC audio; at 60000 ms, that is 60 s, the recorder reports onInfo
                // with the max-duration event.
                if (CheckPermissions()) {
                    mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
                    mFileName += "/AudioRecording.mp3";
                    try {
                        File outputFile = File.createTempFile("AudioRecording", ".mp3", context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS));
                        // Playback and upload use the file the recorder writes to
                        mFileName = outputFile.getAbsolutePath();
                        if (mRecorder == null)
                            mRecorder = new MediaRecorder();

                        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        mRecorder.setOutputFile(outputFile.getAbsolutePath());
                        mRecorder.setMaxDuration(60000);

                        try {
                            mRecorder.prepare();
                            mRecorder.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Rethrown so the outer handler releases the recorder and clears
                            // mFileName.
                            throw e;
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        // No file, or a recorder that failed to prepare or start: the recorder is
                        // dropped, the mic stays shown and no voice note is left to upload.
                        if (mRecorder != null) {
                            mRecorder.release();
                            mRecorder = null;
                        }
                        mFileName = null;
                        return;
                    }
                    icMicIV.setVisibility(View.GONE);
                    icStopIV.setVisibility(View.VISIBLE);
                    // The timer counts from this uptime and its first tick is posted right away.
                    // The new recording replaces the previous one, so its time starts from zero.
                    timeSwapBuff = 0L;
                    startHTime = SystemClock.uptimeMillis();
                    customHandler.postDelayed(updateTimerThread, 0);

                    // Registered after start, so the 60 s limit event reaches onInfo.
                    mRecorder.setOnInfoListener(WriteMtiComplainFragment.this);

                } else {
                    // Without both permissions nothing is recorded; the request result is not
                    // handled, so the user taps the mic again.
                    RequestPermissions();
                }
            }
        });
        // Stops any recording or playback in progress, discards the voice note, zeros all timer
        // counters and brings back the mic button.
        resetAudioFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayer != null) {
                    onCompletion(mPlayer);
                }
                if (mRecorder != null) {
                    try {
                        mRecorder.stop();
                    } catch (RuntimeException e) {
                        // A stop right after start throws: the recorder is still released below.
                        e.printStackTrace();
                    }
                    mRecorder.reset();
                    mRecorder.release();
                    mRecorder = null;
                }
                // Clearing mFileName means a later submit sends no audio part.
                mFileName = null;
                customHandler.removeCallbacks(updateTimerThread);
                recordAudioDuration.setText(context.getResources().getString(R.string.record_audio));
                icMicIV.setVisibility(View.VISIBLE);
                icStopIV.setVisibility(View.GONE);
                // All counters go to zero so the next recording's label starts at 00:00.
                startHTime = 0L;
                timeInMilliseconds = 0L;
                timeSwapBuff = 0L;
                updatedTime = 0L;

                icMicIV.setVisibility(View.VISIBLE);
                icStopIV.setVisibility(View.GONE);
                icPlayIV.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the current playback position as mm:ss, then starts a new Handler that refreshes it
     * every 100 ms. Example: 83000 ms gives 1 minute and 83 - 60 = 23 seconds, shown as 01:23.
     */
    private void updateScreenUI() {
        if (recordAudioDuration != null) {
            recordAudioDuration.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mPlayer.getCurrentPosition()), TimeUnit.MILLISECONDS.toSeconds(mPlayer.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mPlayer.getCurrentPosition()))));
            myHandler = new Handler();
            myHandler.postDelayed(UpdateSongTime, 100);
        }

    }
    private Handler myHandler;
    /**
     * Reschedules itself every 100 ms while myHandler exists; it writes the label only while a
     * player exists, and onCompletion removes it from the handler.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            try {
                if (mPlayer != null)
                    recordAudioDuration.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mPlayer.getCurrentPosition()), TimeUnit.MILLISECONDS.toSeconds(mPlayer.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mPlayer.getCurrentPosition()))));
                if (myHandler != null)
                myHandler.postDelayed(this, 100);
            }
            catch(Exception e)
            {e.printStackTrace();
            }
        }
    };
    /**
     * Fetches all MTI entries for the list screen and caches them in MasterDataSingletone only on
     * HTTP 200 with a non-empty body; any other result leaves the cache empty, so the next resume
     * tries again. The dialog is hidden either way.
     */
    private void fetchMTIData() {

        showProgressDialog(context, "", context.getResources().getString(R.string.fetching_mti));
        APIClient.getClient().getMTIData().enqueue(new Callback<ArrayList<MTIMasterDataBean>>() {
            @Override
            public void onResponse(Call<ArrayList<MTIMasterDataBean>> call, Response<ArrayList<MTIMasterDataBean>> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().size() > 0)
                            MasterDataSingletone.getInstance().setMtiMasterDataBeanArrayList(response.body());
                    }
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<ArrayList<MTIMasterDataBean>> call, Throwable t) {
                Log.e("Response", t.toString());
                hideDialog();
            }
        });
    }
    /**
     * Path of the latest recording; set from the mic tap until a reset or a failed start, and it
     * decides whether an audio part is uploaded.
     */
    private String mFileName = null;
    private ImageView icPlayIV;
    private TextView resetAudioFile;
    private MediaPlayer mPlayer;

    /**
     * True only when both storage write and microphone access are granted.
     */
    public boolean CheckPermissions() {
        int storagePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int audioPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        return storagePermission == PackageManager.PERMISSION_GRANTED &&
                audioPermission == PackageManager.PERMISSION_GRANTED;
    }
    private MediaRecorder mRecorder;

    private void RequestPermissions() {

        // Objects.requireNonNull throws if the fragment has no activity at this point.
        ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()), new
                String[]{Manifest.permission.RECORD_AUDIO, Manifest
                .permission.WRITE_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);
    }

    /**
     * Builds the complaint from the form, the selected MTI, the category id and the location held
     * by ApplicationConstant, and posts it with the stored user token as a Bearer header.
     */
    private void sendMtiToServer() {
        showProgressDialog(context, "", context.getResources().getString(R.string.submit_complain));

        MTIComplainDao mtiComplainDao = new MTIComplainDao();
        mtiComplainDao.setAddress(address.getText().toString());
        // getLocation must not be null here, or building the complaint throws before the request
        // is sent.
        mtiComplainDao.setLatitudes(String.valueOf(ApplicationConstant.getInstance().getLocation().getLatitude()));
        mtiComplainDao.setLongitudes(String.valueOf(ApplicationConstant.getInstance().getLocation().getLongitude()));
        mtiComplainDao.setRsplMtiId(mtiMasterDataBean.getId());
        mtiComplainDao.setRsplMtiNumber(mtiMasterDataBean.getLicenceNumber());
        mtiComplainDao.setRsplMtiCompanyName(mtiMasterDataBean.getInstitute());
        mtiComplainDao.setCategoryID(String.valueOf(id));
        mtiComplainDao.setCategoryMasterId(String.valueOf(id));
        mtiComplainDao.setMessage(complain.getText().toString());
        APIClient.getClient().postMTiRpslTicket("Bearer " + IndianSeaPrefrence.getInstance().getUserToken(context), mtiComplainDao).enqueue(new Callback<RPSLComplainResponseDao>() {
            @Override
            public void onResponse(Call<RPSLComplainResponseDao> call, Response<RPSLComplainResponseDao> response) {
                // Only HTTP 201 counts as created; any other code or a network failure hides the
                // dialog and shows the submit error.
                if (response.code() == 201) {
                    if (response.body() != null) {
                        String ticketNumber = response.body().getTicketId();
                        String message = response.body().getMessage();
                        if (ticketNumber != null) {
                            // The progress dialog stays open while media uploads and is hidden by
                            // the upload callbacks. mFileName is non-null once a recording has
                            // been started, until it is reset.
                            if ((selectedPhotos != null && selectedPhotos.size() > 0) || (mFileName != null))
                                sendImageArray(ticketNumber, message);
                            else {
                                hideDialog();
                                ApplicationUtil.getInstance().showAlertDialog(context, message);

                            }
                        }
                    }

                } else {
                    hideDialog();
                    ApplicationUtil.getInstance().showAlertDialog(context, context.getResources().getString(R.string.error_in_complian_submit));
                }
            }

            @Override
            public void onFailure(Call<RPSLComplainResponseDao> call, Throwable t) {
                hideDialog();
                ApplicationUtil.getInstance().showAlertDialog(context, context.getResources().getString(R.string.error_in_complian_submit));
            }
        });
    }

    /**
     * Uploads attachments in one multipart request tied to the ticket. Each photo is compressed
     * first, and a photo that fails to compress is skipped without stopping the rest; the audio
     * goes in its own part, or null when no recording exists.
     */
    private void sendImageArray(String ticketId, String successMsg) {
        ArrayList<MultipartBody.Part> files = new ArrayList<>();
        RequestBody ticketIdBody = RequestBody.create(ticketId, MediaType.parse("multipart/form-data"));
        for (int i = 0; i < selectedPhotos.size(); i++) {
            try {
                Compressor compressor = new Compressor(context);
                File compressedFile = compressor.compressToFile(selectedPhotos.get(i).getFile());
                files.add(prepareFilePart("file[]", compressedFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // mFileName is only a path here; the file part reads the bytes when the request body is
        // written.
        MultipartBody.Part audioPart = null;
        if (mFileName!=null)
            audioPart=prepareAudioFilePart("audio",new File(mFileName));

        // On 201 the message from the complaint response is shown, otherwise an upload error; in
        // every case, failure included, the dialog opened by sendMtiToServer is hidden here.
        APIClient.getClient().uploadMultipartData("Bearer " + IndianSeaPrefrence.getInstance().getUserToken(context), files, ticketIdBody,audioPart).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.code() == 201) {
                    ApplicationUtil.getInstance().showAlertDialog(context, successMsg);
                } else
                    ApplicationUtil.getInstance().showAlertDialog(context, context.getResources().getString(R.string.error_in_compliant_file_upload_submit));

                hideDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ApplicationUtil.getInstance().showAlertDialog(context, context.getResources().getString(R.string.error_in_compliant_file_upload_submit));
                hideDialog();

            }
        });
    }

    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }
    @NonNull
    private MultipartBody.Part prepareAudioFilePart(String partName, File file) {
        RequestBody requestFile = RequestBody.create(file,MediaType.parse("audio/*"));
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Offers camera, gallery or cancel. Each source opens at once when its permissions are held;
     * otherwise they are requested and onRequestPermissionsResult opens it. The choice is matched
     * by label text, so the labels and the items array must stay in step.
     */
    private void selectImage() {

        final String takePhotoLabel = "Take Photo";
        final String galleryLabel = "Choose from Gallery";
        final String cancelLabel = "Cancel";
        final CharSequence[] items = {takePhotoLabel, galleryLabel, cancelLabel};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Take Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals(takePhotoLabel)) {
                    // Camera capture needs camera and storage write; the gallery needs storage
                    // write only.
                    String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (arePermissionsGranted(cameraPermissions)) {
                        easyImage.openCameraForImage(WriteMtiComplainFragment.this);
                    } else {
                        requestPermissionsCompat(cameraPermissions, CAMERA_REQUEST_CODE);
                    }

                } else if (items[item].equals(galleryLabel)) {
                    String[] galleryPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (arePermissionsGranted(galleryPermissions)) {
                        easyImage.openGallery(WriteMtiComplainFragment.this);
                    } else {
                        requestPermissionsCompat(galleryPermissions, GALLERY_REQUEST_CODE);
                    }
                } else if (items[item].equals(cancelLabel)) {
                    dialog.dismiss();
                }


            }
        });
        builder.show();
    }

    private void requestPermissionsCompat(String[] permissions, int requestCode) {
        // The answer comes back to this fragment's onRequestPermissionsResult, which opens the picker.
        requestPermissions(permissions, requestCode);
    }

    /**
     * True only when every listed permission is granted; an empty array gives true.
     */
    private boolean arePermissionsGranted(String[] permissions) {
        for (String permission : permissions) {
            int permissionState = ContextCompat.checkSelfPermission(context, permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles two kinds of result: the crop screen, started for camera photos, and EasyImage
     * picks. Every result, crop results included, is then also handed to EasyImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                if (result != null) {
                    Uri resultUri = result.getUri();
                    tempSelectedPhotos = new ArrayList<>();
                    // The cropped image is wrapped as a MediaFile from its Uri path, the same type
                    // as gallery picks.
                    tempSelectedPhotos.add(new MediaFile(resultUri, new File(resultUri.getPath())));

                    // Example: with 5 photos already chosen, 1 + 5 = 6 > 5, so the error shows and
                    // the cropped photo is dropped.
                    if (selectedPhotos != null && tempSelectedPhotos.size() + selectedPhotos.size() > 5) {
                        ApplicationUtil.getInstance().showErrorMessageDialog(context, context.getResources().getString(R.string.photo_count_error));

                    } else {
                        // Appends to a non-empty list; otherwise the temp list becomes
                        // selectedPhotos.
                        if (selectedPhotos != null && selectedPhotos.size() > 0) {
                            selectedPhotos.addAll(tempSelectedPhotos);
                            showSelectedPhotos();
                        } else {
                            if (selectedPhotos != null) {
                                selectedPhotos = tempSelectedPhotos;
                                showSelectedPhotos();
                            } else {
                                selectedPhotos = tempSelectedPhotos;
                                showSelectedPhotos();
                            }
                        }
                    }
                }


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                if (result != null) {
                    Log.d("", result.getError().toString());
                }

            }
        }

        // Picked files go to onPhotosReturned; errors are only printed and a cancel changes
        // nothing.
        easyImage.handleActivityResult(requestCode, resultCode, data, Objects.requireNonNull(getActivity()), new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] mediaFiles, MediaSource mediaSource) {
                for (MediaFile mediaFile : mediaFiles) {

                }
                onPhotosReturned(mediaFiles, mediaSource);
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
     * Gallery and other non-camera picks are merged all or none: if the new files would push the
     * total past five, none are added. Example: 2 chosen and 4 picked gives 6 > 5, so all 4 are
     * rejected. A camera photo goes to the crop screen instead, using only the first file.
     */
    private void onPhotosReturned(MediaFile[] returnedPhotos, MediaSource source) {
        try {
            if (source != MediaSource.CAMERA_IMAGE) {
                tempSelectedPhotos = new ArrayList<>();
                tempSelectedPhotos.addAll(Arrays.asList(returnedPhotos));
                if (selectedPhotos != null && tempSelectedPhotos.size() + selectedPhotos.size() > 5) {
                    ApplicationUtil.getInstance().showErrorMessageDialog(context, context.getResources().getString(R.string.photo_count_error));

                } else {
                    if (selectedPhotos != null && selectedPhotos.size() > 0) {
                        selectedPhotos.addAll(tempSelectedPhotos);
                        showSelectedPhotos();
                    } else {
                        if (selectedPhotos != null) {
                            selectedPhotos = tempSelectedPhotos;
                            showSelectedPhotos();
                        } else {
                            selectedPhotos = tempSelectedPhotos;
                            showSelectedPhotos();
                        }
                    }
                }
            } else {
                // The crop screen reports back to this fragment with
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(Uri.fromFile(returnedPhotos[0].getFile()))
                        .start(context, WriteMtiComplainFragment.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recording timer state: the start uptime, the time of the current run, time carried from
     * earlier runs, and the total shown.
     */
    private long startHTime = 0L;
    private long timeInMilliseconds = 0L;
    private long timeSwapBuff = 0L;
    private long updatedTime = 0L;
    private ImageView icStopIV;
    /**
     * Bound to the thread that constructs the fragment; updateTimerThread reposts itself with no
     * delay until removeCallbacks stops it.
     */
    private Handler customHandler = new Handler();
    private Runnable updateTimerThread = new Runnable() {

        // Total is carried time plus now minus start. Example: 75400 ms gives 75 s, that is 1
        // minute and 15 seconds, shown as 01:15.
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startHTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            if (recordAudioDuration != null) {
                recordAudioDuration.setText(String.format("%02d", mins) + ":" + String.format("%02d", secs));
            }
            customHandler.postDelayed(this, 0);
        }

    };

    /**
     * Replaces the adapter over selectedPhotos each time it is called, then swaps the upload
     * prompt views for the photo row.
     */
    private void showSelectedPhotos() {

        selectedImageRVAdapter = new SelectedImageRVAdapter(rootView, ivExpanded, context, selectedPhotos, this);
        uploadCVRV.setAdapter(selectedImageRVAdapter);
        uploadCVRV.setVisibility(View.VISIBLE);
        uploadCVIVIcon.setVisibility(View.GONE);


        uploadCVIV.setVisibility(View.GONE);
        uploadFileTV.setVisibility(View.GONE);

    }

    /**
     * Keeps the context for all later resource and dialog use and takes the shared toolbar and
     * drawer from ApplicationConstant; onResume relies on these being set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        toolbar = ApplicationConstant.getInstance().getToolbar();
        drawerLayout = ApplicationConstant.getInstance().getDrawerLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the screen ends playback, and ends a recording as the 60 s limit does, so the
        // player, the microphone and their timers do not outlive the view.
        if (mPlayer != null) {
            onCompletion(mPlayer);
        }
        if (mRecorder != null) {
            onInfo(mRecorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * RPSL choices do not apply to this screen and are ignored.
     */
    @Override
    public void selectedRPSLValueListener(RPSLMasterDataBean rpslMasterDataBean) {

    }

    /**
     * Receives the MTI picked in MtiListFragment; null is ignored. The fields are written at once,
     * and onResume writes them again when the view is rebuilt.
     */
    @Override
    public void selectedMtiValueListener(MTIMasterDataBean mtiMasterDataBean) {
        if (mtiMasterDataBean != null) {
            this.mtiMasterDataBean = mtiMasterDataBean;
            rpslNo.setText(mtiMasterDataBean.getLicenceNumber());
            rpslName.setText(mtiMasterDataBean.getInstitute());
            rpslName.setVisibility(View.VISIBLE);
            rpslNo.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Opens the EasyImage source matching the request code once the first permission in that
     * request is granted; a denial or any other code does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CHOOSER_PERMISSIONS_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            easyImage.openChooser(this);
        } else if (requestCode == CAMERA_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            easyImage.openCameraForImage(this);
        } else if (requestCode == CAMERA_VIDEO_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            easyImage.openCameraForVideo(this);
        } else if (requestCode == GALLERY_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            easyImage.openGallery(this);
        } else if (requestCode == DOCUMENTS_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            easyImage.openDocuments(this);
        }
    }

    /**
     * Called back from the photo row to add more photos; shows the same chooser.
     */
    @Override
    public void addMoreImagesListener() {
        selectImage();
    }

    /**
     * Only the max-duration event is handled: it stops and frees the recorder and zeros the timer
     * counters, while mFileName keeps the file for play and upload. onDestroyView calls this with
     * that event to end a recording.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
        {

            mRecorder.stop();
            mRecorder.reset();

            // Adding and then zeroing leaves every counter at zero; the label keeps the value from
            // the last tick.
            timeSwapBuff += timeInMilliseconds;
            customHandler.removeCallbacks(updateTimerThread);
            mRecorder.release();
            mRecorder = null;
            startHTime = 0L;
            timeInMilliseconds = 0L;
            timeSwapBuff = 0L;
            updatedTime = 0L;
        }
    }
    /**
     * Each call creates a new, non-cancelable dialog with the first text as its title and the
     * second as its message. hideDialog only dismisses the most recent one.
     */
    public void showProgressDialog(Context context,String title,String message )
    {
        dialog=new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already closed.
     */
    public void hideDialog()
    {
        if (dialog!=null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * The finished player is released, and nulling it lets the next play tap create a fresh one.
     * The position refresh loop is stopped here.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            myHandler.removeCallbacks(UpdateSongTime);
        }

        // Buttons switch back to play whether or not a player was running.
        icStopIV.setVisibility(View.GONE);
        icPlayIV.setVisibility(View.VISIBLE);
    }
}
