/*
 * Shows a network-disconnected screen inside the base toolbar layout, and the app bar's up button
 * closes it.
 */
package com.cydelix.tangmeeting.meeting;

import android.os.Bundle;

import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.AppBarNew;

public class NetDisconnectActivity extends BaseToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppBarNew appBar = this.findViewById(R.id.gnet_net_disconnect_appbar);
        appBar.setAppBarActionListener(new AppBarNew.AppBarActionListener() {
            @Override
            public void onUpButtonClicked() {
                // The up button only calls finish; it does not start any other screen.
                finish();
            }
        });
    }

    /**
     * The content and root layouts are handed to BaseToolbarActivity through these two overrides.
     */
    @Override
    public int getContentLayoutID() {
        return R.layout.activity_net_disconnect;
    }

    @Override
    public int getRootViewLayout() {
        return R.layout.gnet_base_toolbar_blue;
    }

    @Override
    public void initViewsAndEvents() {

    }

}
