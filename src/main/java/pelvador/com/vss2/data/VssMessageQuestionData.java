package pelvador.com.vss2.data;

import org.json.JSONObject;

/**
 * A question of the room's Q&A (question_answer_create, question_answer_commit): who asked what and
 * when, and its answer, if any (open to all when is_open is "1").
 */
public class VssMessageQuestionData {
    public int id;
    public String join_id;
    public String nick_name;
    public String avatar;
    public String content;
    public String created_at;
    public String type;
    public AnswerBean answer;

    public VssMessageQuestionData(JSONObject in) {
        id = in.optInt("id");
        join_id = in.optString("join_id");
        nick_name = in.optString("nick_name");
        avatar = in.optString("avatar");
        content = in.optString("content");
        created_at = in.optString("created_at");
        type = in.optString("type");
        JSONObject a = in.optJSONObject("answer");
        if (a != null) {
            answer = new AnswerBean(a);
        }
    }

    public int getId() {
        return id;
    }

    public String getJoin_id() {
        return join_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getType() {
        return type;
    }

    public AnswerBean getAnswer() {
        return answer;
    }

    public static class AnswerBean extends VssMessageQuestionData {
        public String is_open;

        public AnswerBean(JSONObject in) {
            super(in);
            is_open = in.optString("is_open");
        }

        public String getIs_open() {
            return is_open;
        }
    }
}
