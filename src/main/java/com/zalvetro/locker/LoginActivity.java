/*
 * Gates the app behind a saved PIN. Once unlocked, it either opens DashBoard or files content
 * shared into the app into a hidden folder. On first run (AppUtilClass.isLogin false) a sign-up
 * dialog collects a password, security question and answer, and onClick(View) saves them as
 * preferences; the same dialog is rebuilt for a reset after a correct security answer. A correct
 * PIN on a share intent resolves the stream URIs to file paths in selectedlistFromIntent, then
 * asks the user to create or pick a folder under the photo, video or file root. Picking a folder
 * moves each path there in the background and finishes the activity.
 */
package com.zalvetro.locker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nvanbenschoten.motion.ParallaxImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener so the sign-up dialog's save button can route to onClick(View);
 * the other buttons use anonymous listeners.
 */
public class LoginActivity extends Activity implements View.OnClickListener
{

	/**
	 * Holds whichever sign-up dialog was built last, at first launch or after a correct security
	 * answer, so onClick(View) can dismiss it after saving.
	 */
	AlertDialog alertDialogForSignUp;
	/**
	 * These point into the most recently inflated sign-up layout and are reassigned each time that
	 * dialog is built; they are null until then, so onClick(View) must only run from that dialog's
	 * save button.
	 */
	private EditText edititextPsw, edittextConfirmPsw, edittextSQun,
			edittextSAns;
	/**
	 * Parallax wallpaper view; its sensor listener is registered in onResume and removed in
	 * onPause.
	 */
	ParallaxImageView mBackground;

	/**
	 * Absolute file paths resolved from the shared URIs; each handler clears the list before
	 * filling it, and the background move started in selectFolder reads it.
	 */
	ArrayList<String> selectedlistFromIntent = new ArrayList<String>();
	private final String TYPE_IMAGE = "image/";
	private final String TYPE_VIDEO = "video/";
	private final String TYPE_ALL = "*/*";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setContentView(R.layout.activity_login);
		// SOFT_INPUT_STATE_ALWAYS_VISIBLE brings up the keyboard straight away for PIN entry.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(this);
		Drawable wallpaperDrawable = wallpaperManager.getDrawable();
		// Falls back to the bundled bg1 drawable when the wallpaper manager gives none.
		if (wallpaperDrawable == null)
			wallpaperDrawable = getResources().getDrawable(R.drawable.bg1);

		mBackground = (ParallaxImageView) findViewById(android.R.id.background);
		mBackground.setImageDrawable(wallpaperDrawable);
		mBackground.setParallaxIntensity(1.125f);

		RelativeLayout ll = (RelativeLayout) findViewById(R.id.mainRel);
		// The same drawable also backs the root layout behind the parallax view.
		ll.setBackgroundDrawable(wallpaperDrawable);

		AppUtilClass.createDefaultDirectory();

		// Must be bound before checkFirstLaunch runs at the end of onCreate, since that calls
		// requestFocus on it.
		editText1 = (EditText) findViewById(R.id.editText1);

		final TextView errorTextview = (TextView) findViewById(R.id.errorTextview);

		// Hidden at start; each wrong PIN fades it in and fades it out again 2000 ms later.
		errorTextview.setVisibility(View.INVISIBLE);
		final Animation in = AnimationUtils.loadAnimation(
				this.getApplicationContext(), android.R.anim.fade_in);
		final Animation out = AnimationUtils.loadAnimation(
				this.getApplicationContext(), android.R.anim.fade_out);

