package com.cydelix.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanChatUser;
import com.cydelix.db.dao.DaoChatUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SDK database (DatabaseManager over ORMLite): rows written through the DAOs read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {

    @Before
    public void setUp() {
        TangSdkApp.mAppContext = RuntimeEnvironment.getApplication();
        TangSdkApp.dbManager = null;
        DaoChatUser.instance = null;
    }

    @Test
    public void chatUserAvatarReadsBackBySender() {
        BeanChatUser user = new BeanChatUser();
        user.setSenderId(1024L);
        user.setImagePath("/avatars/1024.png");
        DaoChatUser.getInstance().insert(user);

        assertEquals("/avatars/1024.png", DaoChatUser.getInstance().queryImagePath(1024L));
        assertEquals("", DaoChatUser.getInstance().queryImagePath(2048L));
    }
}
