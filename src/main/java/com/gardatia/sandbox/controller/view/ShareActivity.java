/*
 * Turns an incoming sandbox intent into a share action. onCreate either hands dialog show types to
 * IntentDialogHelper or builds the panel, queries share targets through ImplicitIntentHandler and
 * wires item clicks. With no targets it launches the raw resolution result, with one target it
 * starts it directly, and with several it lists them in ShareAdapter, whose rows load icons lazily
 * through IconLoadTask. A picked target is sent over a binder to the calling sandboxed process
 * when one is found, and otherwise started locally. The activity finishes itself after nearly
 * every outcome.
 */
package com.gardatia.sandbox.controller.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.sandbox.controller.binder.SandboxBridge;
import com.gardatia.sandbox.controller.control.ImplicitIntentHandler;
import com.gardatia.sandbox.controller.control.ImplicitIntentHandler.ShareTarget;
import com.gardatia.sandbox.controller.model.IntentDialogHelper;
import com.gardatia.sandbox.controller.model.IntentRouter;
import com.gardatia.sandbox.controller.utility.ToastUtil;
import com.gardatia.sandboxsdk.R;
import com.gardatia.wrapper.binder.BinderCaller;

import java.util.List;

public class ShareActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {

    public static final String TAG = ShareActivity.class.getSimpleName();
    /**
     * Holds the show type read in onCreate; at zero or below, onKeyDown and onPause close the
     * activity, so the chooser does not linger once the user leaves it.
     */
    public int launchMode = 0;

    public PackageManager packageManager;

    public ListView listView;

    public ShareAdapter adapter;

    /**
     * Package of the caller, taken from a2uh5pkg or else a2upkg; together with targetPid it
     * selects the binder used in dispatchShareIntent.
     */
    public String targetPackage;

    /**
     * Caller process id from a2upid, 0 when the extra is absent.
     */
    public int targetPid;

    /**
     * Static accessor used by IconLoadTask to reach the enclosing activity's adapter when an icon
     * finishes loading.
     */
    public static ShareAdapter getAdapter(ShareActivity inst){
        return inst.adapter;
    }

