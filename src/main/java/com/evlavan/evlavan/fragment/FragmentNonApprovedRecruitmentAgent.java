/*
 * Collects a complaint form, checks its fields, posts it to the server and then uploads any
 * attached photos and voice note under the ticket id the server returns. Two fragment arguments
 * choose the variant: "id" picks the icon and header (5 or 6) and is sent as the category, and
 * "fromScreen" ("NON_RPSL" or "NON_MTI") picks labels, hints and error texts. The screen's click
 * listeners are wired in onResume. Recording, playback and reset share mRecorder, mPlayer,
 * mFileName and the timer fields, and a live mRecorder blocks submission. Photos arrive through
 * EasyImage, from the gallery directly or from the camera through a crop step, and build up in
 * selectedPhotos up to five. Submission is two chained calls under one progress dialog: the upload
 * starts only after the first call returns 201 with a body.
 */
package com.evlavan.evlavan.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.evlavan.evlavan.dao.NonApprovedComplainDao;
import com.evlavan.evlavan.dao.RPSLComplainResponseDao;
import com.evlavan.evlavan.interfaces.AddMoreImagesListener;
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
import java.util.List;
import java.util.Objects;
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

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;
import static com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE;

/**
 * Acts as its own AddMoreImagesListener so the photo adapter can reopen the picker, as the
 * MediaRecorder info listener that enforces the 60 s recording cap, and as the MediaPlayer
 * completion listener that resets the playback controls.
 */
public class FragmentNonApprovedRecruitmentAgent extends IndiaSeaFarersBaseClassUI implements AddMoreImagesListener, MediaRecorder.OnInfoListener, MediaPlayer.OnCompletionListener {

	/**
	 * Request codes for the picker permission prompts. onRequestPermissionsResult maps each code
	 * back to the EasyImage action to open once the first requested permission is granted.
	 */
	private static final int CHOOSER_PERMISSIONS_REQUEST_CODE = 7459;
	private static final int CAMERA_REQUEST_CODE = 7500;
	private static final int CAMERA_VIDEO_REQUEST_CODE = 7501;
	private static final int GALLERY_REQUEST_CODE = 7502;
	private static final int DOCUMENTS_REQUEST_CODE = 7503;
	Context context;
	private EditText etIllegalAgentName, etIllegalAgentAddr, etPhnNumber, etIllegalAgentComplain;
	private TextView resetAudioFile, tvIllegalAgentName, grievanceTVItem, recordAudioDuration, selectFileTV;
	private ImageView ivCVUpload;
	/**
	 * Category taken from the "id" argument. It stays 0 when there are no arguments, so the switch
	 * in onCreateView then matches no case; it is sent as both category fields.
	 */
	private int id;
	private String fromScreen;
	private RecyclerView nonApprovedPhotoRV;
	private SelectedImageRVAdapter selectedImageRVAdapter;
	/**
	 * Request code for the location prompt, which is made every time the view is created.
	 */
	private final int PERMISSIONS_REQUEST = 11;
	private DrawerLayout drawerLayout;
	private Toolbar toolbar;
	private ImageView ivExpandedView, iconIV, icMicIV, icPlayIV, icStopIV;
	private Button sendRpslButton;
	private EasyImage easyImage;
	/**
	 * selectedPhotos is created in onCreate rather than with the view, so picked photos survive
	 * view recreation and are shown again at the end of onResume. tempSelectedPhotos holds one
	 * incoming batch while the five-photo cap is checked.
	 */
	private ArrayList<MediaFile> selectedPhotos, tempSelectedPhotos;
	/**
	 * One progress dialog covers both network calls; hideDialog copes with it being null or
	 * already dismissed.
	 */
	private ProgressDialog dialog;
	/**
	 * Ticks the playback time display. A new one is made on each play, and onCompletion removes
	 * its pending ticks.
	 */
	private Handler myHandler;
	View rootView;
	private static final int REQUEST_AUDIO_PERMISSION_CODE = 7510;
	private MediaRecorder mRecorder;
	/**
	 * Null means there is no voice note. A non-null path makes a successful submission go on to
	 * the upload step, where it becomes the audio part.
	 */
	private String mFileName = null;
	private MediaPlayer mPlayer;
	/**
	 * startHTime is the moment the current recording began, timeInMilliseconds that recording's
	 * elapsed time, timeSwapBuff the time of stopped recordings since the last reset, and
	 * updatedTime their sum as displayed.
	 */
	private long startHTime = 0L;
	private Handler customHandler = new Handler();
	long timeInMilliseconds = 0L;
	long timeSwapBuff = 0L;
	long updatedTime = 0L;

