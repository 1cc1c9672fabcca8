/*
 * Shows a booked or updated live broadcast (status, topic, start time, room, owner) with a QR code
 * for the meeting's play URL, and lets the user save or share that screen. afterBaseView fills the
 * text views from the scheduleMeeting extra and starts setQrCode, which builds the bitmap off the
 * UI thread. Saving and sharing both capture the ScrollView with getBitmapByView and write it
 * through savePicture, which keeps the result in imgUri. Share text goes to the clipboard or an
 * SMS composer, and getContactInfo starts ContactActivity_ with that text.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.hss01248.dialog.DialogAssigner;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.king.zxing.util.CodeUtils;
import com.leo.commontools.SmsUtil;
import com.leo.commontools.TimeUtils;
import com.leo.commontools.ToastUtils;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.ScheduleMeeting;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.activity_live_broadcast_share)
@RuntimePermissions
public class LiveBroadcastShareActivity extends BaseActivity {

    @ViewById
    public MyTitleBar myTitleBar;

    @ViewById
    public TextView txt_status, txt_topic, txt_start_time, txt_live_broadcast_owner, txt_live_broadcast_room;

    @ViewById
    public ImageView img_qr;

    //prepare for screen shot
    @ViewById
    public ScrollView sv;

    @ViewById
    public LinearLayout ll;

    @ViewById
    public RelativeLayout rl;

    @SystemService
    public ClipboardManager clipboardManager;

    @Extra
    public ScheduleMeeting scheduleMeeting;

    @Extra
    public Boolean update;

    /**
     * Holds the last saved picture's Uri across calls; savePicture resets it to null when the
     * current save fails.
     */
    public Uri imgUri;

    @Override
    public void afterBaseView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);

        // update has three cases: null hides the whole status row rl, true shows the
        // update-success text, and false shows the booking-success text.
        if (update == null) {
            rl.setVisibility(View.GONE);
        } else {
            if (update) {
                txt_status.setText(R.string.live_broadcast_update_success);
            } else {
                txt_status.setText(R.string.live_broadcast_booking_success);
            }
        }

        // scheduleMeeting must come with the launching intent, because it is used here without a
        // null check.
        txt_topic.setText(scheduleMeeting.getTopic());
        txt_start_time.setText(TimeUtils.getTime(scheduleMeeting.getStartTime().longValue(), "yy-MM-dd HH:mm"));
        txt_live_broadcast_room.setText(scheduleMeeting.getTtMeetingId());
        txt_live_broadcast_owner.setText(scheduleMeeting.getUserName());

        setQrCode();
    }

    /**
     * Runs on a worker thread through the subclass override. It encodes the play URL as a QR code
     * of size 220 with the launcher icon as logo, then posts the bitmap to img_qr on the UI
     * thread, because views may only be touched there.
     */
    @Background
    public void setQrCode() {
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        final Bitmap qrCode = CodeUtils.createQRCode(scheduleMeeting.getH5PlayUrl(), 220, logo);
        runOnUiThread(() -> img_qr.setImageBitmap(qrCode));
    }


    /**
     * The long-press menu has one item. Position 0 saves the captured screen and shows a toast
     * only when savePicture returns a Uri; any other position does nothing.
     */
    @LongClick
    public void ll() {
        List<CharSequence> sets = new ArrayList<>();
        sets.add(getString(R.string.save_to_album));
        StyledDialog.buildBottomItemDialog(sets, getString(R.string.cancel), new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                switch (position) {
                    case 0: {
                        sv.setDrawingCacheEnabled(true);
                        sv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                        sv.setDrawingCacheBackgroundColor(Color.WHITE);

                        if (savePicture(getBitmapByView(sv)) != null) {
                            ToastUtils.showToast(R.string.save_success, Boolean.FALSE);
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        }).setCancelable(true, true).show();
    }

    @IntervalClick
    public void btn_more() {
        Uri uri = savePicture(getBitmapByView(sv));
        if (uri != null) {
            Intent imageIntent = new Intent();
            imageIntent.setAction(Intent.ACTION_SEND);
            imageIntent.putExtra(Intent.EXTRA_STREAM, uri);
            imageIntent.setType("image/*");
            startActivity(Intent.createChooser(imageIntent, getString(R.string.select_share_way)));
        }
    }

    /**
     * Both choices send the same text, built from the user's cn, room id, topic and play URL.
     * Position 1 opens an SMS composer with no recipient, and every other position copies the text
     * to the clipboard with no label.
     */
    @IntervalClick
    public void btn_share() {
        List<CharSequence> sets = new ArrayList<>();
        sets.add(getString(R.string.copy));
        sets.add(getString(R.string.send_message));
        DialogAssigner.getInstance().assignBottomItemDialog(this, sets, getString(R.string.cancel), new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                String shareURL = getString(R.string.share_content_broadcast,
                        app.getUserPO().getCn(),
                        scheduleMeeting.getTtMeetingId(),
                        scheduleMeeting.getTopic(),
                        scheduleMeeting.getH5PlayUrl());

                if (position == 1) {
                    SmsUtil.startSms(LiveBroadcastShareActivity.this, null, shareURL);
                } else {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, shareURL));
                    ToastUtils.showToast(R.string.copy_success, Boolean.FALSE);
                }

            }
        }).setCancelable(true, true).show();
    }

    /**
     * Starts ContactActivity_ with the share text. Calls go through the subclass override, which
     * passes the first call to the permission dispatcher, so this body runs only once both
     * contacts permissions are granted.
     */
    @NeedsPermission({Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS})
    public void getContactInfo(String shareURL) {
        ContactActivity_.intent(this).shareURL(shareURL).start();
    }

    // 提供一个静态方法，用于根据一个ScrollView计算出它的截图，
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        // The height is the sum of all child heights rather than the visible height, so the whole
        // scrolled content fits. For example, width 1080 and one child 2400 tall give a 1080x2400
        // bitmap.
        int h = 0;
        Bitmap bitmap;

        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }

        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);

        // RGB_565 has no alpha, so the white fill becomes the background of any transparent area.
        // createBitmap throws when the width or height is 0, so the view must already be laid out.
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Writes bitmap as a full-quality JPEG named after the current second (yyyyMMddHHmmss.jpeg)
     * and returns a content Uri for it. A null bitmap skips everything and returns whatever imgUri
     * held from the previous call.
     */
    public Uri savePicture(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                String filename = timeStamp + ".jpeg";
                // From Android 10 the image goes through MediaStore into the shared Pictures
                // folder with no file path. An insert that returns null leaves imgUri null and
                // writes nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");
                    // DATE_ADDED is in seconds while DATE_TAKEN is in milliseconds, hence the
                    // division by 1000 on the first only.
                    values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                    values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);

                    imgUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (imgUri != null) {
                        // The stream is closed by try-with-resources before update re-applies the
                        // same values to the row.
                        try (OutputStream os = getContentResolver().openOutputStream(imgUri)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        }
                        getContentResolver().update(imgUri, values, null, null);
                    }

                } else {
                    // Before Android 10 the file goes to a vvmeeting folder at the root of
                    // external storage. A folder that cannot be created surfaces as an IOException
                    // from FileOutputStream, which yields null.
                    File filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/vvmeeting");
                    if (!filePath.exists()) {
                        filePath.mkdirs();
                    }
                    File file = new File(filePath, filename);
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                    // The FileProvider authority is the package name, so the manifest's provider
                    // must declare that authority and cover this folder. Otherwise getUriForFile
                    // throws IllegalArgumentException, which is not caught by the IOException
                    // handler.
                    imgUri = FileProvider.getUriForFile(this, getApplicationInfo().packageName, file);
                    // The scan broadcast takes the plain file Uri so the media library picks up
                    // the new image.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A write failure clears imgUri, so callers see null and skip their toast or
                // share.
                imgUri = null;
            }
        }
        return imgUri;
    }
}
