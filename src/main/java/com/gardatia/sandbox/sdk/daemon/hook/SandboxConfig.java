/*
 * Parses a JSON document into a version number and per-version rules, and serves one list, or the
 * flags, for a requested level. Each rule holds activity names, integer ids, strings and a flags
 * int. Rules are keyed by their `verCode`, so of two rules with the same `verCode` the last one
 * parsed wins. `getRuleValue` prefers the rule matching the top-level version, and otherwise falls
 * back to whichever rule the HashMap iterates first.
 */
package com.gardatia.sandbox.sdk.daemon.hook;

import com.gardatia.sandbox.sdk.daemon.support.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SandboxConfig {

    public final String verKey = "ver";

    public final String loginKey = "login";

    public final String verCodeKey = "verCode";

    public final String activityKey = "activity";

    public final String idKey = "id";

    public final String strKey = "str";

    public final String flagsKey = "flags";

    /**
     * getRuleValue 使用的规则类型
     */
    public final int LEVEL_1 = 0x01;
    /**
     * Only `LEVEL_3` through `LEVEL_6` select a value; `LEVEL_1` and `LEVEL_2` fall through the
     * switch and return null.
     */
    public final int LEVEL_2 = 0x02;
    public final int LEVEL_3 = 0x03;
    public final int LEVEL_4 = 0x04;
    public final int LEVEL_5 = 0x05;
    public final int LEVEL_6 = 0x06;

    public int version = 0;

    public Map<Integer, LoginRule> rules = new HashMap<>();

    public int lastIndex = -1;

    public SandboxConfig(String jsonStr) {
        parse(jsonStr);
    }

    /**
     * A null string leaves version 0 and no rules. Malformed JSON is logged, and parsing stops at
     * the failing point, keeping the rules already added.
     */
    private void parse(String jsonStr) {
        if (jsonStr == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            if (object.has(verKey)) {
                version = object.getInt(verKey);
            }

            if (object.has(loginKey)) {
                JSONArray aLoginRule = object.getJSONArray(loginKey);
                for (int i = 0; i < aLoginRule.length(); i++) {
                    JSONObject loginObj = aLoginRule.getJSONObject(i);
                    LoginRule loginRule = new LoginRule();
                    loginRule.parse(loginObj);
                    // A rule without `verCode` is stored under 0, and a later rule with the same
                    // `verCode` replaces the earlier one.
                    rules.put(loginRule.getVerCode(), loginRule);
                }
            }
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }

    }

    /**
     * Returns the list or flags for the given level from the rule whose verCode is the version (from
     * one rule when none is), or null for any other level or when there are no rules.
     */
    public Object getRuleValue(int level) {
        Object value = null;
        try {
            // 从版本中获取规则
            LoginRule rule = rules.containsKey(version) ? rules.get(version) : rules.get(rules.keySet().iterator().next());

            // With an empty map, the fallback's `iterator().next()` throws
            // `NoSuchElementException`, which the catch turns into a null return.
            if (rule == null) {
                return value;
            }
            // For `{"ver":3,"login":[{"verCode":3,"activity":["a.Main"],"flags":1}]}`, level 3
            // returns the list `["a.Main"]` and level 6 returns `1`, boxed as an Integer.
            switch (level) {
                case LEVEL_3:
                    value = rule.getActivities();
                    break;
                case LEVEL_4:
                    value = rule.getIds();
                    break;
                case LEVEL_5:
                    value = rule.getStrs();
                    break;
                case LEVEL_6:
                    value = rule.getFlags();
                    break;
            }

        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
        return value;
    }

    /**
     * 主界面判断规则
     */
    public class LoginRule {
        public int verCode = 0;

        public ArrayList<String> activities = new ArrayList<>();

        public ArrayList<Integer> ids = new ArrayList<>();

        public ArrayList<String> strs = new ArrayList<>();

        public int flags = 0;

        /**
         * Only the enclosing `SandboxConfig.parse` creates rules.
         */
        private LoginRule() {
        }

        public int getVerCode() {
            return verCode;
        }

        /**
         * Every key is optional. A value of the wrong type stops parsing at that key, and fields
         * filled earlier are kept.
         */
        public void parse(JSONObject json) {
            try {
                if (json.has(verCodeKey)) {
                    verCode = json.getInt(verCodeKey);
                }

                if (json.has(activityKey)) {
                    JSONArray activityList = json.getJSONArray(activityKey);
                    for (int i = 0, len = activityList.length(); i < len; i++) {
                        activities.add(activityList.getString(i));
                    }
                }

                if (json.has(idKey)) {
                    JSONArray idList = json.getJSONArray(idKey);
                    for (int i = 0, len = idList.length(); i < len; i++) {
                        ids.add(idList.getInt(i));
                    }
                }

                if (json.has(strKey)) {
                    JSONArray strList = json.getJSONArray(strKey);
                    for (int i = 0, len = strList.length(); i < len; i++) {
                        strs.add(strList.getString(i));
                    }
                }

                if (json.has(flagsKey)) {
                    flags = json.getInt(flagsKey);
                }

            } catch (Throwable e) {
                DebugLog.logThrowable(e);
            }
        }

        public ArrayList<String> getActivities() {
            return activities;
        }

        public ArrayList<Integer> getIds() {
            return ids;
        }

        public ArrayList<String> getStrs() {
            return strs;
        }

        public int getFlags() {
            return flags;
        }
    }

}