	public FragmentNonApprovedRecruitmentAgent() {

	}

	/**
	 * The expected arguments are the int "id" and the String "fromScreen", which onCreate reads
	 * back.
	 */
	public static FragmentNonApprovedRecruitmentAgent newInstance(Bundle args) {
		FragmentNonApprovedRecruitmentAgent fragment = new FragmentNonApprovedRecruitmentAgent();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// Stored for resources, dialogs and permission checks throughout. The toolbar and drawer
		// come from a shared singleton and are reconfigured for this screen in onResume.
		this.context = context;
		toolbar = ApplicationConstant.getInstance().getToolbar();
		drawerLayout = ApplicationConstant.getInstance().getDrawerLayout();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, id stays 0 and fromScreen stays null, so neither the icon switch nor
		// the hint branches in onResume apply.
		if (getArguments() != null) {
			id = getArguments().getInt("id");
			fromScreen = getArguments().getString("fromScreen");
		}
		selectedPhotos = new ArrayList<>();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Location is requested up front because submission reads latitude and longitude from the
		// shared location.
		Utilitiess.requestRequiredApplicationPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, R.string.please_enable_all_permissions, PERMISSIONS_REQUEST, getActivity());
		rootView = inflater.inflate(R.layout.fragment_non_approved_recruitment_agent, container, false);
		etIllegalAgentName = rootView.findViewById(R.id.et_illegal_agent_name);
		icPlayIV = rootView.findViewById(R.id.ic_play_iv);
		tvIllegalAgentName = rootView.findViewById(R.id.tv_illegal_agent_name);
		ivExpandedView = rootView.findViewById(R.id.ivExpandedImageView);
		etIllegalAgentAddr = rootView.findViewById(R.id.et_illegal_agent_addr);
		etPhnNumber = rootView.findViewById(R.id.et_phn_number);
		ivCVUpload = rootView.findViewById(R.id.iv_cv_upload);
		recordAudioDuration = rootView.findViewById(R.id.record_audio_duration);
		selectFileTV = rootView.findViewById(R.id.select_file_tv);
		nonApprovedPhotoRV = rootView.findViewById(R.id.non_approved_photo_rv);
		nonApprovedPhotoRV.setHasFixedSize(true);
		resetAudioFile = rootView.findViewById(R.id.reset_audio_file);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		// Selected photos are shown as a horizontal strip.
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		icMicIV = rootView.findViewById(R.id.ic_mic_iv);
		icStopIV = rootView.findViewById(R.id.ic_stop_iv);
		nonApprovedPhotoRV.setLayoutManager(linearLayoutManager);
		etIllegalAgentComplain = rootView.findViewById(R.id.et_illegal_agent_complain);
		sendRpslButton = rootView.findViewById(R.id.send_rpsl_button);
		iconIV = rootView.findViewById(R.id.icon_iv);
		grievanceTVItem = rootView.findViewById(R.id.grievance_tv_item);

