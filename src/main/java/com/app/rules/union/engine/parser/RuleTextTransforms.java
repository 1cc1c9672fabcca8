package com.app.rules.union.engine.parser;

import com.obmebex.rules.sdk.core.model.Slot;
import com.app.rules.union.engine.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides a collection of static methods for transforming rules. This does not actually use a parser/
 * lexer, just Java string transforms
 */
public class RuleTextTransforms {

    /**
     * Replaces each [name] reference in the primary form with the referenced rule's primary form in
     * parentheses, then resolves the union form.
     */
    public static Slot<String> substituteReferences(Slot<String> pInputRule, Map<String, Slot<String>> rules) {
        Matcher matcher = Pattern.compile("\\[.*?]").matcher(pInputRule.primary);
        List<KeySpan> spans = new ArrayList<>();
        while (matcher.find()) {
            String lexiconName = matcher.group();
            KeySpan span = new KeySpan();
            // remove the [] brackets
            span.key = lexiconName.substring(1, lexiconName.length() - 1);
            span.start = matcher.start();
            span.end = matcher.end();
            spans.add(span);
        }
        // string manipulation needs to be done backwards so the spans are still relevant
        // as new boundaries are added
        StringBuilder result = new StringBuilder(pInputRule.primary);
        for(int i = spans.size(); i > 0; i--) {
            KeySpan nextSpan = spans.get(i - 1);
            Slot<String> rule = rules.get(nextSpan.key);
            if (rule != null) {
                result.replace(nextSpan.start, nextSpan.end, "(" + rule.primary + ")");
            }
        }
        Slot<String> retval = new Slot<>();
        retval.primary = result.toString();
        retval.union = pInputRule.union;
        // resolve the union form
        resolveInto(retval, rules);
        return retval;
    }

    /**
     * Replace all expressions of form a ~ b with a | b
     */
    public static String replaceTildes(String exp) {
        exp = exp.replace("~", "|");
        return exp;
    }

    /**
     * Expands the lexicon references of an expression with alternations and groups, dropping the
     * choices and groups whose lexicons have no union form.
     */
    public static String expandAlternation(String expression, Map<String, Slot<String>> rules) {
        StringBuilder retval = new StringBuilder();
        int lBrace = expression.indexOf("(");
        int rBrace = expression.indexOf(")");
        String recursiveContent;
        if(rBrace < lBrace) {
            // process the part closed by the first rBrace
            recursiveContent = expandAlternation(expression.substring(0, rBrace), rules);
            if(!StringUtil.isEmpty(recursiveContent)) {
                retval.append(recursiveContent);
                retval.append(")");
            }
            // need to add on the stuff between the rBrace and the lBrace
            if(retval.length() > 0) {
                retval.append(expression.substring(rBrace + 1, lBrace));
            }
            // now deal with everything after the lBrace
            recursiveContent = expandAlternation(expression.substring(lBrace + 1), rules);
            if(!StringUtil.isEmpty(recursiveContent)) {
                retval.append("(");
                retval.append(recursiveContent);
            }
        } else if(lBrace == -1) {
            // we don't have any opening braces
            String[] choices = expression.split("\\|");
            String choiceExpansion;
            for(String choice : choices) {
                choiceExpansion = substituteLexicons(choice, rules);
                if(!StringUtil.isEmpty(choiceExpansion)) {
                    retval.append("|");
                    retval.append(choiceExpansion);
                }
            }
            if(retval.length() > 0) {
                // remove the leading |
                retval.deleteCharAt(0);
            }
        } else {
            if(lBrace > 0) {
                // we have content to the left we need to deal with
                retval.append(expandAlternation(expression.substring(0, lBrace), rules));
            }
            recursiveContent = expandAlternation(expression.substring(lBrace + 1), rules);
            if(!StringUtil.isEmpty(recursiveContent)) {
                retval.append("(");
                retval.append(recursiveContent);
            }
        }
        return retval.toString();
    }

