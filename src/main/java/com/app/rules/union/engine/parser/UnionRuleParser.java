package com.app.rules.union.engine.parser;

import android.text.TextUtils;

import com.textmodel.sdk.match.core.ModelMatcher;
import com.obmebex.rules.sdk.core.model.Bundle2;
import com.obmebex.rules.sdk.core.model.ConfigItem;
import com.obmebex.rules.sdk.core.model.KeyValue;
import com.obmebex.rules.sdk.core.model.ResourceIndex;
import com.obmebex.rules.sdk.core.model.Slot;
import com.obmebex.rules.sdk.core.model.Span;
import com.obmebex.rules.sdk.core.model.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for union rules
 */
public class UnionRuleParser {
    /**
     * Finds the matches of the item's pattern, minus those that its append pattern also matches.
     */
    public static List<Span> findMatchesWithExclusion(String text, ConfigItem item) {
        String curPattern = item.regex;
        List<Span> retval = findMatches(text, curPattern);
        if (!TextUtils.isEmpty(item.append)) {
            String curAppendPattern = item.append;
            List<Span> toRemove = findMatches(text, curAppendPattern);
            // remove excluded matches
            retval.removeAll(toRemove);
        }
        return retval;
    }

    public static List<Span> findMatches(String text, String curPattern) {
        Pattern p = Pattern.compile(curPattern);
        Matcher m = p.matcher(text);
        List<Span> retval = new ArrayList<>();
        Span nextSpan;
        while (m.find()) {
            nextSpan = new Span();
            nextSpan.text = m.group();
            nextSpan.start = m.start();
            nextSpan.end = m.end();
            retval.add(nextSpan);
        }
        return retval;
    }

    private Slot<String> resolveGroup(ResourceIndex holder) {
        Map<String, Slot<String>> curGroup = new HashMap<>(holder.slots);
        for (Map.Entry<String, Slot<String>> rule : holder.rules.entrySet()) {
            Slot<String> curRule = RuleTextTransforms.substituteReferences(rule.getValue(), curGroup);
            // use the rule key as a group key
            curGroup.put(rule.getKey(), curRule);
        }
        return RuleTextTransforms.substituteReferences(holder.mainRule, curGroup);
    }

    /**
     * constructs an unresolved group from a model; logs the failing expression and returns null
     * when one of the expressions cannot be parsed
     */
    private ResourceIndex buildGroup(Bundle2 pModel) {
        String errMsg = null;
        Slot<String> entityRule;
        entityRule = parseExpression(pModel.unionRule);
        if (entityRule != null) {
            // parse rules and group entities
            ResourceIndex croup;
            Slot<String> ruleContent;
            croup = new ResourceIndex();
            croup.mainRule = entityRule;
            for (KeyValue r : pModel.rules) {
                ruleContent = parseExpression(r.value);
                if (ruleContent != null) {
                    croup.rules.put(r.key, ruleContent);
                } else {
                    errMsg = r.key + " " + r.value;
                    break;
                }
            }
            if(errMsg == null) {
                // parse groups and store them separately
                for (Tag entityList : pModel.slots) {
                    ruleContent = parseExpression(entityList.lexicon);
                    if (ruleContent != null) {
                        croup.slots.put(entityList.name, ruleContent);
                    } else {
                        errMsg = entityList.name + " " + entityList.lexicon;
                        break;
                    }
                }
            }
            if(errMsg == null) {
                return croup;
            }
        } else {
            errMsg = pModel.modelName + " " + pModel.unionRule;
        }
        ModelMatcher.logError("10002", errMsg);
        return null;
    }

    /**
     * deserializes a model from its JSON form
     *
     * @param idQcUnionModelModel the model as JSON
     * @return the filled in model, or null if the JSON is malformed
     */
    public Bundle2 parseModel(String idQcUnionModelModel) {
        Bundle2 retval = null;
        try {
            JSONObject modelJavaJSON = new JSONObject(idQcUnionModelModel);
            retval = new Bundle2();
            retval.modelId = modelJavaJSON.getString("idQcUnionModelModel");
            retval.modelName = modelJavaJSON.getString("modelName");
            retval.status = modelJavaJSON.getString("status");
            retval.unionRule = modelJavaJSON.getString("unionRule");
            JSONArray ruleList, slotList;
            ruleList = new JSONArray(modelJavaJSON.getString("ruleList"));
            for(int i = 0; i < ruleList.length(); i++) {
                JSONObject item = new JSONObject(ruleList.getString(i));
                KeyValue rule = new KeyValue();
                rule.key = item.getString("ruleName");
                rule.value = item.getString("ruleExpression");
                retval.rules.add(rule);
            }
            slotList = new JSONArray(modelJavaJSON.getString("slotList"));
            for(int i = 0; i < slotList.length(); i++) {
                JSONObject item = new JSONObject(slotList.getString(i));
                Tag slot = new Tag();
                slot.name = item.getString("slotName");
                slot.lexicon = item.getString("slotLexicon");
                retval.slots.add(slot);
            }
        } catch(JSONException e) {
            ModelMatcher.logError("10006", e.getMessage());
            return null;
        }
        return retval;
    }

    /**
     * evaluates a model without keeping its unresolved group
     */
    public Slot<String> evaluate(Bundle2 model) {
        return evaluateWithGroup(model, null);
    }

    /**
     * evaluates a model; when a holder is given, it receives the unresolved group
     */
    public Slot<String> evaluateWithGroup(Bundle2 model, ResourceIndex holder) {
        Slot<String> retval = null;
        try {
            ResourceIndex customGroup = buildGroup(model);
            if(customGroup != null) {
                if(holder != null) {
                    holder.mainRule = customGroup.mainRule;
                    holder.rules = customGroup.rules;
                    holder.slots = customGroup.slots;
                }
                // resolve rules, groups, and finally the main rule
                retval = resolveGroup(customGroup);
            }
        } catch (Exception e) {
            ModelMatcher.logError("10002", e.getMessage());
        }
        return retval;
    }

    /**
     * Converts a union rule expression into its primary and union regular-expression forms.
     *
     * @param rule String that represents a union rule from a model.
     */
    public Slot<String> parseExpression(String rule) {
        rule = RuleTextTransforms.replaceTildes(rule);
        rule = RuleTextTransforms.stripAmpersands(rule);
        rule = RuleTextTransforms.expandWildcards(rule);
        rule = RuleTextTransforms.stripNumericTags(rule);
        Slot<String> retval = RuleTextTransforms.rewriteLookbehinds(rule);
        retval.primary = RuleTextTransforms.replaceSemicolons(retval.primary);
        retval.union = RuleTextTransforms.replaceSemicolons(retval.union);
        return retval;
    }

}
