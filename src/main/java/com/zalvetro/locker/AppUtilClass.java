/*
 * Application class plus static helpers for a locker that keeps photos, videos and other files in
 * album folders under a hidden tree on external storage. On each process start it clears the
 * temporary share folder, and createDefaultDirectory builds the tree with a .nomedia marker,
 * placeholder files and a Default album per media type. Moving files goes through copyFile then a
 * delete of the source, both synchronized on the class, and runs inside AsyncTasks that show a
 * progress dialog and then report back through a listener callback. Unhiding restores file names
 * with decrypt, and the login flag and string settings are kept in the default SharedPreferences.
 */
package com.zalvetro.locker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvetro.locker.util.MoveProcessListiner;
import com.zalvetro.locker.util.UnHideProcessListiner;
import com.zalvetro.locker.video.VideoActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AppUtilClass extends Application {

    /**
     * Root of the photo albums; each subdirectory here is one album, and getFolderList(0) lists
     * them.
     */
    public static final String PHOTOS_PATH = Environment.getExternalStorageDirectory()
            + "/Program Files/Android/System/.an/Photos";
    /**
     * Root of the video albums, listed by getFolderList(1).
     */
    public static final String VIDEO_PATH = Environment.getExternalStorageDirectory()
            + "/Program Files/Android/System/.an/Videos";
    /**
     * Root of the file albums, listed by getFolderList(2).
     */
    public static final String FILE_PATHS = Environment.getExternalStorageDirectory()
            + "/Program Files/Android/System/.an/Files";
    public static final String PINCODE = "pincode";
    public static final String SECURITYQUESTIONS = "securityquestions";
    public static final String SECURITYANS = "securityans";
    /**
     * Marker file name that Android's media scanner treats as "do not index this directory".
     */
    private static final String NOMEDIA_FILE = ".nomedia";
    /**
     * Key for the boolean stored by setLogin and read by isLogin.
     */
    private static final String ISLOGIN = "islogin";
    /**
     * Folder directly under the external storage root that deleteShareFolder removes on every app
     * start.
     */
    public static final String SHAREFOLDERNAME = ".ztemp";
    /**
     * encrypt and decrypt use a letter's index in this string (0 to 25) as its position in the
     * rotation.
     */
    private static final String ALPHABET_CAP = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyz";
    /**
     * Names of the empty placeholder files that createDefaultDirectory creates next to the hidden
     * tree.
     */
    private static String[] FILENAME_LIST = {"SYSTEM_OS_", "SYSTEM_DRIVER", "SYSTEM_BOOT",
            "LANGUAGE_PACK", "BOOT_EN", "AR_AN_JD", "FILE_SYSTEM"};

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process start, so anything left in the share folder from an earlier run is
        // gone before any screen opens.
        deleteShareFolder();
    }

    public static void deleteShareFolder() {
        String pathofShareFolder = Environment.getExternalStorageDirectory() + "/"
                + SHAREFOLDERNAME;
        File destinationFolder = new File(pathofShareFolder);
        // mkdirs guarantees the folder exists, so deleteFolder's exists check passes; the net
        // result is that the folder and all its contents are removed.
        destinationFolder.mkdirs();
        deleteFolder(destinationFolder);
    }


    public static String picFolderPath() {
        String folderPath = Environment.getExternalStorageDirectory() + "/AJD/temp";
        File folder = new File(folderPath);
        // mkdirs returns false when the folder already exists, so the printed value is false on
        // every call after the first; the returned path is valid either way.
        System.out.println(".mkdir() " + folder.mkdirs());
        return folder.getAbsolutePath();
    }

    /**
     * Idempotent: existing files and folders are left untouched and only missing ones are created,
     * so it can be called on every launch.
     */
    public static String createDefaultDirectory() {
        String folderPath = Environment.getExternalStorageDirectory() + "/Program Files/Android";
        File folder = new File(folderPath);
        System.out.println(".mkdir() " + folder.mkdirs());

        File filenoMedia = new File(folder, NOMEDIA_FILE);
        // The .nomedia file keeps the media scanner from indexing this folder, so its contents
        // stay out of gallery apps.
        if (!filenoMedia.exists()) {
            try {
                filenoMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        for (String name : FILENAME_LIST) {
            File file = new File(folder, name);
            // Placeholders are created empty and only when missing, so an existing file of that
            // name keeps its content.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        String systemPath = Environment.getExternalStorageDirectory()
                + "/Program Files/Android/System/.an";
        File folderSys = new File(systemPath);
        System.out.println("folderSys .mkdir() " + folderSys.mkdirs());
        // Each media root gets a Default album, so getFolderList returns at least one folder once
        // this has run.
        new File(PHOTOS_PATH).mkdirs();
        new File(VIDEO_PATH).mkdirs();
        new File(FILE_PATHS).mkdirs();
        new File(PHOTOS_PATH + "/" + "Default").mkdirs();
        new File(VIDEO_PATH + "/" + "Default").mkdirs();
        new File(FILE_PATHS + "/" + "Default").mkdirs();
        // Returns the outer Program Files/Android folder, not the hidden .an tree.
        return folder.getAbsolutePath();
    }

    public static int getWidthOfDisplay(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Size comes from the default display's metrics, in physical pixels.
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getHeightOfDisplay(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static ImageLoader getImageLoader(Activity act) {

        File cacheDir = StorageUtils.getCacheDirectory(act);

        // Disc cache has no size limit and sits in the app's cache directory; three loader threads
        // run at maximum priority and take tasks first in, first out.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                act).discCache(new UnlimitedDiscCache(cacheDir))
                .threadPoolSize(3).threadPriority(Thread.MAX_PRIORITY)
                .tasksProcessingOrder(QueueProcessingType.FIFO).build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        return imageLoader;
    }

    public static DisplayImageOptions getDisplayImageOptions() {
        // The builder keeps one displayer, and the FadeInBitmapDisplayer set last is the one used,
        // so images fade in over 200 ms.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.drawable.ic_menu_gallery)
                .showImageForEmptyUri(android.R.drawable.ic_menu_gallery)
                .showImageOnFail(R.drawable.failtoload).resetViewBeforeLoading(false)
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
                .displayer(new FadeInBitmapDisplayer(200)).build();
    }

    // alert to  new file called from PhotoActivity
    public static void alertForNewFolder(final PhotoActivity activity) {

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(activity.getString(R.string.createFolder));

        final EditText ed = new EditText(activity);
        alert.setView(ed);
        // The default name is preselected on focus, so typing replaces it rather than appending to
        // it.
        ed.setText(activity.getString(R.string.NewFolder));
        ed.setSelectAllOnFocus(true);
        alert.setPositiveButton(activity.getString(R.string.createFolder),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed text becomes an album name under PHOTOS_PATH; with empty text
                        // the path is PHOTOS_PATH itself, so mkdirs creates nothing new.
                        File folder = new File(PHOTOS_PATH + "/" + ed.getText().toString());
                        folder.mkdirs();
                        // Refreshes the activity's grid so the new album appears right away.
                        activity.updateGridList();
                    }
                });
        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.

            }
        });
        alert.create().show();
    }

    // alert to  new file called from VideoActivity
    public static void alertForNewFolderVideo(final VideoActivity activity) {

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(activity.getString(R.string.createFolder));

        final EditText ed = new EditText(activity);
        alert.setView(ed);
        ed.setText(activity.getString(R.string.NewFolder));
        ed.setSelectAllOnFocus(true);
        alert.setPositiveButton(activity.getString(R.string.createFolder),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same as the photo dialog, but the album is created under VIDEO_PATH.
                        File folder = new File(VIDEO_PATH + "/" + ed.getText().toString());
                        folder.mkdirs();
                        activity.updateGridList();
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
     * Deletes the source only when copyFile reports success, so a failed copy leaves the original
     * in place; both methods lock the class, and the nested copyFile call re-enters the lock.
     */
    public static synchronized void moveFile(String inputPath, String outputPath) {
        if (copyFile(inputPath, outputPath)) {
            // delete the original file
            new File(inputPath).delete();
        }
    }

    /** Copies inputPath to outputPath; false, with the failure logged, when it could not. */
    public static synchronized boolean copyFile(String inputPath, String outputPath) {

        InputStream in = null;
        OutputStream out = null;
        try {

            in = new FileInputStream(inputPath);
            out = new FileOutputStream(outputPath);

            // Copies in 1024-byte chunks; read returns -1 at end of stream, and a short last chunk
            // is written with its actual length.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;

            // write the output file
            out.flush();
            out.close();
            out = null;
            return true;
        } catch (FileNotFoundException fnfe1) {
            // Any failure, including a missing source or an unwritable destination, falls through
            // to return false after the streams are closed.
            Log.e("tag", String.valueOf(fnfe1.getMessage()));
        } catch (Exception e) {
            Log.e("tag", String.valueOf(e.getMessage()));
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                Log.e("tag", String.valueOf(e.getMessage()));
            }
        }
        return false;
    }

    /**
     * Rotates each letter 9 places forward within its own case and leaves other characters
     * unchanged; for example 'a' (index 0) becomes index 9, 'j', and 'z' (25) becomes (9+25)%26 =
     * 8, 'i'.
     */
    public static String encrypt(String plainText) {
        int shiftKey = 9;
        String cipher = "";
        for (int i = 0; i < plainText.length(); i++) {
            if (ALPHABET.indexOf(plainText.charAt(i)) >= 0) {
                int charPosition = ALPHABET.indexOf(plainText.charAt(i));
                int keyVal = (shiftKey + charPosition) % 26;
                char replaceVal = ALPHABET.charAt(keyVal);
                cipher += replaceVal;
            } else if (ALPHABET_CAP.indexOf(plainText.charAt(i)) >= 0) {
                int charPosition = ALPHABET_CAP.indexOf(plainText.charAt(i));
                int keyVal = (shiftKey + charPosition) % 26;
                char replaceVal = ALPHABET_CAP.charAt(keyVal);
                cipher += replaceVal;
            } else {
                cipher += plainText.charAt(i);
            }
        }
        return cipher;
    }

    /**
     * Inverse of encrypt: each letter moves 9 places back, so decrypt(encrypt(s)) equals s.
     */
    public static String decrypt(String cipherText) {
        int shiftKey = 9;
        String plainText = "";
        for (int i = 0; i < cipherText.length(); i++) {
            if (ALPHABET.indexOf(cipherText.charAt(i)) >= 0) {
                int charPosition = ALPHABET.indexOf(cipherText.charAt(i));
                // Java's % keeps the sign of the dividend, so for 'i' (8) this gives -1, and the
                // correction below turns it into 26-1 = 25, 'z'.
                int keyVal = (charPosition - shiftKey) % 26;
                if (keyVal < 0) {
                    keyVal = ALPHABET.length() + keyVal;
                }
                char replaceVal = ALPHABET.charAt(keyVal);
                plainText += replaceVal;
            } else if (ALPHABET_CAP.indexOf(cipherText.charAt(i)) >= 0) {
                int charPosition = ALPHABET_CAP.indexOf(cipherText.charAt(i));
                int keyVal = (charPosition - shiftKey) % 26;
                if (keyVal < 0) {
                    keyVal = ALPHABET_CAP.length() + keyVal;
                }
                char replaceVal = ALPHABET_CAP.charAt(keyVal);
                plainText += replaceVal;
            } else {
                plainText += cipherText.charAt(i);
            }
        }
        return plainText;
    }


    public static void toast(Context act, String string) {
        Toast.makeText(act, string, Toast.LENGTH_LONG).show();

    }

    public static void videoIntent(Context act, String url) {
        Intent tostart = new Intent(android.content.Intent.ACTION_VIEW);
        tostart.setDataAndType(Uri.parse(url), "video/*");
        act.startActivity(tostart);
    }

    /**
     * Returns "" when a content URI matches no row, and the URI string itself when the lookup
     * throws a NullPointerException.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String returnpath = "";
        if (contentUri.toString().startsWith("file:///")) {
            returnpath = (contentUri.toString().replaceAll("file:///", ""));
        } else {
            Cursor cursor = null;
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                // Asks the content resolver for the DATA column only, which holds the file-system
                // path of the media item.
                cursor = context.getContentResolver()
                        .query(contentUri, proj, null, null, null);
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    returnpath = cursor.getString(column_index);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                returnpath = (contentUri.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return returnpath;
    }

    public static void savePreference(String prefrenceName, String value, Context context) {
        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(prefrenceName, value);
        // commit writes synchronously before returning, so a following getPreference sees the new
        // value.
        editor.commit();
    }

    public static String getPreference(String prefrenceName, Context context) {
        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as "", so callers cannot tell an unset value from a stored empty
        // string.
        return app_preferences.getString(prefrenceName, "");
    }

    public static void setLogin(Context context, boolean value) {
        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(ISLOGIN, value);
        editor.commit();
    }

    public static boolean isLogin(Context context) {
        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false until setLogin has stored a value.
        return app_preferences.getBoolean(ISLOGIN, false);
    }


    /**
     * Children are deleted first because File.delete fails on a directory that still has entries.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    public static void deleteFolder(File folder) {
        if (folder.exists()) {
            deleteRecursive(folder);
        }
    }

    /**
     * Works for a file or a directory, a directory summed recursively; for example 1536 bytes
     * gives digitGroups 1 and 1536/1024 = "1.5 kB", while 500 bytes gives "500 B".
     */
    public static String getFileSize(File folder) {
        long size;
        String returnString;
        if (folder.isDirectory()) {
            size = folderSize(folder);
        } else {
            size = folder.length();
        }
        if (size <= 0)
            returnString = "0";
        else {
            String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
            // Number of whole 1024 steps in size: 0 under 1024, 1 under 1024², and so on, used to
            // pick the unit.
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            returnString = new DecimalFormat("#,##0.#")
                    .format(size / Math.pow(1024, digitGroups)) + " "
                    + units[digitGroups];

        }
        return returnString;
    }

    /**
     * Adds up the lengths of all regular files at any depth below the directory.
     */
    private static long folderSize(File directory) {
        long length = 0;
        for (File file : directory.listFiles()) {
            if (file.isFile())
                length += file.length();
            else
                length += folderSize(file);
        }
        return length;
    }

    /**
     * Moves each listed file into a folder of the given name directly under the external storage
     * root, decrypting its name on the way, then notifies the callback on the UI thread.
     */
    public static void unHideProssess(final UnHideProcessListiner callback, final Context context,
                                      final ArrayList<File> fileList, final String folderName) {
        System.out.println("arg2 ");
        String pathofUhidefolder = Environment.getExternalStorageDirectory() + "/" + folderName;
        final File destinationFolder = new File(pathofUhidefolder);
        // The destination is created on the calling thread before the task starts, so every file
        // in the loop has an existing parent folder.
        destinationFolder.mkdirs();

        new AsyncTask<String, Integer, String>() {
            ProgressDialog progressbar;

            @Override
            protected String doInBackground(String... params) {

                for (int j = 0; j < fileList.size(); j++) {
                    // Stored names are rotated by encrypt, so decrypt restores the readable name;
                    // a name with no letters is kept as is.
                    String filename = decrypt(fileList.get(j).getName());
                    File destinationFile = new File(destinationFolder, filename);
                    try {
                        // An empty file is created first; moveFile then overwrites it through the
                        // FileOutputStream.
                        destinationFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    moveFile(fileList.get(j).getAbsolutePath(), destinationFile.getAbsolutePath());
                    // Asks the media scanner to index the restored file so it shows up in
                    // galleries again.
                    MediaScannerConnection.scanFile(context,
                            new String[]{destinationFile.getAbsolutePath()}, null, null);


                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before doInBackground, so the dialog is up for the whole
                // move.
                progressbar = ProgressDialog.show(context, "", "Unhiding...");

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                progressbar.dismiss();
                // Called only after every file has been handled, whether or not each move
                // succeeded.
                callback.unhideProcessDoneListioner();
            }

        }.execute("");

    }

    /**
     * type selects the media root: 0 photos, 1 videos, 2 files; only subdirectories, i.e. albums,
     * are returned.
     */
    static ArrayList<File> getFolderList(int type) {
        ArrayList<File> list = new ArrayList<File>();

        File f = null;
        switch (type) {
            case 0:
                f = new File(PHOTOS_PATH);
                break;
            case 1:
                f = new File(VIDEO_PATH);
                break;
            case 2:
                f = new File(FILE_PATHS);
                break;
        }
        File[] files = f.listFiles();
        for (File inFile : files) {
            if (inFile.isDirectory()) {
                list.add(inFile);
            }
        }
        return list;

    }

    /**
     * Lets the user pick an album of the given media type and moves the selected files into it in
     * the background; the activity must implement MoveProcessListiner and the file list must not
     * be empty.
     */
    public static void moveFileFromSubActivity(final Activity act, String selectFolderName,
                                               final int type,
                                               final ArrayList<File> selectedlistFromIntent) {
        // The cast fails with a ClassCastException if the activity does not implement the
        // listener.
        final MoveProcessListiner callback = (MoveProcessListiner) act;
        int defaultpos = 0;
        toast(act, "type" + type);
        ArrayList<File> list = getFolderList(type);
        String[] folderList = new String[list.size()];
        int i = 0;
        for (File f : list) {
            folderList[i] = f.getName();
            // The album whose name matches selectFolderName, ignoring case, is preselected; when
            // none matches, the first entry (index 0) is.
            if (f.getName().equalsIgnoreCase(selectFolderName)) {
                defaultpos = i;
            }
            i = i + 1;
        }
        // setup the alert builder
        AlertDialog.Builder alert = new AlertDialog.Builder(act);
        alert.setTitle(R.string.selectFolder);

        // No listener is needed here, because the checked row is read from the list view when OK
        // is pressed.
        alert.setSingleChoiceItems(folderList, defaultpos, null);

        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                int selectedPosition = ((AlertDialog) dialog).getListView()
                        .getCheckedItemPosition();
                // Folders are listed again and indexed with the checked position, so the list must
                // be in the same order as the one shown.
                ArrayList<File> subFolderList = getFolderList(type);
                final File folderDestination = subFolderList.get(selectedPosition);
                System.out.println("folderDestination" + folderDestination.getAbsolutePath());
                System.out.println("folderDestination0" + selectedlistFromIntent.get(0).getParent());
                // All selected files are taken to share the first file's folder; when the target
                // is that same folder, nothing is moved and an error toast is shown.
                if (folderDestination.getAbsolutePath().equalsIgnoreCase(
                        selectedlistFromIntent.get(0).getParent())) {
                    toast(act, "Error on Moving");
                } else {

                    new AsyncTask<String, Integer, String>() {
                        ProgressDialog progressbar;

                        @Override
                        protected String doInBackground(String... params) {

                            for (int j = 0; j < selectedlistFromIntent.size(); j++) {
                                System.out.println("JD 1");
                                System.out.println("JD " + selectedlistFromIntent.get(j));
                                // Each file keeps its current name inside the destination album.
                                File destinationFile = new File(folderDestination,
                                        selectedlistFromIntent.get(j).getName());
                                System.out.println("AAAA");
                                System.out.println(
                                        "AAAAselected " + selectedlistFromIntent.get(j).getAbsolutePath());
                                System.out.println("AAAAdestination file " + destinationFile.getAbsolutePath());
                                moveFile(selectedlistFromIntent.get(j).getAbsolutePath(),
                                        destinationFile.getAbsolutePath());
                            }
                            return null;
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            progressbar = ProgressDialog.show(act, "", "Loading...");

                        }

                        @Override
                        protected void onPostExecute(String result) {
                            super.onPostExecute(result);

                            progressbar.dismiss();
                            // The activity's listener runs on the UI thread after all moves, so it
                            // can refresh its views right away.
                            callback.moveFileDoneListiner();
                            toast(act, "Hiden galery update done");
                        }

                    }.execute("");
                }
            }
        });
        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.create().show();
    }

    public static void setactionColor(ActionBar bar) {
        // Sets the action bar background to the app color, resolved through the bar's themed
        // context.
        bar.setBackgroundDrawable(new ColorDrawable(bar.getThemedContext().getResources().getColor(R.color.appcolor)));

    }
}
