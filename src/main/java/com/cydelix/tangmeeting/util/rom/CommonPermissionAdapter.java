/*
 * Decides whether contacts, camera, call and microphone access are really usable by combining the
 * runtime-permission state with a direct probe of the resource. Each check* method first validates
 * the activity and registers a callback on it that receives a map of grant results. It then either
 * requests the single permission with request code 0, on Android 6.0 (M) and later when it is
 * denied, or runs the probe at once and reports. The probes turn the failures they catch into
 * false. Call permission has no probe. Every outcome reaches the caller through doGrantedCallback.
 */
package com.cydelix.tangmeeting.util.rom;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cydelix.TangSdkApp;
import com.cydelix.core.base.IPermissionGrantResults;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.TangCallback;
import com.cydelix.tangmeeting.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds no instance state. Everything it needs comes from the arguments or from the application
 * context of TangSdkApp, so one instance can serve any number of activities.
 */
public class CommonPermissionAdapter implements IPermissionAdapter {

    public static final String TAG = "CommonPermissionAdapter";

    /**
     * Runs the getprop command in a child process and returns the first line of its output. It
     * returns null when the command prints no line or when reading fails with IOException. The
     * finally block destroys the process whether or not reading succeeded.
     */
    public String getSystemProperty(String proName) {
        BufferedReader reader = null;
        Process process = null;

        String line;
        try {
            process = Runtime.getRuntime().exec("getprop " + proName);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = reader.readLine();
            reader.close();
            // Returning here still runs the finally block. The second close there has no effect on
            // an already closed BufferedReader.
            return line;
        } catch (IOException e) {
            Log.e("CommonPermissionAdapter","Unable to read sysprop " + proName, e);
            line = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeException) {
                    Log.e("CommonPermissionAdapter", "Exception while closing InputStream", closeException);
                }
            }
            if (process != null) {
                process.destroy();
            }

        }

        return line;
    }


    /**
     * Probes read access by querying raw contacts and reading a version value. It returns true
     * only when that value is non-empty, and any exception counts as denied.
     */
    public boolean getContactsReadPermission() {
        LogUtil.i(TAG, "getContactsReadPermission");
        boolean bIsOpen = false;
        Cursor cursor = null;
        try {
            String strVersion = null;
            // A null projection asks for every column of all raw contacts visible to the app.
            cursor = TangSdkApp.getAppContext().getContentResolver().query(
                    ContactsContract.RawContacts.CONTENT_URI, null, null, null, null);

            // The loop keeps only the last row's version. With zero rows strVersion stays null, so
            // an empty address book reports false even when READ_CONTACTS is granted. A null
            // cursor throws here and is caught as a denial.
            while (cursor.moveToNext()) {
                // If the column is missing, getColumnIndex gives -1 and getString throws, which
                // also ends as false.
                int versionIdx = cursor.getColumnIndex("version");
                strVersion = cursor.getString(versionIdx);
            }

            LogUtil.i(TAG, "contacts version:" + strVersion);

            // Example: three rows whose last version is "4" give true, while a last value that is
            // null or empty gives false.
            bIsOpen = !TextUtils.isEmpty(strVersion);
        } catch (Exception e) {
            LogUtil.i(TAG, "Failed to getContactsReadPermission ex:" + e.getLocalizedMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        LogUtil.i(TAG, "getContactsReadPermission Contacts bIsOpen: " + bIsOpen);
        return bIsOpen;
    }

    // Write access is probed by actually inserting a contact; any failure counts as denied.
    public boolean getContactsWritePermission() {
        LogUtil.i(TAG, "getContactsWritePermission");
        boolean bIsOpen = false;

        try {
            // The lookup below uses the same fixed number that insertContacts writes as its first
            // phone row.
            ContentResolver resolver = TangSdkApp.getAppContext().getContentResolver();
            String telNumber = "01055550100";
            Uri lookupUri = Uri.withAppendedPath(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
                    Uri.encode(telNumber));
            // A null cursor would throw on moveToNext and be reported as denied.
            Cursor cursor = resolver
                    .query(lookupUri,
                            new String[]{
                                    ContactsContract.CommonDataKinds.Phone._ID,
                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
                            (String) null, (String[]) null, (String) null);
            ArrayList conNames = new ArrayList();
            String name = "";
            int thisContactId = 0;

            // Only the first match is read. With no match, name stays empty and thisContactId
            // stays 0.
            if (cursor.moveToNext()) {
                name = cursor.getString(1);
                thisContactId = cursor.getInt(2);
            }

            cursor.close();
            ArrayList operations = this.insertContacts(thisContactId);
            // The batch is applied under the contacts provider authority. Only a batch that
            // applies without an exception leads to true, and an exception from the query, the
            // build or the apply gives false.
            resolver.applyBatch("com.android.contacts", operations);
            bIsOpen = true;
        } catch (Exception e) {
            bIsOpen = false;
            LogUtil.i(TAG, "Failed to getContactsWritePermission ex:" + e.getLocalizedMessage());
        }

        LogUtil.i(TAG, "getContactsWritePermission  bIsOpen: " + bIsOpen);
        return bIsOpen;
    }

    /**
     * Builds, but does not apply, a batch of nine operations. The batch holds one new raw contact
     * with a null account name, one name row carrying the string gnet_app_name, and seven
     * mobile-number rows. Nothing is written until the list is passed to applyBatch.
     */
    public ArrayList<ContentProviderOperation> insertContacts(int thisContactId) {
        String DisplayName = TangSdkApp.getAppContext().getString(R.string.gnet_app_name);
        String MobileNumber = "01055550100";
        ArrayList ops = new ArrayList();
        // Operation 0 must stay first. Every later row takes its raw_contact_id from the result of
        // this insert, so reordering would attach rows to the wrong contact or to none.
        ops.add(ContentProviderOperation.newInsert(Uri.parse("content://com.android.contacts/raw_contacts")).withValue("account_name", (Object) null).build());
        // These rows also back-reference operation 0. thisContactId is a contact id, not a
        // position in this batch, so it is not used as the index.
        ops.add(ContentProviderOperation.newInsert(Uri.parse("content://com.android.contacts/data")).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/name").withValue("data2", DisplayName).build());
        // In phone_v2 rows, data1 is the number and data2 "2" is Phone.TYPE_MOBILE. In the name
        // row above, data2 is the given-name column of StructuredName.
        ops.add(ContentProviderOperation.newInsert(Uri.parse("content://com.android.contacts/data")).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", MobileNumber).withValue("data2", "2").build());
        ops.add(ContentProviderOperation.newInsert(Uri.parse("content://com.android.contacts/data")).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", "01055550101").withValue("data2", "2").build());
        ops.add(ContentProviderOperation.newInsert(Uri.parse("content://com.android.contacts/data")).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", "01055550102").withValue("data2", "2").build());
        ops.add(ContentProviderOperation.newInsert(Uri.parse("content://com.android.contacts/data")).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", "01055550103").withValue("data2", "2").build());
        ops.add(ContentProviderOperation.newInsert(Uri.parse("content://com.android.contacts/data")).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", "01055550104").withValue("data2", "2").build());
        ops.add(ContentProviderOperation.newInsert(Uri.parse("content://com.android.contacts/data")).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", "01055550105").withValue("data2", "2").build());
        ops.add(ContentProviderOperation.newInsert(Uri.parse("content://com.android.contacts/data")).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", "01055550106").withValue("data2", "2").build());
        return ops;
    }

    /**
     * Returns true only when every camera the device lists can be opened and released. At API
     * level 8 and below it returns false without trying. With zero cameras the loop is skipped and
     * the result is true.
     */
    public boolean getCameraPermission() {
        LogUtil.i(TAG, "getCameraPermission");
        boolean bIsOpen = false;
        Camera camera = null;

        try {
            if (android.os.Build.VERSION.SDK_INT > 8) {
                LogUtil.i(TAG, "getCameraPermission up to Android 2.3");
                // This count is only logged, because the loop condition reads the number of
                // cameras again on each pass.
                int count = Camera.getNumberOfCameras();
                LogUtil.i(TAG, "getCameraPermission: num " + count);

                for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, info);
                    // Facing 0 is Camera.CameraInfo.CAMERA_FACING_BACK, and any other value is
                    // logged as front.
                    if (info.facing == 0) {
                        LogUtil.i(TAG, "getCameraPermission Camera " + i + ", Facing back, Orientation " + info.orientation);
                    } else {
                        LogUtil.i(TAG, "getCameraPermission Camera " + i + ", Facing front, Orientation " + info.orientation);
                    }

                    // Camera.open throws when access is refused or the camera is busy, and that
                    // lands in the catch as false. Example: with two cameras, index 0 opens and
                    // releases, and a failure on index 1 still gives false overall.
                    camera = Camera.open(i);
                    camera.release();
                    // Clearing the reference after release keeps the catch block from releasing
                    // the same camera twice.
                    camera = null;
                }

                bIsOpen = true;
            }
        } catch (Exception e) {
            bIsOpen = false;
            LogUtil.i(TAG, "Failed to getCameraPermission ex:" + e.getLocalizedMessage());
            // The reference is still set here only when a camera opened but its release was not
            // reached.
            if (camera != null) {
                camera.release();
            }
        }

        LogUtil.i(TAG, "getCameraPermission Camera bIsOpen: " + bIsOpen);
        return bIsOpen;
    }

    /**
     * Starts a recording and checks that it really entered the recording state. Only
     * IllegalStateException and IllegalArgumentException are caught, so any other exception
     * propagates to the caller.
     */
    public boolean getAudioPermission() {
        LogUtil.i(TAG, "getAudioPermission");
        boolean bIsOpen = false;
        AudioRecord audioRecord = null;
        // The arguments are 44100 Hz, channel config 12 (AudioFormat.CHANNEL_IN_STEREO) and
        // encoding 2 (ENCODING_PCM_16BIT). A negative error code returned here makes the
        // constructor throw IllegalArgumentException, which reports false.
        int recBufSize = AudioRecord.getMinBufferSize(44100, 12, 2);

        try {
            // Source 1 is MediaRecorder.AudioSource.MIC. If the object is left uninitialized,
            // startRecording throws IllegalStateException.
            audioRecord = new AudioRecord(1, 44100, 12, 2, recBufSize);
            audioRecord.startRecording();
            int state = audioRecord.getRecordingState();
            // 3 is AudioRecord.RECORDSTATE_RECORDING. A startRecording that returns without error
            // but leaves the recorder stopped is therefore reported as false.
            if (state != 3) {
                bIsOpen = false;
            } else {
                bIsOpen = true;
            }

            // On the normal path the recorder is stopped and released before the result is logged.
            // If stop throws, the catch releases it instead.
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        } catch (IllegalStateException | IllegalArgumentException e) {
            bIsOpen = false;
            LogUtil.i(TAG, "Failed to getAudioPermission ex:" + e.getLocalizedMessage());
            if (audioRecord != null) {
                audioRecord.release();
            }
        }

        LogUtil.i(TAG, "getAudioPermission  hasPermission: " + bIsOpen);
        return bIsOpen;
    }

    /**
     * Wraps isGranted in a BaseResp, always passing true as the first setReturn argument, and
     * delivers it synchronously on the calling thread. A null callback makes the call do nothing.
     */
    public void doGrantedCallback(TangCallback<Boolean> grantedCallback, Boolean isGranted) {
        if (grantedCallback != null) {
            BaseResp<Boolean> response = new BaseResp<>();
            response.setReturn(true, isGranted);
            LogUtil.i(TAG, "--> doGrantedCallback granted:%b", isGranted);
            grantedCallback.onCallback(response);
        }
    }

    /**
     * Registers a grant-result callback that only folds the result map into one Boolean and
     * forwards it. It does no resource probe and makes no permission request of its own.
     */
    public void convertPermissionGrantResults(Activity context, final TangCallback<Boolean> grantedCallback) {
        this.checkContextArgument(context);
        IPermissionGrantResults permissionGrantedResults = (IPermissionGrantResults) context;
        permissionGrantedResults.setGrantedCallback(new TangCallback<Map<String, Integer>>() {
            @Override
            public void onCallback(BaseResp<Map<String, Integer>> result) {
                // The fold starts at true and ANDs in, for each entry, whether its value equals
                // PERMISSION_GRANTED. Example: {CAMERA: 0, RECORD_AUDIO: -1} gives false, and an
                // empty map gives true. The data must be non-null with Integer values, or this
                // throws inside the callback.
                Boolean granted = true;
                Iterator iterator = ((Map) result.getData()).entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    LogUtil.i(CommonPermissionAdapter.TAG, "check perm BaseActivity onCallback key:" + (String) entry.getKey() + " ,value:" + entry.getValue());
                    granted = granted.booleanValue() && ((Integer) entry.getValue()).intValue() == PackageManager.PERMISSION_GRANTED;
                }

                LogUtil.i(CommonPermissionAdapter.TAG, "-->check perm BaseActivity onCallback ");
                CommonPermissionAdapter.this.doGrantedCallback(grantedCallback, granted);
            }
        });
    }

    /**
     * The parameter is already typed Activity, so the first test fails only for null, which gives
     * the "context must be activity" message. An activity that does not implement
     * IPermissionGrantResults gets the second message. Every check* method calls this first, so
     * their own instanceof tests that follow always pass.
     */
    public void checkContextArgument(Activity activity) {
        if (!(activity instanceof Activity)) {
            throw new IllegalArgumentException("context must be activity");
        } else if (!(activity instanceof IPermissionGrantResults)) {
            throw new IllegalArgumentException("context\'s " + " activity " + " must " + " implements IPermissionGrantResults");
        }
    }

    @Override
    public boolean isCustomRom() {
        return false;
    }

    @Override
    public void checkContactsPermission(Activity activity, final TangCallback<Boolean> grantedCallback) {
        LogUtil.i(TAG, "checkContactsPermission");
        this.checkContextArgument(activity);
        if (activity instanceof IPermissionGrantResults) {
            IPermissionGrantResults permissionGrantedResults = (IPermissionGrantResults) activity;
            permissionGrantedResults.setGrantedCallback(new TangCallback<Map<String, Integer>>() {
                @Override
                public void onCallback(BaseResp<Map<String, Integer>> result) {
                    Boolean granted = true;
                    Iterator iterator = ((Map) result.getData()).entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        LogUtil.i(CommonPermissionAdapter.TAG, "check perm BaseActivity onCallback key:" + (String) entry.getKey() + " ,value:" + entry.getValue());
                        granted = granted.booleanValue() && ((Integer) entry.getValue()).intValue() == PackageManager.PERMISSION_GRANTED;
                    }

                    // An OS grant alone is not enough: the read probe must also succeed. A granted
                    // permission with an empty address book therefore still reports false.
                    if (granted.booleanValue()) {
                        boolean readable = CommonPermissionAdapter.this.getContactsReadPermission();
                        granted = Boolean.valueOf(readable);
                    }

                    LogUtil.i(CommonPermissionAdapter.TAG, "-->check perm BaseActivity onCallback ");
                    CommonPermissionAdapter.this.doGrantedCallback(grantedCallback, granted);
                }
            });
        }

        // Before M no runtime request is made, so the probe alone decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = true;
            int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);
            LogUtil.i(TAG, "ContextCompat.checkSelfPermission :" + permission);
            // Only PERMISSION_DENIED triggers a request, and any other value counts as held.
            if (permission == PackageManager.PERMISSION_DENIED) {
                hasPermission = false;
            }

            if (!hasPermission) {
                LogUtil.i(TAG, "ContextCompat.requestPermissions :");
                // Every check here uses request code 0, so results cannot be told apart by code.
                // The callback registered above is what interprets them.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 0);
            } else {
                // When the permission is already held, the probe runs and the result is reported
                // immediately. The callback registered above stays set but is not invoked by this
                // method.
                boolean readable = this.getContactsReadPermission();
                this.doGrantedCallback(grantedCallback, Boolean.valueOf(readable));
            }
        } else {
            boolean readable = this.getContactsReadPermission();
            this.doGrantedCallback(grantedCallback, Boolean.valueOf(readable));
        }

    }

    @Override
    public void checkCameraPermission(Activity activity, final TangCallback<Boolean> grantedCallback) {
        LogUtil.i(TAG, "checkCameraPermission");
        checkContextArgument(activity);
        if (activity instanceof IPermissionGrantResults) {
            IPermissionGrantResults permissionGrantedResults = (IPermissionGrantResults) activity;
            permissionGrantedResults.setGrantedCallback(new TangCallback<Map<String, Integer>>() {

                @Override
                public void onCallback(BaseResp<Map<String, Integer>> result) {
                    Boolean granted = true;
                    Iterator iterator = ((Map) result.getData()).entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        LogUtil.i(CommonPermissionAdapter.TAG, "check perm BaseActivity onCallback key:" + (String) entry.getKey() + " ,value:" + entry.getValue());
                        granted = granted.booleanValue() && ((Integer) entry.getValue()).intValue() == PackageManager.PERMISSION_GRANTED;
                    }

                    // A grant followed by a failed open, for example of a camera already in use,
                    // still reports false.
                    if (granted.booleanValue()) {
                        boolean cameraOpen = CommonPermissionAdapter.this.getCameraPermission();
                        granted = Boolean.valueOf(cameraOpen);
                    }

                    LogUtil.i(CommonPermissionAdapter.TAG, "-->check perm BaseActivity onCallback ");
                    CommonPermissionAdapter.this.doGrantedCallback(grantedCallback, granted);
                }
            });
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = true;
            int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            LogUtil.i(TAG, "ContextCompat.checkSelfPermission :" + permission);
            if (permission == PackageManager.PERMISSION_DENIED) {
                hasPermission = false;
            }

            if (!hasPermission) {
                LogUtil.i(TAG, "ContextCompat.requestPermissions :");
                // This branch reports nothing directly; the outcome arrives only through the
                // registered callback.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 0);
            } else {
                boolean cameraOpen = this.getCameraPermission();
                this.doGrantedCallback(grantedCallback, Boolean.valueOf(cameraOpen));
            }
        } else {
            boolean cameraOpen = this.getCameraPermission();
            this.doGrantedCallback(grantedCallback, Boolean.valueOf(cameraOpen));
        }

    }

    @Override
    public void checkCallPermission(Activity activity, final TangCallback<Boolean> grantedCallback) {
        LogUtil.i(TAG, "checkCallPermission");
        checkContextArgument(activity);
        if (activity instanceof IPermissionGrantResults) {
            IPermissionGrantResults permissionGrantedResults = (IPermissionGrantResults) activity;
            permissionGrantedResults.setGrantedCallback(new TangCallback<Map<String, Integer>>() {

                @Override
                public void onCallback(BaseResp<Map<String, Integer>> result) {
                    Boolean granted = true;
                    Iterator iterator = ((Map) result.getData()).entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        LogUtil.i(CommonPermissionAdapter.TAG, "check perm BaseActivity onCallback key:" + (String) entry.getKey() + " ,value:" + entry.getValue());
                        granted = granted.booleanValue() && ((Integer) entry.getValue()).intValue() == PackageManager.PERMISSION_GRANTED;
                    }

                    LogUtil.i(CommonPermissionAdapter.TAG, "-->check perm BaseActivity onCallback ");
                    CommonPermissionAdapter.this.doGrantedCallback(grantedCallback, granted);
                }
            });
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = true;
            int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            LogUtil.i(TAG, "ContextCompat.checkSelfPermission :" + permission);
            if (permission == PackageManager.PERMISSION_DENIED) {
                hasPermission = false;
            }

            if (!hasPermission) {
                LogUtil.i(TAG, "ContextCompat.requestPermissions :");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 0);
            } else {
                // A held permission reports true without touching any telephony API.
                this.doGrantedCallback(grantedCallback, Boolean.valueOf(true));
            }
        } else {
            this.doGrantedCallback(grantedCallback, Boolean.valueOf(true));
        }

    }

    @Override
    public void checkWriteContactPermission(Activity activity, final TangCallback<Boolean> grantedCallback) {
        LogUtil.i(TAG, "--> checkWriteContactPermission");
        checkContextArgument(activity);
        if (activity instanceof IPermissionGrantResults) {
            IPermissionGrantResults permissionGrantedResults = (IPermissionGrantResults) activity;
            permissionGrantedResults.setGrantedCallback(new TangCallback<Map<String, Integer>>() {

                @Override
                public void onCallback(BaseResp<Map<String, Integer>> result) {
                    Boolean granted = true;
                    Iterator iterator = ((Map) result.getData()).entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        LogUtil.i(CommonPermissionAdapter.TAG, "check perm BaseActivity onCallback key:" + (String) entry.getKey() + " ,value:" + entry.getValue());
                        granted = granted.booleanValue() && ((Integer) entry.getValue()).intValue() == PackageManager.PERMISSION_GRANTED;
                    }

                    // The probe writes to the contacts provider, so each successful run adds
                    // another raw contact with its rows.
                    if (granted.booleanValue()) {
                        boolean writable = CommonPermissionAdapter.this.getContactsWritePermission();
                        granted = Boolean.valueOf(writable);
                    }

                    LogUtil.i(CommonPermissionAdapter.TAG, "-->check perm BaseActivity onCallback ");
                    CommonPermissionAdapter.this.doGrantedCallback(grantedCallback, granted);
                }
            });
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = true;
            int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS);
            LogUtil.i(TAG, "ContextCompat.checkSelfPermission :" + permission);
            if (permission == PackageManager.PERMISSION_DENIED) {
                hasPermission = false;
            }

            if (!hasPermission) {
                LogUtil.i(TAG, "ContextCompat.requestPermissions :");
                // The write probe runs only later, inside the callback, and only if every entry in
                // the result map was granted.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CONTACTS}, 0);
            } else {
                boolean writable = this.getContactsWritePermission();
                this.doGrantedCallback(grantedCallback, Boolean.valueOf(writable));
            }
        } else {
            boolean writable = this.getContactsWritePermission();
            this.doGrantedCallback(grantedCallback, Boolean.valueOf(writable));
        }

    }

    @Override
    public void checkRecordAudioPermission(Activity activity, final TangCallback<Boolean> grantedCallback) {
        LogUtil.i(TAG, "checkRecordAudioPermission");
        checkContextArgument(activity);
        if (activity instanceof IPermissionGrantResults) {
            IPermissionGrantResults permissionGrantedResults = (IPermissionGrantResults) activity;
            permissionGrantedResults.setGrantedCallback(new TangCallback<Map<String, Integer>>() {

                @Override
                public void onCallback(BaseResp<Map<String, Integer>> result) {
                    Boolean granted = true;
                    Iterator iterator = ((Map) result.getData()).entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        LogUtil.i(CommonPermissionAdapter.TAG, "check perm BaseActivity onCallback key:" + (String) entry.getKey() + " ,value:" + entry.getValue());
                        granted = granted.booleanValue() && ((Integer) entry.getValue()).intValue() == PackageManager.PERMISSION_GRANTED;
                    }

                    // The probe runs inside the result callback, on whatever thread delivers it.
                    // An exception from getAudioPermission other than the two it catches would
                    // escape this callback before grantedCallback is called.
                    if (granted.booleanValue()) {
                        boolean recordable = CommonPermissionAdapter.this.getAudioPermission();
                        granted = Boolean.valueOf(recordable);
                    }

                    LogUtil.i(CommonPermissionAdapter.TAG, "-->check perm BaseActivity onCallback ");
                    CommonPermissionAdapter.this.doGrantedCallback(grantedCallback, granted);
                }
            });
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = true;
            int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
            LogUtil.i(TAG, "ContextCompat.checkSelfPermission :" + permission);
            if (permission == PackageManager.PERMISSION_DENIED) {
                hasPermission = false;
            }

            if (!hasPermission) {
                LogUtil.i(TAG, "ContextCompat.requestPermissions :");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            } else {
                // The microphone is opened and released within this call, before the result is
                // reported.
                boolean recordable = this.getAudioPermission();
                this.doGrantedCallback(grantedCallback, Boolean.valueOf(recordable));
            }
        } else {
            boolean recordable = this.getAudioPermission();
            this.doGrantedCallback(grantedCallback, Boolean.valueOf(recordable));
        }

    }
}
