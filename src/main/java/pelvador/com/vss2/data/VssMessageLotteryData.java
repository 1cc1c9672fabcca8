package pelvador.com.vss2.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A lottery of the room (lottery_push, lottery_result_notice): its id and, with the result, its
 * winners.
 */
public class VssMessageLotteryData {
    public String lottery_id;
    public List<LotteryWinnersBean> lottery_winners = new ArrayList<>();

    public VssMessageLotteryData(JSONObject in) {
        lottery_id = in.optString("lottery_id");
        JSONArray array = in.optJSONArray("lottery_winners");
        for (int i = 0; array != null && i < array.length(); i++) {
            lottery_winners.add(new LotteryWinnersBean(array.optJSONObject(i)));
        }
    }

    public String getLottery_id() {
        return lottery_id;
    }

    public List<LotteryWinnersBean> getLottery_winners() {
        return lottery_winners;
    }

    /** One winner; self when it is the current user. */
    public static class LotteryWinnersBean {
        public String lottery_id;
        public String lottery_user_id;
        public String lottery_user_nickname;
        public boolean self;

        public LotteryWinnersBean(JSONObject in) {
            lottery_id = in.optString("lottery_id");
            lottery_user_id = in.optString("lottery_user_id");
            lottery_user_nickname = in.optString("lottery_user_nickname");
        }

        public String getLottery_id() {
            return lottery_id;
        }

        public String getLottery_user_id() {
            return lottery_user_id;
        }

        public String getLottery_user_nickname() {
            return lottery_user_nickname;
        }

        public void setSelf(boolean self) {
            this.self = self;
        }
    }
}
