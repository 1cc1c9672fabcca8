// Stand-in for the meetservice's satisfaction survey page (<meetservice>/survey/satisfaction.html), web
// content of the SDK's servers that can't be had; Robolectric's WebView runs no script. It plays
// the page's script against the bridge the survey screen adds to its WebView as "nativeObj" (only the
// @JavascriptInterface methods, as a WebView allows): it reads the base data (getSurveyData), sends it with
// the user's answers to the server the data names ("domain" + /statis/feedback, action "commit"), and then
// tells the screen it closed (onClose {"isSatisfied":1|0}).
package com.cydelix.tangmeeting.survey;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SatisfactionPage {
    private final Object nativeObj;

    public SatisfactionPage(Object nativeObj) {
        this.nativeObj = nativeObj;
    }

    /**
     * The user answers and presses send: whether satisfied, the reasons ticked, and whether a person
     * should call back. Returns the server's status (0 = kept).
     */
    public int submit(boolean satisfied, int[] reasons, boolean callBack) throws Exception {
        JsonObject data = JsonParser.parseString((String) call("getSurveyData")).getAsJsonObject();
        JsonObject answer = data.getAsJsonObject("giveWebData");
        answer.addProperty("action", "commit");
        JsonObject info = answer.getAsJsonObject("surveyInfo");
        info.add("evaluateType", new Gson().toJsonTree(reasons));
        info.addProperty("manualService", callBack ? 1 : 0);
        HttpURLConnection http = (HttpURLConnection) new URL(data.get("domain").getAsString() + "/statis/feedback").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(answer.toString().getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        call("onClose", "{\"isSatisfied\":" + (satisfied ? 1 : 0) + "}");
        return JsonParser.parseString(reply).getAsJsonObject().get("status").getAsInt();
    }

    private Object call(String name, Object... args) throws Exception {
        for (Method m : nativeObj.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
                return m.invoke(nativeObj, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
