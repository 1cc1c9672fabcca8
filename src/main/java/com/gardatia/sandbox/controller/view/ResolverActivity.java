package com.gardatia.sandbox.controller.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.gardatia.sandbox.controller.control.ImplicitIntentHandler;
import com.gardatia.sandbox.controller.control.ImplicitIntentHandler.ShareTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * The sandbox's resolver screen (ChooserActivity is its chooser mode): the initial intents, then the
 * activities the intent may go to under the calling app's policy (ImplicitIntentHandler, caller in the
 * intent's a2upkg), listed in a ResolverView; the one picked is started and the screen closes.
 */
public class ResolverActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
    public boolean chooserMode;
    public final List<ShareTarget> targets = new ArrayList<>();
    public ResolverView resolverView;

    public void setChooserMode(boolean chooserMode) {
        this.chooserMode = chooserMode;
    }

    /** The intent started for the target package picked. */
    public Intent getReplacementIntent(String target, Intent running) {
        return running;
    }

    public void init(Bundle savedInstanceState, Intent intent, CharSequence title, String defaultTitle,
                     Intent[] initialIntents, List<ResolveInfo> rList, boolean alwaysUseOption) {
        super.onCreate(savedInstanceState);
        if (initialIntents != null) {
            for (Intent initial : initialIntents) {
                ActivityInfo info = initial.resolveActivityInfo(getPackageManager(), 0);
                if (info != null) {
                    ResolveInfo ri = new ResolveInfo();
                    ri.activityInfo = info;
                    targets.add(new ShareTarget(initial, ri, ri.loadLabel(getPackageManager()), null));
                }
            }
        }
        ImplicitIntentHandler handler = new ImplicitIntentHandler();
        handler.query(this, intent.getStringExtra("a2upkg"), intent.getAction(), intent);
        targets.addAll(handler.getShareTargets());

        resolverView = new ResolverView(this);
        setContentView(resolverView);
        resolverView.getTitle().setText(title != null ? title : defaultTitle);
        resolverView.getEmpty().setVisibility(targets.isEmpty() ? View.VISIBLE : View.GONE);
        resolverView.getResolverList().setAdapter(new ArrayAdapter<ShareTarget>(this, 0, targets) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ListItemView row = view instanceof ListItemView ? (ListItemView) view : new ListItemView(getContext());
                ShareTarget target = getItem(position);
                row.getText1().setText(target.label);
                row.getImageView().setImageDrawable(target.resolveInfo.loadIcon(getPackageManager()));
                return row;
            }
        });
        resolverView.getResolverList().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareTarget target = targets.get(position);
        startActivity(getReplacementIntent(target.resolveInfo.activityInfo.packageName, target.intent));
        finish();
    }
}
