/*
 * Chooser activity built on ResolverActivity. onCreate validates the intent in EXTRA_INTENT and
 * any EXTRA_INITIAL_INTENTS and adjusts send intents. It copies the a2upkg and a2upid extras onto
 * the target, then enables chooser mode and hands everything to init. Per-target extras from
 * EXTRA_REPLACEMENT_EXTRAS are kept in replacementExtras and are applied later through
 * getReplacementIntent.
 */
package com.gardatia.sandbox.controller.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.gardatia.sandboxsdk.R;

public class ChooserActivity extends ResolverActivity {

	public Bundle replacementExtras;
	
    /**
     * Send actions get MULTIPLE_TASK, plus NEW_DOCUMENT on Lollipop and later, so the chosen app
     * opens in its own task instead of this one.
     */
    private void prepareSendIntent(Intent intent) {
    	final String action = intent.getAction();
        if (Intent.ACTION_SEND.equals(action) ||
        		Intent.ACTION_SEND_MULTIPLE.equals(action)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			}
        }
    }
    
	@Override
	public Intent getReplacementIntent(String target, Intent running) {
		// Extras are looked up by the target string; when a bundle exists, the running intent is
		// copied before the extras are added, so the caller's intent is left unchanged.
		if (replacementExtras != null) {
			Bundle extras = replacementExtras.getBundle(target);
				
			if (extras != null) {
				running = new Intent(running);
				running.putExtras(extras);
				return running;
			}
		}
		
		return running;
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

    	final Intent intent = getIntent();

        // Missing extras become null and 0, and both are put on the target either way.
        String uupkg = intent.getStringExtra("a2upkg");
        int uupid = intent.getIntExtra("a2upid", 0);
        
        final String title;
        final Intent target;
        final Intent[] initialIntents;

        Parcelable targetParcelable = intent
                .getParcelableExtra(Intent.EXTRA_INTENT);

        if (!(targetParcelable instanceof Intent)) {
            Log.w("ChooserActivity", "Target is not an intent: "
                    + targetParcelable);
            finish();
            // Android requires super.onCreate even on an early exit, or the activity throws; null
            // is passed because nothing is restored.
            super.onCreate(null);
            return;
        }
        
        target = (Intent) targetParcelable;
        
        // Attempt to be more helpful: Fix special intents
        prepareSendIntent(target);
        
        // Pass other A2U properties to the chosen intent
        target.putExtra("a2upkg", uupkg);
        target.putExtra("a2upid", uupid);
        
        // Before Lollipop replacementExtras stays null, so getReplacementIntent returns intents
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        	replacementExtras = intent.getBundleExtra(
        			Intent.EXTRA_REPLACEMENT_EXTRAS);

        CharSequence titleCS = intent
                .getCharSequenceExtra(Intent.EXTRA_TITLE);

        // Default title only when none was supplied
        if (titleCS == null) {
        	title = getResources().getString(R.string.choose_activity);
        } else {
        	// When a title is supplied, titleCS carries it and the string title stays null.
        	title = null;
        }
            
        Parcelable[] pa = intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        
        if (pa != null) {
            initialIntents = new Intent[pa.length];
            
            for (int i = 0; i < pa.length; ++i) {
                // A single element that is not an Intent aborts the whole chooser instead of being
                // skipped.
                if (!(pa[i] instanceof Intent)) {
                    Log.w("ChooserActivity",
                            "Initial intent #" + i
                                    + " not an Intent: " + pa[i]);
                    finish();
                    super.onCreate(null);
                    return;
                }
                
                final Intent in = (Intent) pa[i];
                
                // Attempt to be more helpful: Fix special intents
                prepareSendIntent(in);
                
                initialIntents[i] = in;
            }
        } else {
            initialIntents = null;
        }

		setChooserMode(true);
		
		super.init(savedInstanceState,
                target,
                titleCS,
                title,
                initialIntents,
                null,
                false);
	}
}