		findViewById(R.id.imageButton_send).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						String savePsw = AppUtilClass.getPreference(
								AppUtilClass.PINCODE, LoginActivity.this);
						// The typed text is compared exactly, with no trimming, against the saved
						// PINCODE preference.
						if (editText1.getText().toString().equals(savePsw))
						{

							Intent intent = getIntent();
							String action = intent.getAction();
							String type = intent.getType();
							System.out.println("action" + action);
							System.out.println("type" + type);
							// A text/plain ACTION_SEND goes to handleSendText. Every other
							// single-item type, image, video or not, goes to handleSendImage,
							// which picks the folder kind itself from the MIME prefix; for example
							// 'application/pdf' reaches handleSendImage and gets folder type 2.
							if (Intent.ACTION_SEND.equals(action)
									&& type != null)
							{
								if ("text/plain".equals(type))
								{
									handleSendText(intent); // Handle text being sent
								} else if (type.startsWith(TYPE_IMAGE))
								{
									handleSendImage(intent); // Handle single image being sent
								} else if (type.startsWith(TYPE_VIDEO))
								{
									handleSendImage(intent);
								} else
								{
									handleSendImage(intent);
								}
							} else if (Intent.ACTION_SEND_MULTIPLE.equals(action)
									&& type != null)
							{
								if (type.startsWith(TYPE_IMAGE))
								{
									handleSendMultipleImages(intent); // Handle multiple images being sent

								} else if (type.startsWith(TYPE_VIDEO))
								{
									handleSendMultipleImages(intent);

								} else
								{
									handleSendMultipleImages(intent);
								}
							} else
							{
								// Handle other intents, such as being started from the home screen
								Intent sendIntent = new Intent(
										LoginActivity.this, DashBoard.class);
								// A normal launch with the right PIN opens DashBoard and finishes,
								// so Back does not return to the lock screen.
								startActivity(sendIntent);
								finish();
							}

						} else
						{
							errorTextview.setVisibility(View.VISIBLE);
							errorTextview.startAnimation(in);
							errorTextview.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									errorTextview.startAnimation(out);
									errorTextview.setVisibility(View.INVISIBLE);
								}
							}, 2000);
						}
					}
				});
		findViewById(R.id.button_forgotPsw).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{

						// Question and answer are read when the button is tapped. The answer was
						// saved lowercased and the check below uses equalsIgnoreCase, so letter
						// case never matters.
						final String question = AppUtilClass.getPreference(
								AppUtilClass.SECURITYQUESTIONS,
								LoginActivity.this);
						final String answer = AppUtilClass.getPreference(
								AppUtilClass.SECURITYANS, LoginActivity.this);

						AlertDialog.Builder alerBuilder = new AlertDialog.Builder(
								LoginActivity.this);
						alerBuilder.setTitle("Security question");
						// A '?' is appended to whatever question text was stored.
						alerBuilder.setMessage(question + "?");
						final EditText edittext = new EditText(
								LoginActivity.this);
						alerBuilder.setView(edittext);
						alerBuilder.setPositiveButton("Submit",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int whichButton)
									{
										if (edittext
												.getText()
												.toString()
												.equalsIgnoreCase(
														answer))
										{
											// On a correct answer the sign-up layout is inflated
											// into a fresh dialog and the fields are rebound to
											// it. Saving then overwrites PIN, question and answer
											// through the same onClick(View) path as first launch.
											AlertDialog.Builder builder = new AlertDialog.Builder(
													LoginActivity.this)
													.setTitle(
															"Reset your Password")
													.setMessage(
															"Enter new password");
											final FrameLayout frameView = new FrameLayout(
													LoginActivity.this);
											builder.setView(frameView);
											alertDialogForSignUp = builder
													.create();

											// inflate with frameView as root attaches the layout
											// to the frame and returns the frame, which then
											// becomes the dialog's view.
											final View dialoglayout = alertDialogForSignUp
													.getLayoutInflater()
													.inflate(
															R.layout.dialog_sign_up,
															frameView);
											alertDialogForSignUp
													.setView(dialoglayout);

											edititextPsw = (EditText) dialoglayout
													.findViewById(R.id.editText1);
											edittextConfirmPsw = (EditText) dialoglayout
													.findViewById(R.id.editText2);
											edittextSQun = (EditText) dialoglayout
													.findViewById(R.id.editText3);
											edittextSAns = (EditText) dialoglayout
													.findViewById(R.id.editText4);
											Button buttonSave = (Button) dialoglayout
													.findViewById(R.id.button_save);
											buttonSave.setOnClickListener(LoginActivity.this);
											alertDialogForSignUp.show();

										} else
										{
											AppUtilClass.toast(
													LoginActivity.this,
													"Answer incorrect");
											// Counts wrong security answers only. It starts at 0
											// for each new activity instance, and from the fifth
											// miss on, every further miss shows the reinstall
											// dialog.
											countIncorrectPassword++;
											if (countIncorrectPassword >= 5) {
												AlertDialog.Builder builder = new AlertDialog.Builder(
														LoginActivity.this)
														.setTitle(
																"Error")
														.setMessage(
																"Please reinstall app from playstore to reset login process");

												builder.setPositiveButton(
														"OK",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																// Tries the market: scheme first and falls back to
																// the web store page when no app can handle it,
																// which startActivity reports as
																// ActivityNotFoundException.
																Uri uri = Uri
																		.parse("market://details?id="
																				+ getPackageName());
																Intent goToMarket = new Intent(
																		Intent.ACTION_VIEW,
																		uri);
																try {
																	startActivity(goToMarket);
																} catch (ActivityNotFoundException e) {
																	startActivity(new Intent(
																			Intent.ACTION_VIEW,
																			Uri.parse("http://play.google.com/store/apps/details?id="
																					+ getPackageName())));
																}
															}
														});

												builder.create().show();
											}
										}
									}
								});
						alerBuilder.setNegativeButton(android.R.string.cancel,
								null);
						// Not cancelable, so Back or a touch outside will not close it; only
						// Submit or Cancel do.
						alerBuilder.setCancelable(false);
						alerBuilder.create().show();
					}
				});
		// Runs last so editText1 and the views above are bound before it either focuses the PIN
		// field or opens sign-up.
		checkFirstLaunch();
	}

	/**
	 * Uses AppUtilClass.isLogin as the first-run flag. When it is false the sign-up dialog is
	 * shown, and onClick(View) sets it to true after a valid save.
	 */
	private void checkFirstLaunch()
	{
		boolean islogin = AppUtilClass.isLogin(LoginActivity.this);

		if (islogin)
		{
			editText1.requestFocus();
		} else
		{ //setup password
			// Built the same way as the reset dialog; both leave the save button wired to this
			// activity's onClick(View).
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle("SignUp").setMessage("Enter password");
			final FrameLayout frameView = new FrameLayout(this);
			builder.setView(frameView);
			alertDialogForSignUp = builder.create();

			final View dialoglayout = alertDialogForSignUp.getLayoutInflater()
					.inflate(R.layout.dialog_sign_up, frameView);
			alertDialogForSignUp.setView(dialoglayout);

			edititextPsw = (EditText) dialoglayout.findViewById(R.id.editText1);
			edittextConfirmPsw = (EditText) dialoglayout
					.findViewById(R.id.editText2);
			edittextSQun = (EditText) dialoglayout.findViewById(R.id.editText3);
			edittextSAns = (EditText) dialoglayout.findViewById(R.id.editText4);
			Button buttonSave = (Button) dialoglayout
					.findViewById(R.id.button_save);
			buttonSave.setOnClickListener(this);
			alertDialogForSignUp.show();
		}

	}

	EditText editText1;

	int countIncorrectPassword=0;
	void handleSendText(Intent intent) {
		intent.getStringExtra(Intent.EXTRA_TEXT);
	}

	/**
	 * Maps the MIME prefix to a folder kind (image 0, video 1, anything else 2). It resolves the
	 * single EXTRA_STREAM URI to a file path with AppUtilClass.getRealPathFromURI, keeps that path
	 * as the only entry in selectedlistFromIntent, then opens the create-or-select dialog for that
	 * kind.
	 */
	void handleSendImage(Intent intent) {
		String type = intent.getType();
		int folderType;
		if (type.startsWith(TYPE_IMAGE)) {
			folderType = 0;
		} else if (type.startsWith(TYPE_VIDEO)) {
			folderType = 1;
		} else {
			folderType = 2;
		}

		selectedlistFromIntent.clear();
		Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		System.out.println("path" + imageUri);
		selectedlistFromIntent.add(AppUtilClass.getRealPathFromURI(
				getApplicationContext(), imageUri));
		createOrSelectFolder(folderType);
		System.out.println("path1 "
				+ AppUtilClass.getRealPathFromURI(getApplicationContext(),
				imageUri));
	}

	void handleSendVideo(Intent intent) {
		String type = intent.getType();
		int folderType;
		if (type.startsWith(TYPE_IMAGE)) {
			folderType = 0;
		} else if (type.startsWith(TYPE_VIDEO)) {
			folderType = 1;
		} else {
			folderType = 2;
		}

		selectedlistFromIntent.clear();
		Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		System.out.println("path" + imageUri);
		selectedlistFromIntent.add(AppUtilClass.getRealPathFromURI(
				getApplicationContext(), imageUri));
		createOrSelectFolder(folderType);
		System.out.println("path1 "
				+ AppUtilClass.getRealPathFromURI(getApplicationContext(),
				imageUri));
	}

	private void handleSendFile(Intent intent) {
		intent.getType();
	}

	/**
	 * Works like handleSendImage but over the EXTRA_STREAM URI list, adding one path per URI in
	 * order. When the list extra is missing nothing is stored and no folder dialog opens, so the
	 * activity stays on the lock screen.
	 */
	void handleSendMultipleImages(Intent intent) {
		String type = intent.getType();
		int folderType;
		if (type.startsWith(TYPE_IMAGE)) {
			folderType = 0;
		} else if (type.startsWith(TYPE_VIDEO)) {
			folderType = 1;
		} else {
			folderType = 2;
		}

		selectedlistFromIntent.clear();
		ArrayList<Uri> imageUris = intent
				.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		if (imageUris != null) {
			for (int i = 0; i < imageUris.size(); i++) {
				System.out.println("path " + imageUris.get(i).toString());
				selectedlistFromIntent.add(AppUtilClass.getRealPathFromURI(
						getApplicationContext(), imageUris.get(i)));
				System.out.println("path1 "
						+ AppUtilClass.getRealPathFromURI(
								getApplicationContext(), imageUris.get(i)));
			}
			createOrSelectFolder(folderType);
		}
	}

	private void handleSendMultipleFile(Intent intent) {
		String type = intent.getType();
		selectedlistFromIntent.clear();
		int folderType;
		if (type.startsWith(TYPE_IMAGE)) {
			folderType = 0;
		} else if (type.startsWith(TYPE_VIDEO)) {
			folderType = 1;
		} else {
			folderType = 2;
		}
		ArrayList<Uri> imageUris = intent
				.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		if (imageUris != null) {
			for (int i = 0; i < imageUris.size(); i++) {
				System.out.println("path " + imageUris.get(i).toString());
				selectedlistFromIntent.add(AppUtilClass.getRealPathFromURI(
						getApplicationContext(), imageUris.get(i)));
				System.out.println("path1 "
						+ AppUtilClass.getRealPathFromURI(
								getApplicationContext(), imageUris.get(i)));
			}
			createOrSelectFolder(folderType);
		}
	}

	/**
	 * Items come from R.array.createorchoosefolder. Index 0 goes to createFolder and index 1 to
	 * selectFolder with no preselected name; any other index does nothing. The folder kind is
	 * passed through unchanged.
	 */
	private void createOrSelectFolder(final int type) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setItems(R.array.createorchoosefolder,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The 'which' argument contains the index position
						// of the selected item
						switch (which) {
						case 0: // create New Folder
							createFolder(type);
							break;
						case 1: // select Folder
							selectFolder("", type);
							break;

						default:
							break;
						}
					}
				});
		alert.create().show();

	}

	/**
	 * Maps folder kind 0, 1 or 2 to the photo, video or file root and returns only its direct
	 * subdirectories, in listFiles order. That order matters because selectFolder calls this twice
	 * and matches positions between the two calls.
	 */
	private ArrayList<File> getFolderList(int type) {
		ArrayList<File> list = new ArrayList<File>();

		File f = null;
		switch (type) {
		case 0:
			f = new File(AppUtilClass.PHOTOS_PATH);
			break;
		case 1:
			f = new File(AppUtilClass.VIDEO_PATH);
			break;
		case 2:
			f = new File(AppUtilClass.FILE_PATHS);
			break;

		default:
			break;
		}

		File[] files = f.listFiles();

		for (File inFile : files)
		{
			if (inFile.isDirectory())
			{
				list.add(inFile);
			}
		}

		return list;
	}

	private void selectFolder(String selectFolderName, final int type) {
		// Position 0 stays checked when no name matches, as with the empty name passed from
		// createOrSelectFolder.
		int defaultpos = 0;
		ArrayList<File> list = getFolderList(type);
		String[] folderList = new String[list.size()];
		int i = 0;

		for (File f : list) {
			folderList[i] = f.getName();
			// Case-insensitive match, so after createFolder the new folder is preselected; if two
			// names match, the later one wins.
			if (f.getName().equalsIgnoreCase(selectFolderName)) {
				defaultpos = i;
			}
			i++;
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.selectFolder);
		alert.setSingleChoiceItems(folderList, defaultpos, null);
		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

				// Reads the checked row and looks the File up again from a fresh listing, so the
				// folder set must not change while the dialog is open.
				int selectedPosition = ((AlertDialog) dialog).getListView()
						.getCheckedItemPosition();
				final File folderDestination = getFolderList(type).get(
						selectedPosition);

				// Moves run off the UI thread. onPreExecute shows a progress dialog,
				// doInBackground moves every collected path, and onPostExecute dismisses the
				// dialog, shows a toast and finishes the activity.
				new AsyncTask<String, Integer, String>() {
					ProgressDialog progressbar;

					@Override
					protected String doInBackground(String... params) {

						for (int i = 0; i < selectedlistFromIntent.size(); i++)
						{
							System.out.println("JD 1");
							System.out.println("JD "
									+ selectedlistFromIntent.get(i));
							// The destination is the chosen folder plus the source file's name
							// passed through AppUtilClass.encrypt. For example,
							// '/sdcard/DCIM/a.jpg' with folder 'Trip' becomes Trip/ followed by
							// the encrypted form of 'a.jpg'.
							File destinationFile = new File(
									folderDestination, AppUtilClass
									.encrypt(new File(selectedlistFromIntent.get(i))
											.getName()));
							AppUtilClass.moveFile(selectedlistFromIntent.get(i),
									destinationFile.getAbsolutePath());
							// Scans the original path after the move so the system media index
							// picks up the change at that location.
							MediaScannerConnection.scanFile(LoginActivity.this,
									new String[] { selectedlistFromIntent.get(i) },
									null, null);
						}

						return null;
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						progressbar = ProgressDialog.show(LoginActivity.this, "",
								"Loading...");
					}

					@Override
					protected void onPostExecute(String result)
					{
						super.onPostExecute(result);
						progressbar.dismiss();
						AppUtilClass.toast(LoginActivity.this,"Hiden galery update done");
						finish();
					}
				}.execute("");

			}
		});
		alert.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						dialog.dismiss();
					}
				});
		alert.create().show();

	}

	/**
	 * Prefills the name field with the NewFolder string, fully selected on focus so typing
	 * replaces it.
	 */
	private void createFolder(final int type)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.createFolder));

		final EditText ed = new EditText(this);
		alert.setView(ed);
		ed.setText(getString(R.string.NewFolder));
		ed.setSelectAllOnFocus(true);
		alert.setPositiveButton(getString(R.string.createFolder), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The trim only decides whether the name is accepted; the path and the later
				// selectFolder lookup use the text as typed.
				if (ed.getText().toString().trim().length() > 0)
				{
					File folder = null;
					switch (type) {
					case 0:
						// The path is the root plus '/' plus the name, so a photo folder 'Trip'
						// becomes PHOTOS_PATH/Trip; mkdirs also creates any missing parents.
						folder = new File(AppUtilClass.PHOTOS_PATH
								+ "/" + ed.getText().toString());
						
						
						break;
					case 1:
						folder = new File(AppUtilClass.VIDEO_PATH
								+ "/" + ed.getText().toString());
						
						break;
					case 2:
						folder = new File(AppUtilClass.FILE_PATHS
								+ "/" + ed.getText().toString());
						
						break;

					default:
						break;
					}
					folder.mkdirs();

					// Goes straight to the picker with the new name so that folder is preselected.
					selectFolder(ed.getText().toString(), type); // select this folder

				} else
				{
					AppUtilClass.toast(LoginActivity.this, "Error : Folder name is null");
				}
			}
		});
		alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});
		alert.create().show();

	}

	/**
	 * Checks run in order and stop at the first failure: empty password, mismatched confirmation
	 * (both sides trimmed), empty question, empty answer. For example '1234' and '1234 ' pass the
	 * match, yet the stored PIN keeps the raw first field, which the exact compare at unlock then
	 * requires.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_save:
			if (edititextPsw.getText().toString().trim().length() == 0)
			{
				edititextPsw.setError(getString(R.string.PasswordToosort));
			} else if (!edititextPsw.getText().toString().trim().equals(
					edittextConfirmPsw.getText().toString().trim()))
			{
				edittextConfirmPsw.setError(getString(R.string.PasswordNotMatch));
			} else if (edittextSQun.getText().toString().trim().length() == 0)
			{
				edittextSQun.setError(getString(R.string.Required));
			} else if (edittextSAns.getText().toString().trim().length() == 0)
			{
				edittextSAns.setError(getString(R.string.Required));
			} else
			{
				// save all details
				AppUtilClass.savePreference(AppUtilClass.PINCODE,
						edititextPsw.getText().toString(), LoginActivity.this);
				AppUtilClass.savePreference(
						AppUtilClass.SECURITYQUESTIONS,
						edittextSQun.getText().toString(), LoginActivity.this);
				// Stored lowercased so the forgot-password check, which ignores case, matches any
				// casing.
				AppUtilClass.savePreference(AppUtilClass.SECURITYANS,
						edittextSAns.getText().toString().toLowerCase(),
						LoginActivity.this);
				// set the login status

				alertDialogForSignUp.dismiss();
				// Setting the login flag makes checkFirstLaunch focus the PIN field on the next
				// launch instead of showing sign-up.
				AppUtilClass.setLogin(LoginActivity.this, true);
				AppUtilClass.toast(LoginActivity.this, "Password save \nLogin and enjoy ");

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Registers the sensor listener only while the activity is in front, paired with the removal
	 * in onPause.
	 */
	public void onResume() {
		super.onResume();
		//start listening
		mBackground.registerSensorManager();

	}

	/**
	 * Unregisters before super.onPause, the mirror of registering after super.onResume.
	 */
	public void onPause() {
		//stop listening
		mBackground.unregisterSensorManager();
		super.onPause();
	}

}