    /**
     * Replaces every negative lookbehind (?<!...) with .+? in the primary form. When there are any,
     * the union form keeps only the ";"-separated entries that contain one, with each lookbehind
     * turned into a plain group, and the result is marked as a union.
     */
    public static Slot<String> rewriteLookbehinds(String pInputRules) {
        Slot<String> retval = new Slot<>();
        Pattern matcher = Pattern.compile("\\(\\?<!.+?\\)");
        Matcher matcherInstance = matcher.matcher(pInputRules);
        List<KeySpan> spans = new ArrayList<>();
        String nextMatch;
        while (matcherInstance.find()) {
            nextMatch = matcherInstance.group();
            KeySpan span = new KeySpan();
            // keep only the lookbehind's body, wrapped in a group
            span.key = "(" + nextMatch.substring(4, nextMatch.length() - 1) + ")";
            span.start = matcherInstance.start();
            span.end = matcherInstance.end();
            spans.add(span);
        }
        // string manipulation needs to be done backwards so the spans are still relevant
        // as new boundaries are added
        StringBuilder nogs = new StringBuilder(pInputRules);
        KeySpan nextSpan;
        for(int i = spans.size(); i > 0; i--) {
            nextSpan = spans.get(i - 1);
            nogs.replace(nextSpan.start, nextSpan.end, ".+?");
        }
        retval.primary = nogs.toString();
        if(!spans.isEmpty()) {
            String[] subEntries = pInputRules.split(";");
            StringBuilder ngs = new StringBuilder();
            List<KeySpan> subEntrySpans = new ArrayList<>();
            // handle entries individually
            for (String entry : subEntries) {
                Matcher sub = matcher.matcher(entry);
                // wipe out all of the previous spans
                subEntrySpans.clear();
                String subGroup;
                while (sub.find()) {
                    subGroup = sub.group();
                    KeySpan span = new KeySpan();
                    // keep only the lookbehind's body, wrapped in a group
                    span.key = "(" + subGroup.substring(4, subGroup.length() - 1) + ")";
                    span.start = sub.start();
                    span.end = sub.end();
                    subEntrySpans.add(span);
                }
                // string manipulation needs to be done backwards so the spans are still relevant
                // as new boundaries are added
                StringBuilder entryBuffer = new StringBuilder(entry);
                for (int i = subEntrySpans.size(); i > 0; i--) {
                    nextSpan = subEntrySpans.get(i - 1);
                    entryBuffer.replace(nextSpan.start, nextSpan.end, nextSpan.key);
                }
                if(!subEntrySpans.isEmpty()) {
                    // if we actually rewrote the entry, mark the rule so it can be parsed as
                    // a union rule
                    retval.hasUnion = true;
                    ngs.append(";");
                    ngs.append(entryBuffer);
                }
            }
            if(ngs.length() > 0) {
                ngs.deleteCharAt(0);
            }
            retval.union = ngs.toString();
        } else {
            // there is no change between the two
            retval.union = nogs.toString();
        }
        return retval;
    }

    /**
     * Replaces lexicon references with their union forms; returns an empty string when none of the
     * referenced lexicons has a union form.
     */
    public static String substituteLexicons(String pInputRule, Map<String, Slot<String>> pLexiconMap) {
        String retval;
        List<KeySpan> spans = new ArrayList<>();
        String nextMatch;
        Matcher substMatcher = Pattern.compile("\\[.*?]").matcher(pInputRule);
        while (substMatcher.find()) {
            nextMatch = substMatcher.group();
            KeySpan span = new KeySpan();
            // remove the [] brackets
            span.key = nextMatch.substring(1, nextMatch.length() - 1);
            span.start = substMatcher.start();
            span.end = substMatcher.end();
            spans.add(span);
        }
        int expandedLexiconCount = 0;
        if(!spans.isEmpty()) {
            Slot<String> nextRule;
            for (KeySpan nextSpan : spans) {
                nextRule = pLexiconMap.get(nextSpan.key);
                if (nextRule != null) {
                    if(nextRule.hasUnion) {
                        expandedLexiconCount++;
                    }
                }
            }
        }
        StringBuilder nogers = new StringBuilder(pInputRule);
        if(expandedLexiconCount > 0) {
            Slot<String> nextRule;
            KeySpan nextSpan;
            for(int i = spans.size(); i > 0; i--) {
                nextSpan = spans.get(i - 1);
                nextRule = pLexiconMap.get(nextSpan.key);
                if (nextRule != null) {
                    nogers.replace(nextSpan.start, nextSpan.end, nextRule.union);
                }
            }

            retval = nogers.toString();
        } else {
            retval = "";
        }
        return retval;
    }

