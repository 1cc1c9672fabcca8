package com.sellelor.interaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.sellelor.common.mvvm.provider.ContextProvider;
import com.sellelor.interaction.ui.MainActivity;
import com.sellelor.interaction.ui.dialog.ResultDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The interaction module's demo program (start command: mvn -q test -Dtest=InteractionDemo): its own
 * Application, then its MainActivity; the demo's button opens the sample result dialog, whose texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class InteractionDemo {
    @Test
    public void demoShowsResultDialog() {
        ContextProvider.INSTANCE.attachContext(RuntimeEnvironment.getApplication());
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        demo.findViewById(R.id.text_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ResultDialog dialog = (ResultDialog) demo.getSupportFragmentManager().findFragmentByTag("ResultDialog");
        String main = ((TextView) dialog.requireView().findViewById(R.id.gnet_result_title_main)).getText().toString();
        String secondary = ((TextView) dialog.requireView().findViewById(R.id.gnet_result_title_secondary)).getText().toString();
        String action = ((TextView) dialog.requireView().findViewById(R.id.gnet_result_action_txt)).getText().toString();
        System.out.println("InteractionDemo: result dialog shows [" + main + "] [" + secondary + "] [" + action + "]");
        assertEquals("恭喜你中奖啦", main);
        assertEquals("联系主持人", action);
    }
}