    /**
     * Must run before loadShareTargets, which sets its adapter on the listView assigned here; the
     * cancel button simply closes the chooser.
     */
    private void initView() throws Throwable {
        SharePanelView panelView = new SharePanelView(this);
        setContentView(panelView);

       panelView.getTitle();
        listView = panelView.getListView();
        panelView.getCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Types 1 to 8 fill the noApplications_share format with a feature name; type 9 shows its own
     * message unformatted and returns early; any other value leaves typeStr empty, so the check
     * below shows no toast.
     */
    private void showShareTypeToast(int type){
       String typeStr = "";
        switch (type){
            //录音
            case 1:
                typeStr = getResourceString(R.string.record_name_1);
                break;
            //短信
            case 2:
                typeStr = getResourceString(R.string.sms_name_2);
                break;
            //拨打电话
            case 3:
                typeStr = getResourceString(R.string.call_name_3);
                break;
            //打印
            case 4:
                typeStr = getResourceString(R.string.print_name_4);
                break;
            //蓝牙
            case 5:
                typeStr = getResourceString(R.string.bluetooth_name_5);
                break;
            //相机
            case 6:
                typeStr = getResourceString(R.string.camera_name_6);
                break;
            //移动网络
            case 7:
                typeStr = getResourceString(R.string.mobile_network_name_7);
                break;
            //禁止访问SD卡
            case 8:
                typeStr = getResourceString(R.string.forbidden_external_sd_8);
                break;
            case 9:
                ToastUtil.showToast(this,getResourceString(R.string.forbidden_qfav_roo_9));
                return;
        }

        if (!TextUtils.isEmpty(typeStr)) {
            ToastUtil.showToast(this, String.format(getResourceString(R.string.noApplications_share),
                    typeStr));
        }
    }

    private String getResourceString(int resourceId){
        return getResources().getString(resourceId);
    }

    /**
     * Reads the launch extras and picks the outcome by target count. A missing extras bundle makes
     * getExtras return null and throw here, and the catch in onCreate then shows the
     * noApplications toast and finishes.
     */
    private void loadShareTargets() throws Throwable {
        packageManager = getPackageManager();
        final Intent launchIntent = getIntent();
        Intent uIntent = launchIntent.getExtras().getParcelable("a2uintent");
        //A2UH5PKG优先级高于A2UPKG
        targetPackage = launchIntent.getStringExtra("a2uh5pkg");
        if (TextUtils.isEmpty(targetPackage)) {
            targetPackage = launchIntent.getStringExtra("a2upkg");
        }

        targetPid = launchIntent.getIntExtra("a2upid", 0);
        int showType = launchIntent.getIntExtra("a2utoast", 0);

        // A settings action needs no chooser: it only reports the blocked feature named by
        // a2utoast and closes.
        if(IntentRouter.isSettingsAction(launchIntent.getAction())){
            showShareTypeToast(showType);
            finish();

            return;
        }

        ImplicitIntentHandler handler = new ImplicitIntentHandler();
        handler.query(getApplicationContext(), targetPackage, null, uIntent);
        List<ShareTarget> shareTargets = handler.getShareTargets();

        // A null list closes the chooser without launching anything.
        if (shareTargets == null) {
            finish();
            return;
        }

        if (shareTargets.size() == 0) {
            //没有可分享的目标时，回退到原始的解析结果
            List<ResolveInfo> resolveInfoList = handler.getResolveInfos();
            if (resolveInfoList.size() > 0) {
                // Only a single match is launched by its component; with two or more matches
                // launchComponent receives null instead.
                ComponentName target = (resolveInfoList.size() == 1) ? handler.getComponentName(resolveInfoList.get(0)) : null;
                handler.launchComponent(target);
            }
            finish();
        } else if (shareTargets.size() == 1) {
            ShareTarget target = shareTargets.get(0);
            launchIntentSafely(target.intent);
        } else {
            // Two or more targets keep the activity open with the list until the user picks one or
            // cancels.
            adapter = new ShareAdapter(shareTargets);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Start failures are only logged; the activity finishes either way, so callers need not close
     * it themselves.
     */
    private void launchIntentSafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        finish();
    }

    private void setItemClickListener() throws Throwable {
        listView.setOnItemClickListener(this);
    }

    /**
     * Tries the resolvePackageName resources with resolveInfo.icon first, then the getIconResource
     * id in the activity's own package, and falls back to resolveInfo.loadIcon when neither yields
     * a drawable or a package is not found. Runs on a background thread via IconLoadTask.
     */
    public Drawable loadAppIcon(ResolveInfo resolveInfo) {
        try {
            Drawable icon;
            int iconResId;

            if (resolveInfo.resolvePackageName != null && resolveInfo.icon != 0) {
                icon = loadResourceDrawable(packageManager.getResourcesForApplication(resolveInfo.resolvePackageName), resolveInfo.icon);

                if (icon != null) {
                    return icon;
                }
            }

            iconResId = resolveInfo.getIconResource();
            if (iconResId != 0) {
                icon = loadResourceDrawable(packageManager.getResourcesForApplication(resolveInfo.activityInfo.packageName), iconResId);
                if (icon != null) {
                    return icon;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall back to the default icon below
        }

        return resolveInfo.loadIcon(packageManager);
    }

    /**
     * Returns null instead of throwing when the id is missing from res, letting loadAppIcon move
     * on to its next source.
     */
    public Drawable loadResourceDrawable(Resources res, int id) {
        try {
            return res.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * When SandboxBridge yields a binder for targetPackage and targetPid, the intent goes to that
     * process as a bdk_share call; with no binder, or if the call throws, the intent is started
     * locally instead.
     */
    public void dispatchShareIntent(Intent intent) {
        try {
            IBinder binder = SandboxBridge.getBinder(targetPackage, targetPid);
            if (binder != null) {
                BinderCaller.call(binder, "bdk_share", intent);
            } else {
                launchIntentSafely(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            launchIntentSafely(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Must come before setContentView in initView, since Android rejects window features
            // requested after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Intent intent = getIntent();
            int showType = IntentDialogHelper.getShowType(intent);
            launchMode = showType;
            // Dialog show types are handled entirely by IntentDialogHelper. Otherwise the steps
            // run in this order so the list view exists before targets are loaded and before the
            // click listener is attached.
            if (IntentDialogHelper.isDialogCode(showType)) {
                IntentDialogHelper.handleDialogResult(this, intent, this, showType);
            } else {
                initView();
                loadShareTargets();
                setItemClickListener();
            }
        } catch (Throwable e) {
            // Any setup failure, including missing extras, ends in a generic no-applications toast
            // and closes the activity.
            e.printStackTrace();
            final String defValue = getResources().getString(R.string.noApplications_def);
            ToastUtil.showToast(this, String.format(getResources().getString(R.string.noApplications), defValue));
            finish();
        }
    }

    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // Copies the caller's a2upkg and a2upid extras from the launch intent onto the chosen
        // target before dispatching it.
        ShareTarget targetInfo = adapter.items.get(position);
        targetInfo.intent.putExtra("a2upkg", getIntent().getStringExtra("a2upkg"));
        targetInfo.intent.putExtra("a2upid", getIntent().getIntExtra("a2upid", 0));

        dispatchShareIntent(targetInfo.intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (launchMode <= 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (launchMode <= 0) {
            finish();
        }
    }

    /**
     * Serves the share targets to the list. items is the same list the handler returned, and each
     * row reads its target's label, summary and cached icon.
     */
    public final class ShareAdapter extends BaseAdapter {
        public final List<ShareTarget> items;

        public ShareAdapter(List<ShareTarget> shareTargets) {
            items = shareTargets;
        }

        public ShareTarget getTarget(int position) {
            return items.get(position);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return getTarget(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row when one is given; otherwise it creates a ListItemView and caches
         * its child views in a ViewHolder tag.
         */
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = new ListItemView(ShareActivity.this);
                view.setTag(new ViewHolder(view));
            }

            bindView(view, getTarget(position));
            return view;
        }

        private void bindView(View view, ShareTarget target) {
            ViewHolder holder = (ViewHolder) view.getTag();

            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(target.label);

            // An empty summary hides the subtitle with GONE, so the row shrinks to the title
            // alone.
            if (TextUtils.isEmpty(target.summary)) {
                holder.subtitleView.setVisibility(View.GONE);
            } else {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(target.summary);
            }

            holder.iconView.setVisibility(View.VISIBLE);
            // A target with resolve info but no cached icon starts a background load and shows no
            // image yet; the task's notifyDataSetChanged rebinds the row, and the check below then
            // sets the cached icon. Without resolve info the icon slot is INVISIBLE but keeps its
            // space.
            if(target.resolveInfo != null && target.icon == null){
                new IconLoadTask().executeOnExecutor(Scheduler.getDefault().getExecutors(), target);
            }else if(target.resolveInfo == null){
                holder.iconView.setVisibility(View.INVISIBLE);
            }
            if (target.icon != null) {
                holder.iconView.setImageDrawable(target.icon);
            }
        }
    }

    /**
     * Finds the row's children by fixed numeric ids rather than resource ids, so the item view
     * must give its children exactly these ids.
     */
    public static class ViewHolder {
        public final TextView titleView;
        public final TextView subtitleView;
        public final ImageView iconView;

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(2);
            subtitleView = (TextView) view.findViewById(3);
            iconView = (ImageView) view.findViewById(1);
        }
    }

    /**
     * Loads one target's icon on the Scheduler executor and stores it on the target itself, so
     * later binds reuse it. The null check skips the work when an earlier task for the same target
     * has already filled it.
     */
    public class IconLoadTask extends AsyncTask<ShareTarget, Void, ShareTarget> {

        @Override
        protected ShareTarget doInBackground(ShareTarget... params) {
            final ShareTarget info = params[0];
            if(info.icon == null){
                info.icon = loadAppIcon(info.resolveInfo);
            }
            return info;
        }

        @Override
        protected void onPostExecute(ShareTarget info) {
            // Refreshing the whole adapter makes every visible row rebind and pick up any newly
            // cached icons.
            getAdapter(ShareActivity.this).notifyDataSetChanged();
        }
    }
}