    /**
     * Resolves the lexicon references in the union form of a rule and marks whether the rule
     * has a union form at all.
     *
     * @param pInputRules the rule to resolve in place
     * @param pLexiconMap the current state of the lexicons
     */
    public static void resolveInto(Slot<String> pInputRules, Map<String, Slot<String>> pLexiconMap) {
        String shifter = pInputRules.union;
        Pattern matcher = Pattern.compile("\\[.*?]");
        Matcher substMatcher = matcher.matcher(shifter);
        String nextMatch;
        List<KeySpan> spans = new ArrayList<>();
        while (substMatcher.find()) {
            nextMatch = substMatcher.group();
            KeySpan span = new KeySpan();
            // remove the [] brackets
            span.key = nextMatch.substring(1, nextMatch.length() - 1);
            span.start = substMatcher.start();
            span.end = substMatcher.end();
            spans.add(span);
        }
        int expanded = 0;
        if(!spans.isEmpty()) {
            Slot<String> nextRule;
            for (KeySpan nextSpan : spans) {
                nextRule = pLexiconMap.get(nextSpan.key);
                if (nextRule != null) {
                    if(nextRule.hasUnion) {
                        expanded++;
                    }
                }
            }
        }
        StringBuilder nogger = new StringBuilder();
        pInputRules.hasUnion = true;
        if(expanded == 0) {
            // no referenced lexicon has a union form
            pInputRules.hasUnion = false;
        } else if(expanded == spans.size()) {
            // all lexicons were expandable
            nogger.append(shifter);
            int size = spans.size();
            Slot<String> nextRule;
            KeySpan nextSpan;
            for(int i = size; i > 0; i--) {
                nextSpan = spans.get(i - 1);
                nextRule = pLexiconMap.get(nextSpan.key);
                if (nextRule != null) {
                    nogger.replace(nextSpan.start, nextSpan.end, "(" + nextRule.union + ")");
                }
            }
        } else {
            // only some of the lexicons are expandable
            // check for single options expansion
            String[] split = shifter.split("\\|");
            if(split.length < 2) {
                // just expand any now expandable lexicons
                nogger.append(shifter);
                int size = spans.size();
                Slot<String> nextRule;
                KeySpan nextSpan;
                for (int i = size; i > 0; i--) {
                    nextSpan = spans.get(i - 1);
                    nextRule = pLexiconMap.get(nextSpan.key);
                    if (nextRule != null) {
                        nogger.replace(nextSpan.start, nextSpan.end, "(" + nextRule.union + ")");
                    }
                }
            } else {
                nogger.append(expandAlternation(shifter, pLexiconMap));
            }
        }
        pInputRules.union = nogger.toString();
    }

    /**
     * Removes numeric tags of the form <n> from a rule
     */
    public static String stripNumericTags(String pInputRule) {
        return pInputRule.replaceAll("<\\d+?>", "");
    }

    public static String replaceSemicolons(String pInputRule) {
        return pInputRule.replace(";", "|");
    }

    public static String stripAmpersands(String pInputRule) {
        return pInputRule.replaceAll("&", "");
    }

    /**
     * find ![ XX ] and replace its ! with .+?
     */
    public static String expandWildcards(String pInputRule) {
        Pattern matcher = Pattern.compile("!\\[.+]");
        Matcher substMatcher = matcher.matcher(pInputRule);
        String nextChunk;
        List<KeySpan> spans = new ArrayList<>();
        while (substMatcher.find()) {
            KeySpan span = new KeySpan();
            nextChunk = substMatcher.group();
            nextChunk = nextChunk.replace("!", ".+?");
            span.key = nextChunk;
            span.start = substMatcher.start();
            span.end = substMatcher.end();
            spans.add(span);
        }
        // string manipulation needs to be done backwards so the spans are still relevant
        // as new boundaries are added
        StringBuilder result = new StringBuilder(pInputRule);
        KeySpan nextSpan;
        for(int i = spans.size(); i > 0; i--) {
            nextSpan = spans.get(i - 1);
            result.replace(nextSpan.start, nextSpan.end, nextSpan.key);
        }
        return result.toString();
    }

    public static String fixEscapedUnicode(String pInputRule) {
        return pInputRule.replaceAll("\\\\\\\\\\\\\\\\[uU]", "\\\\u");
    }

    public static class KeySpan {
        public int start;
        public String key;
        public int end;
    }
}
