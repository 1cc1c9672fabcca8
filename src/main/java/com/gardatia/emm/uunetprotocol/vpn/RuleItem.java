package com.gardatia.emm.uunetprotocol.vpn;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The VPN rules of one network: a default rule and per-app rules; an app without its own rule
 * follows the default.
 */
public class RuleItem {
    public final NetKey key;
    public Rule defRule = new Rule(false);
    public final Map<String, Rule> appRules = new LinkedHashMap<>();

    public RuleItem(NetKey key) {
        this.key = key;
    }

    public Rule getDefRule() {
        return defRule;
    }

    public Rule getAppRule(String app) {
        Rule rule = appRules.get(app);
        return rule != null ? rule : defRule;
    }

    public void setDefRule(boolean block) {
        defRule = new Rule(block);
    }

    public void setAppRule(String app, boolean block) {
        appRules.put(app, new Rule(block));
    }

    public static class Rule {
        public final boolean block;

        public Rule(boolean block) {
            this.block = block;
        }

        public boolean isBlock() {
            return block;
        }
    }
}
