package com.sellelor.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellelor.interaction.ui.RedPacketActivity;
import com.sellelor.interaction.ui.dialog.ResultDialog;
import com.sellelor.interaction.ui.dialog.exam.StartDialog;
import com.sellelor.interaction.ui.dialog.prize.PrizeStartDialog;
import com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment;
import com.sellelor.interaction.ui.dialog.sign.SignDialog;
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment;
import com.sellelor.interaction.data.StopSurveyReq;
import com.sellelor.interaction.vm.InteractionViewModel;
import com.sellelor.interaction.vm.SignViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import kotlin.Unit;

/** A participant's interactions in a meeting and a host's red packet, against the interaction server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InteractionTest extends InteractionHarness {

    static JsonObject question(int type, String title, int[] right, String... options) {
        JsonObject q = new JsonObject();
        q.addProperty("title", title);
        q.addProperty("questionType", type);
        q.add("options", JsonParser.parseString(new com.google.gson.Gson().toJson(options)));
        q.add("right", JsonParser.parseString(new com.google.gson.Gson().toJson(right)));
        return q;
    }

    /** The texts of the toast on screen. */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : t.getView() == null ? String.valueOf(ShadowToast.getTextOfLatestToast()) : texts(t.getView());
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static <T extends View> T find(View root, int id) {
        return root.findViewById(id);
    }

    /** A user's tap: the module lets through one click each half second. */
    static void tap(View view) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /** Waits for the vote dialog, picks the option at the given place and submits. */
    static void vote(int option) throws InterruptedException {
        answer(InteractionVoteDialogFragment.Companion::getVoteInstance, option);
    }

    /** The same on the dialog the supplier names (votes and questions have one each). */
    static void answer(java.util.function.Supplier<InteractionVoteDialogFragment> dialog, int option) throws InterruptedException {
        await("vote dialog", () -> dialog.get() != null && dialog.get().isResumed());
        View sheet = dialog.get().requireView();
        await("options", () -> sheet.findViewById(R.id.option_list) != null
                && ((RecyclerView) sheet.findViewById(R.id.option_list)).getChildCount() > 0);
        tap(((RecyclerView) find(sheet, R.id.option_list)).getChildAt(option));
        tap(find(sheet, R.id.portrait_submit));
    }

    @Test
    public void voteIsAnsweredOnceWhileOpen() throws Exception {
        JsonObject survey = server.startSurvey(CONF, 2, "Lunch", json(user("99", "Host")),
                question(1, "Where shall we eat?", new int[0], "Noodles", "Pizza"));
        long id = survey.get("surveyId").getAsLong();
        RealInteraction.INSTANCE.queryInteraction();
        vote(1);
        await("answer kept", () -> server.answers(id).containsKey("11"));
        assertEquals(1, server.answers(id).get("11").getAsJsonArray("answerList").get(0).getAsJsonObject()
                .getAsJsonArray("answerIndex").get(0).getAsInt());
        await("vote success", () -> toast().equals("Vote submitted"));
        // the vote stays current, so it opens again: a second answer is refused
        vote(0);
        await("second answer asked", () -> server.requests().stream().filter(r -> r.endsWith("answer")).count() == 2);
        assertEquals(1, server.survey(id).get("answerCount").getAsInt());
    }

    @Test
    public void questionAnsweredRightIsScored() throws Exception {
        long id = server.startSurvey(CONF, 1, "Quiz", json(user("99", "Host")),
                question(1, "Two and two?", new int[]{1}, "Three", "Four")).get("surveyId").getAsLong();
        RealInteraction.INSTANCE.queryInteraction();
        answer(InteractionVoteDialogFragment.Companion::getQuestionInstance, 1);
        await("right toast", () -> toast().equals("Right answer!"));
        assertEquals(1, server.answers(id).get("11").getAsJsonArray("answerList").get(0).getAsJsonObject().get("right").getAsInt());
        assertEquals(100, server.survey(id).get("rightRate").getAsInt());
    }

    @Test
    public void closedVoteRefusesTheAnswer() throws Exception {
        long id = server.startSurvey(CONF, 2, "Lunch", json(user("99", "Host")),
                question(1, "Where shall we eat?", new int[0], "Noodles", "Pizza")).get("surveyId").getAsLong();
        RealInteraction.INSTANCE.queryInteraction();
        await("vote dialog", () -> InteractionVoteDialogFragment.Companion.getVoteInstance() != null);
        new InteractionViewModel().stopSurvey(new StopSurveyReq(id, user("99", "Host")));
        await("closed", () -> server.survey(id).get("surveyState").getAsInt() == 2);
        vote(0);
        await("refused", () -> toast().equals("the survey has been closed"));
        assertTrue(server.answers(id).isEmpty());
    }

    @Test
    public void signInIsKeptByTheServer() throws Exception {
        long id = server.startSign(CONF, "Morning", 60, json(user("99", "Host"))).get("signId").getAsLong();
        RealInteraction.INSTANCE.queryInteraction();
        await("sign dialog", () -> SignDialog.Companion.getInstance() != null && SignDialog.Companion.getInstance().isResumed());
        tap(find(SignDialog.Companion.getInstance().requireView(), R.id.gnet_result_action_txt));
        await("signed", () -> server.signed(id).contains("11"));
        await("signed toast", () -> toast().equals("Signed in"));
        assertTrue(SignViewModel.Companion.isSigned(id));
    }

    @Test
    public void prizeDrawShowsTheWinner() throws Exception {
        String prize = server.startPrize(CONF, "Headphones", 1, json(user("99", "Host"))).get("prizeId").getAsString();
        RealInteraction.INSTANCE.queryInteraction();
        await("prize dialog", () -> PrizeStartDialog.Companion.getInstance() != null && PrizeStartDialog.Companion.getInstance().isResumed());
        server.draw(prize, json(user("11", "Ada")));
        RealInteraction.INSTANCE.queryInteraction();
        await("result", () -> meeting.getSupportFragmentManager().findFragmentByTag("ResultDialog") != null);
        View result = ((ResultDialog) meeting.getSupportFragmentManager().findFragmentByTag("ResultDialog")).requireView();
        assertEquals("You won Headphones", ((TextView) find(result, R.id.gnet_result_title_secondary)).getText().toString());
    }

    @Test
    public void hostPaysRedPacketThenItIsTakenOnce() throws Exception {
        host = true;
        join(user("99", "Host"));
        RedPacketActivity form = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.packet_count_edit)).setText("1");
        ((EditText) form.findViewById(R.id.packet_price_edit)).setText("5");
        tap(form.findViewById(R.id.send_packet_button));
        await("unpaid", () -> toast().equals("The red packet balance is not enough"));
        assertTrue(server.packets().isEmpty());
        server.setPayment((customer, amount) -> amount == 500);
        tap(form.findViewById(R.id.send_packet_button));
        await("sent", form::isFinishing);
        assertEquals(500, server.packets().get(0).get("totalAmount").getAsLong());
        String message = sentMessages.get(0);

        host = false;
        for (String me : new String[]{"11", "12"}) {
            join(user(me, "User " + me));
            RealInteraction.INSTANCE.dispatchChatRoomCustomMessage("99", message, false);
            await("packet list", () -> RedPacketListDialogFragment.Companion.getInstance() != null
                    && RedPacketListDialogFragment.Companion.getInstance().isResumed()
                    && RedPacketListDialogFragment.Companion.getInstance().requireView().findViewById(R.id.portrait_open_packet) != null);
            long grabs = server.requests().stream().filter(r -> r.endsWith("grab")).count();
            tap(RedPacketListDialogFragment.Companion.getInstance().requireView().findViewById(R.id.portrait_open_packet));
            await("grab " + me, () -> server.requests().stream().filter(r -> r.endsWith("grab")).count() > grabs);
            RealInteraction.INSTANCE.clearAllStatus();
            shadowOf(Looper.getMainLooper()).idle();
        }
        JsonObject order = server.packets().get(0);
        assertEquals(1, order.getAsJsonArray("childOrders").size());
        assertEquals("11", order.getAsJsonArray("childOrders").get(0).getAsJsonObject().get("receiverTempId").getAsString());
        assertEquals(2, server.requests().stream().filter(r -> r.endsWith("grab")).count());
    }

    @Test
    public void normalPacketSendsEachAmountTimesCount() throws Exception {
        host = true;
        join(user("99", "Host"));
        server.setPayment((customer, amount) -> true);
        RedPacketActivity form = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.packet_count_edit)).setText("3");
        ((EditText) form.findViewById(R.id.packet_price_edit)).setText("5");
        assertEquals("15", ((TextView) form.findViewById(R.id.total_price)).getText().toString());
        tap(form.findViewById(R.id.send_packet_button));
        await("sent", form::isFinishing);
        assertEquals(1500, server.packets().get(0).get("totalAmount").getAsLong());
    }

    @Test
    public void startPromptOutlivesTheScreensRecreation() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class);
        screen.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        screen.setup();
        new StartDialog.Builder().setContent("Exam").build(() -> Unit.INSTANCE, () -> Unit.INSTANCE)
                .show(screen.get().getSupportFragmentManager(), "5");
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("5") instanceof StartDialog);
    }

    @Test
    public void newHostIsNotShownTheVoteAgain() throws Exception {
        server.startSurvey(CONF, 2, "Lunch", json(user("99", "Host")),
                question(1, "Where shall we eat?", new int[0], "Noodles", "Pizza"));
        RealInteraction.INSTANCE.queryInteraction();
        await("vote dialog", () -> InteractionVoteDialogFragment.Companion.getVoteInstance() != null
                && InteractionVoteDialogFragment.Companion.getVoteInstance().isResumed());
        host = true;
        RealInteraction.INSTANCE.onHostChanged("99", "11");
        shadowOf(Looper.getMainLooper()).idle();
        InteractionVoteDialogFragment vote = InteractionVoteDialogFragment.Companion.getVoteInstance();
        assertTrue(vote == null || !vote.isAdded());
    }

    @Test
    public void packetFormIsFreedWhenTheServerCannotBeReached() throws Exception {
        host = true;
        join(user("99", "Host"));
        RedPacketActivity form = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.packet_count_edit)).setText("1");
        ((EditText) form.findViewById(R.id.packet_price_edit)).setText("5");
        server.stop();
        tap(form.findViewById(R.id.send_packet_button));
        form.getSupportFragmentManager().executePendingTransactions();
        assertTrue(form.getSupportFragmentManager().findFragmentByTag("gnet_loading") != null);
        await("loading hidden", () -> form.getSupportFragmentManager().findFragmentByTag("gnet_loading") == null);
    }
}