		// The header text lives on the shared toolbar, so each case also retitles the activity's
		// toolbar, not only this layout.
		switch (id) {
			case 5: // Non - Rpsl
				iconIV.setImageResource(R.drawable.ic_non_rpsl_icon);
				iconIV.setBackgroundResource(R.drawable.light_red_background);
				grievanceTVItem.setText(context.getResources().getString(R.string.non_rpsl));
				TextView tvHeaderText = ApplicationConstant.getInstance().getToolbar().findViewById(R.id.tv_app_header);
				tvHeaderText.setText(context.getResources().getString(R.string.non_rpsl));
				break;
			case 6: // Non - MTI
				iconIV.setImageResource(R.drawable.ic_non_mti_icon);
				iconIV.setBackgroundResource(R.drawable.light_yellow_background);
				grievanceTVItem.setText(context.getResources().getString(R.string.non_mti));
				TextView tvMtiHeaderText = ApplicationConstant.getInstance().getToolbar().findViewById(R.id.tv_app_header);
				tvMtiHeaderText.setText(context.getResources().getString(R.string.non_mti));
				break;
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so labels and hints follow fromScreen even after the view is
		// rebuilt.
		if (fromScreen != null && fromScreen.equals("NON_RPSL")) {
			tvIllegalAgentName.setText(context.getResources().getString(R.string.non_rpsl_name));
			etIllegalAgentName.setHint(context.getResources().getString(R.string.non_rpsl_name));
			etPhnNumber.setHint(context.getResources().getString(R.string.phone_number_illegal_agent));
			etIllegalAgentAddr.setHint(context.getResources().getString(R.string.illegal_agent_address));
		} else if (fromScreen != null && fromScreen.equals("NON_MTI")) {
			tvIllegalAgentName.setText(context.getResources().getString(R.string.non_mti_name));
			etIllegalAgentName.setHint(context.getResources().getString(R.string.non_mti_name));
			etPhnNumber.setHint(context.getResources().getString(R.string.phone_number_illegal_institute));
			etIllegalAgentAddr.setHint(context.getResources().getString(R.string.illegal_institute_address));
		}
		// While this screen shows, the drawer is locked shut and the navigation icon becomes a
		// back arrow that pops this fragment.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		toolbar.setNavigationIcon(R.drawable.ic_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplicationUtil.getInstance().getFragmentManager().popBackStack();
			}
		});
		resetAudioFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting during a recording stops and releases the recorder first, and during
				// playback ends it as its completion does. The path is cleared, so the discarded
				// recording is not uploaded. The timer fields are then zeroed, so the next
				// recording counts from 00:00.
				if (mRecorder != null) {
					mRecorder.stop();
					mRecorder.release();
					mRecorder = null;
				}
				if (mPlayer != null) {
					onCompletion(mPlayer);
				}
				mFileName = null;
				startHTime = 0L;
				timeInMilliseconds = 0L;
				timeSwapBuff = 0L;
				updatedTime = 0L;
				// The live timer is stopped too, because a reset can come in the middle of a
				// recording.
				customHandler.removeCallbacks(updateTimerThread);
				// Restores the idle label in place of the last shown duration.
				recordAudioDuration.setText(context.getResources().getString(R.string.record_audio));
				icMicIV.setVisibility(View.VISIBLE);
				icStopIV.setVisibility(View.GONE);
				icPlayIV.setVisibility(View.GONE);
			}
		});
		icMicIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CheckPermissions()) {
					// The path is rebuilt on every recording and always has the same file name, so
					// each new recording overwrites the previous one.
					mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
					mFileName += "/AudioRecording.mp3";
					icMicIV.setVisibility(View.GONE);
					icStopIV.setVisibility(View.VISIBLE);
					// A recorder left over is reused; otherwise a new one is made. Each stop path
					// releases it and sets it to null, so in practice this is usually a fresh one.
					if (mRecorder == null) {
						mRecorder = new MediaRecorder();
					}
					// MediaRecorder requires the source, then the format, then the encoder and the
					// output file to be set before prepare; reordering these calls makes it throw.
					mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
					mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
					mRecorder.setOutputFile(mFileName);
					// At 60 000 ms the recorder reports MAX_DURATION_REACHED to onInfo, which
					// stops and releases it.
					mRecorder.setMaxDuration(60000);
					try {
						mRecorder.prepare();
					} catch (IOException e) {
						e.printStackTrace();
						// Nothing can be recorded to this path: no recording is shown and no voice
						// note is left to upload.
						mRecorder.release();
						mRecorder = null;
						mFileName = null;
						icMicIV.setVisibility(View.VISIBLE);
						icStopIV.setVisibility(View.GONE);
						icPlayIV.setVisibility(View.GONE);
						return;
					}
					// The timer starts only after a successful start, so a failed prepare never
					// leaves the clock running.
					mRecorder.start();
					mRecorder.setOnInfoListener(FragmentNonApprovedRecruitmentAgent.this);
					startHTime = SystemClock.uptimeMillis();
					// The timer reposts itself, so one post here keeps the display updating until
					// a stop path removes it.
					customHandler.postDelayed(updateTimerThread, 0);
				} else {
					// Recording begins only on a later tap, once both storage and audio
					// permissions are granted.
					RequestPermissions();
				}
			}
		});
		icStopIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stop is shown while playing too: there it ends the playback as its completion does.
				if (mPlayer != null) {
					onCompletion(mPlayer);
				}
				if (mRecorder != null) {
					mRecorder.stop();
					// Adds this recording's elapsed time to the total, so the display keeps the
					// final duration after the timer stops.
					timeSwapBuff += timeInMilliseconds;
					customHandler.removeCallbacks(updateTimerThread);
					mRecorder.release();
					mRecorder = null;
				}
				// After a stop, play replaces stop. The mic reappears only after a reset.
				icPlayIV.setVisibility(View.VISIBLE);
				icStopIV.setVisibility(View.GONE);
			}
		});
		icPlayIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new player is made only when none exists. A tap during playback does nothing
				// until onCompletion clears mPlayer. A player that can't be set up is let go.
				if (mPlayer == null) {
					mPlayer = new MediaPlayer();
					try {
						// prepare is synchronous, so start may follow it at once. A null or
						// unreadable path throws and is handled below.
						mPlayer.setDataSource(mFileName);
						mPlayer.prepare();
						mPlayer.start();
						//Show Timer On Screen
						updateScreenUI();
						// The listener is set after start; onCompletion then releases the player
						// and swaps the icons back.
						mPlayer.setOnCompletionListener(FragmentNonApprovedRecruitmentAgent.this);
					} catch (IOException e) {
						e.printStackTrace();
						mPlayer.release();
						mPlayer = null;
						return;
					}
					icStopIV.setVisibility(View.VISIBLE);
					icPlayIV.setVisibility(View.GONE);
				}
			}
		});
		sendRpslButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order, and only the first failure is flagged. The address may
				// be empty, but 1 to 9 trimmed characters fail: "Main St" (7) is rejected, while
				// "" passes on to the name check.
				if (etIllegalAgentAddr != null && etIllegalAgentAddr.getText().toString().trim().length() > 0 && etIllegalAgentAddr.getText().toString().trim().length() < 10) {
					if (fromScreen != null && fromScreen.equals("NON_RPSL")) {
						etIllegalAgentAddr.setError(context.getResources().getString(R.string.illegal_rpsl_address_length_error));
					} else if (fromScreen != null && fromScreen.equals("NON_MTI")) {
						etIllegalAgentAddr.setError(context.getResources().getString(R.string.illegal_mti_address_length_error));
					}
					etIllegalAgentAddr.requestFocus();
				} else if (etIllegalAgentName != null && etIllegalAgentName.getText().toString().trim().length() == 0) {
					if (fromScreen != null && fromScreen.equals("NON_RPSL")) {
						etIllegalAgentName.setError(context.getResources().getString(R.string.illegal_agent_error));
					} else if (fromScreen != null && fromScreen.equals("NON_MTI")) {
						etIllegalAgentName.setError(context.getResources().getString(R.string.illegal_mti_error));
					}
					etIllegalAgentName.requestFocus();
				} else if (etPhnNumber != null && etPhnNumber.getText().toString().trim().length() == 0) {
					etPhnNumber.setError(context.getResources().getString(R.string.phone_error));
					etPhnNumber.requestFocus();
				} else if (etIllegalAgentComplain != null && etIllegalAgentComplain.getText().toString().trim().length() == 0) {
					etIllegalAgentComplain.setError(context.getResources().getString(R.string.complaint_error));
					etIllegalAgentComplain.requestFocus();
				} else if (etIllegalAgentComplain != null && etIllegalAgentComplain.getText().toString().trim().length() > 0 && etIllegalAgentComplain.getText().toString().trim().length() < 10) {
					etIllegalAgentComplain.setError(context.getResources().getString(R.string.comment_length_error));
					etIllegalAgentComplain.requestFocus();
				} else if (mRecorder != null) {
					ApplicationUtil.getInstance().showErrorMessageDialog(context, context.getResources().getString(R.string.can_not_submit_while_recording));
				} else {
					// With no connection, only a snackbar is shown and nothing is sent.
					if (ApplicationConstant.isConnected) {
						sendNonRPSLToServer();
					} else {
						showSnackBar();
					}
				}
			}
		});
		// Rebuilt on each resume with the current context. It allows several gallery picks at once
		// and keeps copies out of the public gallery.
		easyImage = new EasyImage.Builder(context)
				.setChooserTitle("Pick media")
				.setCopyImagesToPublicGalleryFolder(false)
				.setChooserType(ChooserType.CAMERA_AND_GALLERY)
				.setFolderName("IndianSeaFarer")
				.allowMultiple(true)
				.build();
		ivCVUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectImage();
			}
		});
		// Reattaches photos picked before the view was rebuilt.
		if (selectedPhotos != null && selectedPhotos.size() > 0) {
			showSelectedPhotos();
		}
	}

	/**
	 * Shows the position as mm:ss. At 75 300 ms, the minutes are 1 and the seconds are 75 − 60 =
	 * 15, giving "01:15". It then starts the 100 ms refresh loop.
	 */
	private void updateScreenUI() {
		if (recordAudioDuration != null) {
			recordAudioDuration.setText(String.format("%02d:%02d",
					TimeUnit.MILLISECONDS.toMinutes(mPlayer.getCurrentPosition()),
					TimeUnit.MILLISECONDS.toSeconds(mPlayer.getCurrentPosition()) -
							TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mPlayer.getCurrentPosition()))));

			myHandler = new Handler();
			myHandler.postDelayed(UpdateSongTime, 100);
		}
	}

	/**
	 * Refreshes the playback position every 100 ms, rescheduling itself for as long as myHandler
	 * exists. onCompletion stops it by removing its callbacks.
	 */
	private Runnable UpdateSongTime = new Runnable() {
		public void run() {
			try {
				if (mPlayer != null) {
					recordAudioDuration.setText(String.format("%02d:%02d",
							TimeUnit.MILLISECONDS.toMinutes(mPlayer.getCurrentPosition()),
							TimeUnit.MILLISECONDS.toSeconds(mPlayer.getCurrentPosition()) -
									TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mPlayer.getCurrentPosition()))));
				}
				if (myHandler != null) {
					myHandler.postDelayed(this, 100);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Recording needs both storage and microphone permission; either one missing returns false.
	 */
	public boolean CheckPermissions() {
		int storagePermission = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
		int audioPermission = ContextCompat.checkSelfPermission(context, RECORD_AUDIO);
		return storagePermission == PackageManager.PERMISSION_GRANTED && audioPermission == PackageManager.PERMISSION_GRANTED;
	}

	private void RequestPermissions() {
		// Asked through the activity, under the audio request code.
		ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()), new String[]{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);
	}

	/**
	 * Returns false at the first permission not granted; an empty array returns true.
	 */
	private boolean arePermissionsGranted(String[] permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) !=
					PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	private void selectImage() {
		// The tapped item is found by comparing its label, so these strings must match the checks
		// below.
		final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Take Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Take Photo")) {
					// The camera needs the storage permission as well as the camera permission;
					// the gallery needs only storage.
					String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
					if (arePermissionsGranted(permissions)) {
						easyImage.openCameraForImage(FragmentNonApprovedRecruitmentAgent.this);
					} else {
						// Once granted, onRequestPermissionsResult opens the matching picker.
						requestPermissionsCompat(permissions, CAMERA_REQUEST_CODE);
					}

				} else if (items[item].equals("Choose from Gallery")) {
					String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
					if (arePermissionsGranted(permissions)) {
						easyImage.openGallery(FragmentNonApprovedRecruitmentAgent.this);
					} else {
						requestPermissionsCompat(permissions, GALLERY_REQUEST_CODE);
					}

				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The cropped camera photo comes back here, after onPhotosReturned started the crop step.
		if (requestCode == CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (resultCode == RESULT_OK) {
				if (result != null) {
					Uri resultUri = result.getUri();
					tempSelectedPhotos = new ArrayList<>();
					// A crop always yields exactly one file, built from the result URI's path.
					tempSelectedPhotos.add(new MediaFile(resultUri, new File(resultUri.getPath())));
					// The cap applies to the whole batch: 4 held + 1 new = 5 is accepted, while 5
					// held + 1 new = 6 shows the error and adds nothing.
					if (selectedPhotos != null && (tempSelectedPhotos.size() + selectedPhotos.size() > 5)) {
						ApplicationUtil.getInstance().showErrorMessageDialog(context, context.getResources().getString(R.string.photo_count_error));
					} else {
						// Each branch ends the same way: a non-empty list is appended to, and an
						// empty or null one is replaced by the new batch.
						if (selectedPhotos != null && selectedPhotos.size() > 0) {
							selectedPhotos.addAll(tempSelectedPhotos);
							showSelectedPhotos();
						} else if (selectedPhotos != null) {
							selectedPhotos = tempSelectedPhotos;
							showSelectedPhotos();
						} else {
							selectedPhotos = tempSelectedPhotos;
							showSelectedPhotos();
						}
					}
				}
			} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
				if (result != null) {
					Exception error = result.getError();
					// A crop error is only logged; the user sees nothing.
					Log.d("", error.toString());
				}
			}
		}
		// Every activity result, crop results included, is also passed to EasyImage.
		easyImage.handleActivityResult(requestCode, resultCode, data, Objects.requireNonNull(getActivity()), new DefaultCallback() {
			@Override
			public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
				for (MediaFile mediaFile : imageFiles) {
				}
				onPhotosReturned(imageFiles, source);
			}

			@Override
			public void onImagePickerError(@NonNull Throwable error, @NonNull MediaSource source) {
				error.printStackTrace();
			}

			@Override
			public void onCanceled(@NonNull MediaSource source) {
			}

			private void onPhotosReturned(MediaFile[] returnedPhotos, MediaSource source) {
				try {
					// Gallery picks go straight into the list under the five-photo cap. Camera
					// photos go through the crop step first and are added in the crop branch
					// above.
					if (source != MediaSource.CAMERA_IMAGE) {
						tempSelectedPhotos = new ArrayList<>();
						tempSelectedPhotos.addAll(Arrays.asList(returnedPhotos));
						if (selectedPhotos != null && (tempSelectedPhotos.size() + selectedPhotos.size() > 5)) {
							ApplicationUtil.getInstance().showErrorMessageDialog(context, context.getResources().getString(R.string.photo_count_error));
						} else {
							if (selectedPhotos != null && selectedPhotos.size() > 0) {
								selectedPhotos.addAll(tempSelectedPhotos);
								showSelectedPhotos();
							} else if (selectedPhotos != null) {
								selectedPhotos = tempSelectedPhotos;
								showSelectedPhotos();
							} else {
								selectedPhotos = tempSelectedPhotos;
								showSelectedPhotos();
							}
						}
					} else {
						// Only the first returned file is cropped; the crop result comes back to
						// this fragment's onActivityResult.
						CropImage.activity(Uri.fromFile(returnedPhotos[0].getFile())).start(context, FragmentNonApprovedRecruitmentAgent.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * A new adapter is built over the same selectedPhotos list each time. It gets this fragment as
	 * its listener, so it can call addMoreImagesListener.
	 */
	public void showSelectedPhotos() {
		if (selectedPhotos.size() > 0) {
			selectedImageRVAdapter = new SelectedImageRVAdapter(rootView, ivExpandedView, context, selectedPhotos, this);
			nonApprovedPhotoRV.setAdapter(selectedImageRVAdapter);
			nonApprovedPhotoRV.setVisibility(View.VISIBLE);
			ivCVUpload.setVisibility(View.GONE);
			selectFileTV.setVisibility(View.GONE);
		} else {
			nonApprovedPhotoRV.setVisibility(View.GONE);
			ivCVUpload.setVisibility(View.VISIBLE);
			selectFileTV.setVisibility(View.VISIBLE);
		}
	}

	private void requestPermissionsCompat(String[] permissions, int requestCode) {
		// Uses the fragment's own request, so the result is delivered to this fragment's
		// onRequestPermissionsResult.
		requestPermissions(permissions, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked. For the camera request, that is CAMERA; the storage
		// result is not looked at.
		if (requestCode == CHOOSER_PERMISSIONS_REQUEST_CODE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			easyImage.openChooser(this);
		} else if (requestCode == CAMERA_REQUEST_CODE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			easyImage.openCameraForImage(this);
		} else if (requestCode == CAMERA_VIDEO_REQUEST_CODE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			easyImage.openCameraForVideo(this);
		} else if (requestCode == GALLERY_REQUEST_CODE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			easyImage.openGallery(this);
		} else if (requestCode == DOCUMENTS_REQUEST_CODE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			easyImage.openDocuments(this);
		}
	}

	private void sendNonRPSLToServer() {
		// The dialog cannot be cancelled, and it stays up across both calls until one of the
		// outcomes below hides it.
		showProgressDialog(context, "", context.getResources().getString(R.string.submit_complain));
		NonApprovedComplainDao nonApprovedComplainDao = new NonApprovedComplainDao();
		nonApprovedComplainDao.setName(etIllegalAgentName.getText().toString());
		nonApprovedComplainDao.setAddress(etIllegalAgentAddr.getText().toString());
		nonApprovedComplainDao.setPhone(etPhnNumber.getText().toString());
		nonApprovedComplainDao.setMessage(etIllegalAgentComplain.getText().toString());
		// The same category id fills both category fields.
		nonApprovedComplainDao.setCategoryId(String.valueOf(id));
		nonApprovedComplainDao.setCategoryMasterId(String.valueOf(id));
		// Coordinates come from the location held by the shared singleton.
		nonApprovedComplainDao.setLatitudes(String.valueOf(ApplicationConstant.getInstance().getLocation().getLatitude()));
		nonApprovedComplainDao.setLongitudes(String.valueOf(ApplicationConstant.getInstance().getLocation().getLongitude()));
		// The saved user token is sent as a Bearer authorization value.
		Call<RPSLComplainResponseDao> call = APIClient.getClient().postNonApprovedTicket("Bearer " + IndianSeaPrefrence.getInstance().getUserToken(context), nonApprovedComplainDao);
		call.enqueue(new Callback<RPSLComplainResponseDao>() {
			@Override
			public void onResponse(Call<RPSLComplainResponseDao> call, Response<RPSLComplainResponseDao> response) {
				// Only 201 counts as success; every other status shows the generic submit error.
				if (response.code() == 201) {
					if (response.body() != null) {
						String ticketId = response.body().getTicketId();
						String message = response.body().getMessage();
						// With attachments, the dialog stays up and the success message is shown
						// only after the upload finishes; without them, it is shown now.
						if ((selectedPhotos != null && selectedPhotos.size() > 0) || mFileName != null) {
							sendImageArray(ticketId, message);
						} else {
							hideDialog();
							ApplicationUtil.getInstance().showAlertDialog(context, message);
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
				ApplicationUtil.getInstance().showAlertDialog(context, context.getResources().getString(R.string.something_went_wrong));
			}
		});

	}

	private void sendImageArray(String ticketId, String message) {
		List<MultipartBody.Part> photoParts = new ArrayList<>();
		// The ticket id from the first call is sent as a text part, linking the files to that
		// complaint.
		RequestBody id = RequestBody.create(ticketId, MediaType.parse("multipart/form-data"));
		for (int i = 0; i < selectedPhotos.size(); i++) {
			try {
				// Each photo is compressed before upload. A photo that throws is skipped, and the
				// rest still go under the repeated "file[]" name.
				photoParts.add(prepareFilePart("file[]", new Compressor(context).compressToFile(selectedPhotos.get(i).getFile())));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		MultipartBody.Part audioPart = null;
		if (mFileName != null) {
			// The part is null when there is no voice note, so the call then carries only photos
			// and the ticket id.
			audioPart = prepareAudioFilePart("audio", new File(mFileName));
		}

		Call<JsonObject> call = APIClient.getClient().uploadMultipartData("Bearer " + IndianSeaPrefrence.getInstance().getUserToken(context), photoParts, id, audioPart);
		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				response.code();
				// Success is again 201 only. In both outcomes the alert is shown before the dialog
				// is hidden.
				if (response.code() == 201) {
					ApplicationUtil.getInstance().showAlertDialog(context, message);
				} else {
					ApplicationUtil.getInstance().showAlertDialog(context, context.getResources().getString(R.string.error_in_compliant_file_upload_submit));
				}
				hideDialog();
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				ApplicationUtil.getInstance().showAlertDialog(context, context.getResources().getString(R.string.something_went_wrong_in_file_upload));
				hideDialog();
			}
		});
	}

	private MultipartBody.Part prepareAudioFilePart(String name, File mediaFile) {
		RequestBody requestFile = RequestBody.create(mediaFile, MediaType.parse("audio/*"));
		return MultipartBody.Part.createFormData(name, mediaFile.getName(), requestFile);
	}

	private MultipartBody.Part prepareFilePart(String name, File mediaFile) {
		RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), mediaFile);
		return MultipartBody.Part.createFormData(name, mediaFile.getName(), requestFile);
	}

	@Override
	public void addMoreImagesListener() {
		selectImage();
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// Only the max-duration event is handled. It does the same stop, total update and release
		// as the stop icon but leaves the icons alone; a later stop tap finds mRecorder null and
		// just swaps to the play icon.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			mRecorder.stop();
			timeSwapBuff += timeInMilliseconds;
			customHandler.removeCallbacks(updateTimerThread);
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * The display is the stored total plus the elapsed time of the current recording. It reposts
	 * itself with no delay until removed.
	 */
	private Runnable updateTimerThread = new Runnable() {
		public void run() {
			// Example: start at 10 000, now 75 500, so 65 500 ms elapsed; with timeSwapBuff 0 that
			// is 65 s, so mins = 1, secs = 5 and the text is "01:05".
			timeInMilliseconds = SystemClock.uptimeMillis() - startHTime;
			updatedTime = timeSwapBuff + timeInMilliseconds;
			int secs = (int) (updatedTime / 1000);
			int mins = secs / 60;
			secs = secs % 60;
			if (recordAudioDuration != null) {
				recordAudioDuration.setText(String.format("%02d", mins) + ":"
						+ String.format("%02d", secs));
			}
			customHandler.postDelayed(this, 0);
		}
	};

	public void showProgressDialog(Context context, String title, String message) {
		// Each call makes a new dialog and replaces the reference, so hideDialog only reaches the
		// latest one.
		dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
	}

	public void hideDialog() {
		// Safe to call from either callback even if the dialog was never shown or is already gone.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The player is released and cleared, which lets the play icon make a fresh one. Repeated
		// calls from stop, reset or onDestroyView do nothing more once mPlayer is null.
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
			myHandler.removeCallbacks(UpdateSongTime);
		}
		// Icons are reset even when there was no player, so playback can be retried.
		icStopIV.setVisibility(View.GONE);
		icPlayIV.setVisibility(View.VISIBLE);
	}

	/**
	 * Leaving the screen ends playback as the stop icon does, and a recording as the 60 s limit
	 * does, so the microphone, the player and their timers are let go.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mPlayer != null) {
			onCompletion(mPlayer);
		}
		if (mRecorder != null) {
			// Passing the max-duration code makes onInfo take its stop-and-release branch; any
			// other code would leave the recorder running.
			onInfo(mRecorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
		}
	}
}
