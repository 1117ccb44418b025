/*
 * Runs one ffmpeg job for a single media file and shows its result. The activity starts and binds
 * FFmpegProcessService, and once the binding connects it sends the command array, output path and
 * timing taken from the launching intent. Progress and completion come back through a Messenger
 * that is handed to the service in onStart. IncomingMessageHandler turns those messages into UI
 * updates and, when the job ends, shows a per-feature summary or a failure dialog. The binder
 * (ffmpegService) handles start, cancel and isEncoding calls, and execution_success decides
 * whether back navigation finishes at once or first asks to cancel.
 */
package com.ralrovo.videoeditor.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ffmpeg.aidl.FFmpegService;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.service.FFmpegProcessService;
import com.ralrovo.videoeditor.service.MessageId;
import com.ralrovo.videoeditor.utils.Constants.FeatureIndex;
import com.ralrovo.videoeditor.utils.Constants.HistoryIndex;
import com.ralrovo.videoeditor.utils.FileUtils;
import com.ralrovo.videoeditor.utils.SingleMediaScanner;
import com.ralrovo.videoeditor.utils.Storage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * @Desc screen where ffmpeg command executes
 */
public class ExecutionActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The service uses these keys to fill the completion Bundle in msg.obj, and the handler reads
	 * them back from it. MESSENGER_INTENT_KEY carries the reply Messenger in the start intent
	 * built in onStart.
	 */
	public static final String FFMPEG_OUTPUT_FILE = "com.ralrovo.ave.FFMPEG_OUTPUT_FILE";
	public static final String FFMPEG_FAILURE_MSG = "com.ralrovo.ave.FFMPEG_FAILURE_MSG";
	public static final String OUTPUT_MIMETYPE = "com.ralrovo.ave.OUTPUT_MIMETYPE";
	public static final String MESSENGER_INTENT_KEY = "com.ralrovo.ave.MESSENGER_INTENT_KEY";
	/**
	 * Set to true in the result intent when the user taps create new.
	 */
	public static final String KEY_CREATE_NEW = "key_create_new";

	private final static String TAG = "FFMPEG Execution";
	/**
	 * This Handler is static, so all instances share it; onDestroy removes every pending callback
	 * and message on it.
	 */
	private final static Handler mHandler = new Handler();
	private TextView progress_msg;
	private TextView progress_percent;
	private LinearLayout progress_layout;
	private LinearLayout action_layout;
	private ImageView img_action;
	private TextView txt_action;
	private LinearLayout result_layout;
	private LinearLayout comparison_layout;
	private TextView first_action;
	private TextView second_action;
	private LinearLayout single_layout;
	private TextView single_action;

	/**
	 * Read from "key_feature_type", with 0 as the default. It selects both the click target and
	 * the result summary.
	 */
	private int feature_type;
	private String mediaPath;
	/**
	 * Written only by showEncodeCompleteDialog. When true, back navigation finishes with RESULT_OK
	 * instead of offering to cancel.
	 */
	private boolean execution_success;
	/**
	 * inputPath comes from JOB_START_MSG. outputPath comes from the intent in execFFmpegService
	 * and stays null until the service has connected.
	 */
	private String inputPath, outputPath;
	private SharedPreferences sharedPreferences;
	/**
	 * Null until onServiceConnected and again after a disconnect, so callers check it before use.
	 */
	private FFmpegService ffmpegService;

	private ServiceConnection ffmpegServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder ibinder) {
			Log.i(TAG, "Bound to service");
			ffmpegService = FFmpegService.Stub.asInterface(ibinder);
			try {
				System.out.println("ExecutionActivity.onServiceConnected "+ffmpegService.isEncoding());
				Bundle bundle = getIntent().getExtras();
				// Each connection sends the encode request at once. "key_command" must be present,
				// because a missing extras bundle would make getStringArray throw.
				execFFmpegService(bundle.getStringArray("key_command"));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			ffmpegService = null;
			Log.i(TAG, "Service disconnected");
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// mediaPath must be non-null, since new File(mediaPath) below and Uri.fromFile later both
		// need it.
		feature_type = getIntent().getIntExtra("key_feature_type", 0);
		mediaPath = getIntent().getStringExtra("key_file_path");

		/*** init views ****/
		setContentView(R.layout.activity_execution);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

		setTitle(new File(mediaPath).getName());
		initViews();
		// Views are set up first, because the connection callback can start the job and the
		// handler later writes into those views.
		initService();
		ads_bannerLarge((LinearLayout) findViewById(R.id.adsbanner));
	}

	private void initViews(){
		progress_msg = (TextView) findViewById(R.id.progress_msg);
		progress_percent = (TextView) findViewById(R.id.progress_percent);
		progress_layout = (LinearLayout) findViewById(R.id.progress_layout);

		action_layout = (LinearLayout) findViewById(R.id.action_layout);
		img_action = (ImageView) findViewById(R.id.img_action);
		txt_action = (TextView) findViewById(R.id.txt_action);

		result_layout = (LinearLayout) findViewById(R.id.result_layout);
		comparison_layout = (LinearLayout) findViewById(R.id.comparison_layout);
		single_layout = (LinearLayout) findViewById(R.id.single_layout);
		first_action = (TextView) findViewById(R.id.first_action);
		second_action = (TextView) findViewById(R.id.second_action);
		single_action = (TextView) findViewById(R.id.single_action);

		action_layout.setOnClickListener(this);
		findViewById(R.id.feat_share).setOnClickListener(this);
		findViewById(R.id.feat_create_new).setOnClickListener(this);
		final ImageView videoView = (ImageView) findViewById(R.id.videoView);
		FileUtils.loadImage(this, mediaPath, videoView);
	}

	private void initService() {
		final Intent ffmpegService = new Intent(this, FFmpegProcessService.class);
		// The service is both started and bound. Starting lets it run apart from the binding, and
		// BIND_AUTO_CREATE creates it if needed.
		startService(ffmpegService);
		bindService(ffmpegService, ffmpegServiceConnection, BIND_AUTO_CREATE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.action_layout:
				// Taps before execFFmpegService has set outputPath do nothing.
				if (outputPath != null)
					switch (feature_type) {
						// IMAGES and SPLIT produce several files, so the history screen opens on
						// the matching tab instead of the player.
						case FeatureIndex.IMAGES:
							startActivity(new Intent(this, HistoryActivity.class)
											.putExtra("key_select_history", HistoryIndex.IMAGES)
							);
							break;
						case FeatureIndex.SPLIT:
							startActivity(new Intent(this, HistoryActivity.class)
											.putExtra("key_select_history", HistoryIndex.SPLIT)
							);
							break;
						default:
							final File outputFile = new File(outputPath);
							if (outputFile.exists())
								startActivity(
										new Intent(this, PlayerActivity.class)
												.putExtra("key_file_path", outputPath)
												.putExtra("key_is_media_type_video", feature_type != FeatureIndex.AUDIOS)
												.putExtra("key_folder_list", true)
								);
					}
				break;
			case R.id.feat_share:
				FileUtils.shareFiles(this, outputPath);
				break;
			// Returns RESULT_OK with KEY_CREATE_NEW. It calls super.onBackPressed directly, which
			// skips this class's cancel prompt.
			case R.id.feat_create_new:
				final Intent intent = new Intent();
				intent.putExtra(KEY_CREATE_NEW, true);
				setResult(RESULT_OK, intent);
				super.onBackPressed();
				break;
		}
	}

	private boolean isDisableAudio() {
		return sharedPreferences.getBoolean(getString(R.string.preference_disable_audio), false);
	}

	/**
	 * Asks service to start encoding the current file. Make sure the service is bound before calling this.
	 */
	private void execFFmpegService(String[] command) {
		try {
			Log.d(TAG, "Sending encode request to service");
			// Both extras default to 0. For example, start 2000 and end 7000 give durationMs 5000,
			// and when both are missing the result is 0.
			int startMs = getIntent().getIntExtra("key_start_ms", 0);
			int endMs = getIntent().getIntExtra("key_end_ms", 0);
			int durationMs = endMs - startMs;
			ArrayList<String> cmd = new ArrayList<>(Arrays.asList(command));
			Uri uriVideo = Uri.fromFile(new File(mediaPath));
			outputPath = getIntent().getStringExtra("key_output_path");

			System.out.println("ExecutionActivity.execFFmpegService "+cmd+" "+outputPath);
			System.out.println("ExecutionActivity.execFFmpegService "+getMimeType(uriVideo)+" "+durationMs);

			// The MIME type comes from the input file, while the output path is the one the caller
			// chose.
			ffmpegService.startEncode(cmd, outputPath, getMimeType(uriVideo), durationMs);
		} catch (RemoteException e) {
			Log.w(TAG, "Failed to send encode request to service", e);
		}
	}

	public String getMimeType(Uri uri) {
		String mimeType = null;
		// Content URIs ask the ContentResolver. Other URIs use the extension, so "/x/clip.MP4"
		// becomes "mp4" and maps to "video/mp4". An unknown extension yields null.
		// execFFmpegService always passes a file URI, so it takes the extension branch.
		if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
			ContentResolver cr = getApplicationContext().getContentResolver();
			mimeType = cr.getType(uri);
		} else {
			String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
		}
		return mimeType;
	}

	@Override
	public void onBackPressed() {
		// After success, back finishes with RESULT_OK.
		if (execution_success) {
			setResult(RESULT_OK);
			super.onBackPressed();
		} else {
			try {
				// While the service reports encoding, back asks for confirmation. Otherwise it
				// finishes with no result set. A RemoteException leaves the activity open.
				if (ffmpegService != null && ffmpegService.isEncoding())
					cancelAlert();
				else
					super.onBackPressed();
			} catch (RemoteException e) {
				Log.w(TAG, "Failed to cancel encoding", e);
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("ConstantConditions")
	private void cancelAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.cancel_encoding));
		builder.setMessage(getString(R.string.are_you_sure));
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				try {
					// Only asks the service to stop; the activity is not finished here.
					ffmpegService.cancel();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		android.app.AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "Establishing messenger with service");
		final Intent intent = new Intent(this, FFmpegProcessService.class);
		// A new handler and Messenger are sent on every onStart, so the service always holds a
		// reply channel to the currently visible instance.
		final IncomingMessageHandler handler = new IncomingMessageHandler(this);
		final Messenger messenger = new Messenger(handler);
		intent.putExtra(MESSENGER_INTENT_KEY, messenger);
		startService(intent);
	}

	@Override
	protected void onStop() {
		// The binding made in onCreate remains until onDestroy, and a service bound with
		// BIND_AUTO_CREATE keeps running while bound.
		stopService(new Intent(this, FFmpegProcessService.class));
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the bindService call in initService.
		unbindService(ffmpegServiceConnection);
		mHandler.removeCallbacksAndMessages(null);
	}

	private static class IncomingMessageHandler extends Handler {

		/**
		 * Stored and logged only.
		 */
		private String jobType;
		/**
		 * A weak reference, so a queued message does not keep a destroyed activity alive. Messages
		 * that arrive after the activity is collected are dropped by the null check below.
		 */
		private WeakReference<ExecutionActivity> activityRef;

		IncomingMessageHandler(final ExecutionActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(final Message msg) {

			final ExecutionActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}

			final MessageId msgId = MessageId.fromInt(msg.what);
			switch (msgId) {
				case JOB_TYPE:
					jobType = msg.obj.toString();
					Log.d(TAG, "JOB_TYPE: " + jobType);
					break;

				case JOB_START_MSG:
					activity.inputPath = msg.obj.toString();
					Log.d(TAG, "JOB_START_MSG: " + activity.inputPath);
					break;
				case JOB_PROGRESS_MSG:
					Integer progress = (Integer) msg.obj;
					// Null or non-positive values are ignored. Values below 100 are shown as is,
					// for example 42 gives "42%". 100 or more shows "100%" and the finalizing
					// text.
					if (progress != null && progress > 0) {
						Log.d(TAG, "JOB_PROGRESS_MSG: " + progress);
						if (progress < 100)
							activity.progress_percent.setText(progress + "%");
						else {
							activity.progress_percent.setText("100%");
							activity.progress_msg.setText(activity.getString(R.string.finalizing));
						}
					}
					break;

				case FFMPEG_UNSUPPORTED_MSG:
					Log.d(TAG, "FFMPEG_UNSUPPORTED_MSG");
					break;

				// Both outcomes carry a Bundle in msg.obj with the output path. Success adds the
				// output MIME type and failure adds the failure message.
				case JOB_SUCCEDED_MSG:
				case JOB_FAILED_MSG:
					String failureMsg = null;
					String outputPath = null;
					String outputMimeType = null;
					boolean result = false;

					outputPath = ((Bundle) msg.obj).getString(FFMPEG_OUTPUT_FILE);
					if (msgId == MessageId.JOB_SUCCEDED_MSG) {
						result = true;
						outputMimeType = ((Bundle) msg.obj).getString(OUTPUT_MIMETYPE);
					} else {
						result = false;
						failureMsg = ((Bundle) msg.obj).getString(FFMPEG_FAILURE_MSG);
					}
					Log.d(TAG, "Job complete, result: " + result);
					showEncodeCompleteDialog(activity, result, failureMsg, outputPath, outputMimeType);
					break;

				case UNKNOWN_MSG:
					Log.w(TAG, "UNKNOWN_MSG received");
					break;

			}
		}

		private void showEncodeCompleteDialog(final ExecutionActivity activity, final boolean result,
											  String failureMsg, String outputPath, String outputMimeType) {
			final String inputPath = activity.inputPath;
			Log.d(TAG, "Encode result: " + result + " " + inputPath + " " + outputPath);

			// Set before any UI change, so back handling matches the outcome from here on.
			activity.execution_success = result;
			if (result) {

				// "%03d" marks a numbered multi-file output. The path is replaced by its parent
				// directory and every file in it is scanned. The SPLIT and IMAGES summaries below
				// count files in that directory.
				if (outputPath.contains("%03d")) {
					outputPath = new File(outputPath).getParentFile().getAbsolutePath();
					File file = new File(outputPath);
					if (file.exists() && file.isDirectory())
						for (File outputFile : new File(outputPath).listFiles())
							new SingleMediaScanner(activity, outputFile);
				} else
					new SingleMediaScanner(activity, new File(outputPath));

				// Swaps the progress view for the open-result action.
				activity.progress_layout.setVisibility(View.GONE);
				activity.action_layout.setVisibility(View.VISIBLE);

				// A summary appears only if JOB_START_MSG has supplied the input path.
				if (inputPath != null) {
					activity.result_layout.setVisibility(View.VISIBLE);
					switch (activity.feature_type) {
						case FeatureIndex.FAST:
							activity.single_layout.setVisibility(View.VISIBLE);
							activity.single_action.setText(activity.getString(R.string.result_fast_applied));
							break;
						case FeatureIndex.SLOW:
							activity.single_layout.setVisibility(View.VISIBLE);
							activity.single_action.setText(activity.getString(R.string.result_slow_applied));
							break;
						case FeatureIndex.FADED:
							activity.single_layout.setVisibility(View.VISIBLE);
							activity.single_action.setText(activity.getString(R.string.result_fade_applied));
							break;
						case FeatureIndex.SPLIT:
							activity.single_layout.setVisibility(View.VISIBLE);
							// The count shown is the number of files in the output directory.
							activity.single_action.setText(activity.getString(R.string.result_split_applied, new File(outputPath).listFiles().length));
							break;
						case FeatureIndex.IMAGES:
							// Changes the action to view, which matches the onClick branch that
							// opens the images history.
							activity.img_action.setImageResource(R.drawable.extract_image_icon);
							activity.txt_action.setText(activity.getString(R.string.media_action_view));
							activity.single_layout.setVisibility(View.VISIBLE);
							activity.single_action.setText(activity.getString(R.string.result_frames_extracted, new File(outputPath).listFiles().length));
							break;
						case FeatureIndex.AUDIOS:
							File inputFile = new File(inputPath);
							File outputFile = new File(outputPath);
							activity.comparison_layout.setVisibility(View.VISIBLE);
							// AUDIOS, CUTTER and COMPRESSED each compare input and output file
							// lengths, formatted by Storage.formatSize and shown as HTML.
							activity.first_action.setText(Html.fromHtml(activity.getString(R.string.result_video_size, Storage.formatSize(activity, inputFile.length()))));
							activity.second_action.setText(Html.fromHtml(activity.getString(R.string.result_audio_size, Storage.formatSize(activity, outputFile.length()))));

							break;
						case FeatureIndex.CUTTER:
							inputFile = new File(inputPath);
							outputFile = new File(outputPath);
							activity.comparison_layout.setVisibility(View.VISIBLE);
							activity.first_action.setText(Html.fromHtml(activity.getString(R.string.result_org_duration, Storage.formatSize(activity, inputFile.length()))));
							activity.second_action.setText(Html.fromHtml(activity.getString(R.string.result_cut_duration, Storage.formatSize(activity, outputFile.length()))));
							break;
						case FeatureIndex.COMPRESSED:
							inputFile = new File(inputPath);
							outputFile = new File(outputPath);
							activity.comparison_layout.setVisibility(View.VISIBLE);
							activity.first_action.setText(Html.fromHtml(activity.getString(R.string.result_before_compress, Storage.formatSize(activity, inputFile.length()))));
							activity.second_action.setText(Html.fromHtml(activity.getString(R.string.result_after_compress, Storage.formatSize(activity, outputFile.length()))));
							break;
					}
				}
			} else {
				// The service's failure message is inserted into the transcodeFailed string.
				final String execFailMsg = activity.getResources().getString(R.string.transcodeFailed, failureMsg);
				// Any partial output is deleted. The directory flag covers multi-file outputs.
				if (outputPath != null) {
					File tempFile = new File(outputPath);
					if (tempFile.exists())
						FileUtils.deleteDirectory(activity, tempFile, tempFile.isDirectory());
				}
				new android.support.v7.app.AlertDialog.Builder(activity)
						.setMessage(execFailMsg)
						.setCancelable(true)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								dialog.dismiss();
								// Dismissing the failure dialog with OK also closes the activity.
								activity.finish();
							}
						})
						.show();
			}
		}
	}
}
