/*
 * Turns JSON occlusion settings into OcclusionRule lists and hands them to an
 * OcclusionRegistry.Queue. The static helpers read rule objects: buildBlur and buildOverlay build
 * one UXCamOcclusion from a screen list and flags, the parse methods collect "screens" arrays and
 * pass the occlusion to ScreenUtils.buildOcclusionFilters, and fingerprintRules reduces a rule
 * list to sorted strings. For a dashboard rule array, applyRules compares that fingerprint with
 * the last applied set, and resets the queue and enqueues a RuleBindingTask only on a change.
 * applyConfig always resets the queue, then enqueues one task for each configured part.
 */
package unnamed;

import com.uxcam.screenaction.log.Verbose;
import com.uxcam.screenshot.model.UXCamBlur;
import com.uxcam.screenshot.model.UXCamOccludeAllTextFields;
import com.uxcam.screenshot.model.UXCamOcclusion;
import com.uxcam.screenshot.model.UXCamOverlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one of two variants: 0 is a set of JSON configuration values,
 * 1 applies occlusion configuration through an {@link OcclusionRegistry.Queue}.
 * In variant 0 the fields hold explicitNulls, prettyPrintIndent,
 * classDiscriminator, useAlternativeNames and classDiscriminatorMode.
 */
public final class OcclusionConfigApplier {

    /**
     * Selected by the constructor, never changed: 0 for the no-argument constructor, 1 for the
     * queue one. toString and the apply methods depend on it.
     */
    public final int variant;
    /**
     * In variant 1, true once applyRules has applied a set; applyConfig sets it back to false, so
     * the next applyRules cannot take the unchanged-fingerprint shortcut.
     */
    public boolean applied;
    /**
     * The queue in variant 1 and a String in variant 0; the apply methods cast it without
     * checking.
     */
    public final Object coordinator;
    /**
     * In variant 1, a copy of the rule list that applyRules last applied, used as the base for the
     * fingerprint comparison.
     */
    public Object lastRules;
    /**
     * Both apply methods reset this field and secondaryRules to false and an empty list; variant 0
     * uses them for configuration values.
     */
    public boolean secondaryApplied;
    public Object secondaryRules;

    public OcclusionConfigApplier(OcclusionRegistry.Queue planGate) {
        variant = 1;
        // Both lists start empty and applied starts false, so the first applyRules always resets
        // the queue and enqueues its rules.
        secondaryRules = lastRules = Collections.EMPTY_LIST;
        this.coordinator = planGate;
    }

    /**
     * Reuses the fields for configuration values, which toString casts back: coordinator and
     * lastRules must stay Strings and secondaryRules a ClassDiscriminatorMode. Only variant 1
     * instances can call applyRules or applyConfig, since both cast coordinator to the queue.
     */
    public OcclusionConfigApplier() {
        variant = 0;
        ClassDiscriminatorMode mode = ClassDiscriminatorMode.POLYMORPHIC;
        applied = true;
        coordinator = "    ";
        lastRules = "type";
        secondaryApplied = true;
        secondaryRules = mode;
    }

    public static UXCamBlur buildBlur(JSONObject jsonObject, ArrayList<String> screens,
                                      boolean standByStreaming, boolean android13AndAbove) throws JSONException {
        // getJSONObject throws JSONException if the rule has no "config" object; a missing
        // "radius" gives 10.
        JSONObject jsonConfig = jsonObject.getJSONObject("config");
        int radius = jsonConfig.optInt("radius", 10);

        BlurConfigBuilder builder = new BlurConfigBuilder();
        builder.blurRadius = radius;
        // Software blur is chosen only below Android 13.
        builder.softwareBlur = !android13AndAbove;

        // Screens are set only when the list is non-empty; a null or empty list leaves the
        // builder's own value, as happens for the default rule in applyRules.
        if(screens!= null && !screens.isEmpty()){
            builder.screens = screens;
        }

        // standByStreaming needs both the flag and at least one screen; with screens null it is
        // left as the builder set it.
        if(standByStreaming && screens != null && !screens.isEmpty()){
            builder.standByStreaming = true;
        }

        return new UXCamBlur(builder, null);
    }

    public static UXCamOverlay buildOverlay(ArrayList<String> screens,
                                            boolean standByStreaming, boolean android13AndAbove) {
        OverlayBuilder overlayBuilder = new OverlayBuilder();
        overlayBuilder.softwareBlur = !android13AndAbove;

        // Unlike buildBlur, an empty non-null list is still set as occludeOnScreens; only null is
        // skipped.
        if(screens != null){
            overlayBuilder.occludeOnScreens = screens;
        }

        if(standByStreaming && screens != null && !screens.isEmpty()){
            overlayBuilder.standByStreaming = true;
        }

        return overlayBuilder.build();
    }


    /**
     * Computes a sorted fingerprint list from a list of occlusion rules.
     * The fingerprint captures rule source, kind properties and screen scope.
     */
    public static ArrayList<String> fingerprintRules(List<OcclusionRule> rules) {
        // Each rule becomes "source|kindTag|scopeTag" and the list is sorted, so two lists holding
        // the same rules in another order give equal results; duplicates are kept. Example: a
        // ScreenRule for screen "Home" with a BlurKind of radius 10 yields its source, "|", the
        // kind's type, ":radius=10:gestures=", the gestures value, then "|screen:Home". Properties
        // left out of these tags do not count as a change in applyRules.
        ArrayList<String> fingerprints = new ArrayList<>();
        for (OcclusionRule rule : rules) {
            String scopeTag;
            if (rule instanceof ScreenRule) {
                ScreenRule screenRule = (ScreenRule) rule;
                scopeTag = "screen:" + screenRule.screen.name;
            } else if (rule instanceof DefaultRule) {
                DefaultRule defaultRule = (DefaultRule) rule;
                List<String> screenNames = new ArrayList<>();
                for (ScreenName sn : (Set<ScreenName>) defaultRule.screens) {
                    screenNames.add(sn.name);
                }
                // Sorted so that the set's iteration order does not change the fingerprint.
                Collections.sort(screenNames);
                scopeTag = "default:" + screenNames;
            } else {
                scopeTag = "unknown";
            }

            String kindTag;
            Typed kind = rule.getKind();
            if (kind instanceof BlurKind) {
                BlurKind bk = (BlurKind) kind;
                kindTag = bk.type + ":radius=" + bk.radius + ":gestures=" + bk.gestures;
            } else if (kind instanceof OverlayKind) {
                OverlayKind ok = (OverlayKind) kind;
                kindTag = ok.type + ":color=" + ok.color + ":gestures=" + ok.gestures;
            } else if (kind instanceof AiTextOcclusion) {
                AiTextOcclusion aito = (AiTextOcclusion) kind;
                kindTag = aito.type + ":language=" + aito.language;
            } else {
                // Any other kind is told apart by its type alone.
                kindTag = kind.getType().toString();
            }

            fingerprints.add(rule.getSource() + "|" + kindTag + "|" + scopeTag);
        }
        Collections.sort(fingerprints);
        return fingerprints;
    }

    /**
     * Builds occlusion rules from an occludeTextFields rule configuration.
     * Screen scoping is collected from the "screens" arrays of the given objects.
     */
    public static List<OcclusionRule> parseTextFieldRules(JSONObject rule, ArrayList<JSONObject> screenNames) {
        // A missing "rule" key yields "", which matches nothing and gives an empty list.
        String ruleName = rule.optString("rule", "");

        if(ruleName.equals("occludeTextFields")){
            if (screenNames.isEmpty()) {
                // No screen objects: rule with an empty screen set
                return Collections.<OcclusionRule>singletonList(new DefaultRule(
                    OcclusionSource.API,
                    OcclusionDefaults.DEFAULT,
                    Collections.<ScreenName>emptySet()
                ));
            }

            // The LinkedHashSet merges the screens of all objects, dropping repeated names and
            // keeping first-seen order. Example: objects with ["A","B"] and ["B","C"] give A, B,
            // C.
            Set<ScreenName> screenNameSet = new LinkedHashSet<>();
            for(JSONObject screenNameObject: screenNames){
                screenNameSet.addAll(parseScreens(screenNameObject));
            }
            DefaultRule defaultRule = new DefaultRule(
                    OcclusionSource.API,
                    OcclusionDefaults.DEFAULT,
                    screenNameSet
            );
            return Collections.<OcclusionRule>singletonList(defaultRule);
        }
        else {
            return Collections.<OcclusionRule>emptyList();
        }
    }

    /**
     * Builds occlusion rules from an occlude/blur rule configuration,
     * scoped to the screens listed in the given objects.
     */
    public static List<OcclusionRule> parseOcclusions(JSONObject rule, ArrayList<JSONObject> screenNames, boolean android13AndAbove) throws JSONException {
        // A missing "rule" key is read as "occlude"; names other than "occlude" and "blur" give an
        // empty list.
        String ruleName = rule.optString("rule", "occlude");
        UXCamOcclusion uxCamOcclusion = null;

        ArrayList<String> screenNamesList = new ArrayList<>();
        // Screens from all objects are gathered in order with repeats kept; entries that getString
        // rejects are printed and skipped.
        for (JSONObject screenNameObject : screenNames) {
            JSONArray screens = screenNameObject.optJSONArray("screens");
            if (screens != null) {
                for (int i = 0; i < screens.length(); i++) {
                    try {
                        screenNamesList.add(screens.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if(ruleName.equals("occlude")){
            // Both branches pass standByStreaming true, so the rule gets it whenever at least one
            // screen was found.
            uxCamOcclusion = buildOverlay(screenNamesList, true, android13AndAbove);
        }

        else if(ruleName.equals("blur")){
            // buildBlur reads "config" from this rule object, so a blur rule without it throws out
            // of this method.
            uxCamOcclusion = buildBlur(rule, screenNamesList, true, android13AndAbove);
        }

        if(uxCamOcclusion != null){
            return ScreenUtils.buildOcclusionFilters(uxCamOcclusion, OcclusionSource.API);
        }
        else {
            return Collections.<OcclusionRule>emptyList();
        }
    }

    /**
     * A missing "screens" array gives an empty set; entries that getString rejects are printed and
     * skipped.
     */
    public static LinkedHashSet<ScreenName> parseScreens(JSONObject screenNameObject){
        LinkedHashSet<ScreenName> screenNames = new LinkedHashSet<>();
        JSONArray screens = screenNameObject.optJSONArray("screens");
        if (screens != null) {
            for (int i = 0; i < screens.length(); i++) {
                try {
                    screenNames.add(new ScreenName(screens.getString(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return screenNames;
    }

    public static List<OcclusionRule> parseRuleOcclusions(JSONObject rule, boolean android13AndAbove) throws JSONException {
        String ruleName = rule.optString("rule", "occlude");
        UXCamOcclusion uxCamOcclusion = null;
        ArrayList<String> screenNames = new ArrayList<>();

        // Screens come from the rule's own "screens" array rather than from separate objects as in
        // parseOcclusions, and each one is logged under the occlusion tag.
        JSONArray screens = rule.optJSONArray("screens");
        if (screens != null) {
            for (int i = 0; i < screens.length(); i++) {
                try {
                    String screenName = screens.getString(i);
                    Verbose.i(new SessionLogMessage(screenName, 13), Verbose.LogTag.OCCLUSION);
                    screenNames.add(screenName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if(ruleName.equals("occlude")){
            // standByStreaming is false here, unlike on the default-rule paths.
            uxCamOcclusion = buildOverlay(screenNames, false, android13AndAbove);
        }

        else if(ruleName.equals("blur")){
            uxCamOcclusion = buildBlur(rule, screenNames, false, android13AndAbove);
        }

        if(uxCamOcclusion != null){
            return ScreenUtils.buildOcclusionFilters(uxCamOcclusion, OcclusionSource.API);
        }
        else {
            return Collections.<OcclusionRule>emptyList();
        }
    }


    /**
     * Apply occlusion rules using the dashboard rule array format.
     * A new rule set replaces the previous one unless its fingerprint is unchanged.
     *
     * @param rules  Array of dashboard rule objects
     */
    public void applyRules(JSONArray rules, boolean android13AndAbove) {
        // Throws ClassCastException for a variant 0 instance; this happens before the try block,
        // so it is not caught below.
        OcclusionRegistry.Queue gate = (OcclusionRegistry.Queue) coordinator;
        ArrayList<JSONObject> screenRules = new ArrayList<>();
        List<OcclusionRule> occlusionRules = new ArrayList<>();

        try {
            JSONObject defaultRule = null;

            for(int i=0; i< rules.length(); i++){
                // Each entry is parsed again from its text, so an entry may be a JSONObject or a
                // JSON string; a non-object entry throws and is caught below.
                JSONObject rule = new JSONObject(rules.get(i).toString());
                boolean isDefault = rule.optBoolean("isDefault", false);
                // If several entries are marked default, the last one is used.
                if(isDefault){
                    defaultRule = rule;
                }
                else{
                    String ruleName = rule.optString("rule", "");
                    // Record rules add no occlusion of their own; their screens scope the default
                    // rule.
                    if("record".equals(ruleName)){
                        screenRules.add(rule);
                    }
                    else {
                        occlusionRules.addAll(parseRuleOcclusions(rule, android13AndAbove));
                    }
                }
            }

            if(defaultRule != null){
                // Example: [{"rule":"record","screens":["A"]},
                // {"isDefault":true,"rule":"blur","config":{"radius":5}}] skips this branch and
                // builds the blur with screens ["A"], radius 5 and standByStreaming true; without
                // the record entry, the blur is built with no screens.
                if(screenRules.isEmpty()){
                    List<OcclusionRule> filters = Collections.<OcclusionRule>emptyList();
                    String ruleName = defaultRule.optString("rule", "occlude");
                    UXCamOcclusion uxCamOcclusion = null;
                    if(ruleName.equals("occlude")){
                        uxCamOcclusion = buildOverlay(null, true, android13AndAbove);
                    }
                    else if(ruleName.equals("blur")){
                        uxCamOcclusion = buildBlur(defaultRule, null, true, android13AndAbove);
                    }

                    if(uxCamOcclusion != null){
                        filters = ScreenUtils.buildOcclusionFilters(uxCamOcclusion, OcclusionSource.API);
                    }
                    occlusionRules.addAll(filters);
                }
                else {
                    occlusionRules.addAll(parseOcclusions(defaultRule, screenRules, android13AndAbove));
                }
            }

            // Same fingerprint as the last applied set: only refresh the cache.
            if (applied
                    && fingerprintRules(occlusionRules).equals(fingerprintRules((List<OcclusionRule>) lastRules))) {
                // This path sends no reset and no CLEARED event, so the queue keeps what it
                // already holds, and lastRules is not replaced.
                ApplyOutcome.cacheRules(occlusionRules);
                return;
            }

            // Cancel pending work, then clear existing API-source occlusions
            gate.reset();

            OcclusionSource s = OcclusionSource.API;
            ApplyOutcome.emitEvent(
                OcclusionEventType.CLEARED,
                ApplyOutcome.sourceKey(s), "*", "*", "*",
                OcclusionActiveBlocks.NONE
            );

            secondaryApplied = false;
            secondaryRules = Collections.EMPTY_LIST;

            // An empty new set still clears the old one and is recorded below, so a later empty
            // set matches it and returns early.
            if(!occlusionRules.isEmpty()){
                gate.enqueue(new RuleBindingTask(occlusionRules, gate, 0));
                ApplyOutcome.cacheRules(occlusionRules);
            }

            // Stored as a copy, so lastRules does not share the list handed to the task and the
            // cache.
            lastRules = new ArrayList<>(occlusionRules);
            applied = true;

        } catch (Exception e) {
            // Any failure is printed and ends the method. applied and lastRules are set only at
            // the end, so a failure while parsing leaves them and the queue unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Apply occlusion configuration from the public init value.
     *
     * @param config   Parsed JSON object from uxConfig
     */
    public void applyConfig(JSONObject config, boolean android13AndAbove) {
        // The same unchecked cast as in applyRules.
        OcclusionRegistry.Queue gate = (OcclusionRegistry.Queue) coordinator;
        // Cancel pending work from the old config
        gate.reset();

        // Clear existing API-source occlusions
        OcclusionSource s = OcclusionSource.API;
        ApplyOutcome.emitEvent(
            OcclusionEventType.CLEARED,
            ApplyOutcome.sourceKey(s), "*", "*", "*",
            OcclusionActiveBlocks.NONE
        );

        // Unlike applyRules, there is no fingerprint check: every call clears and rebuilds, and
        // setting applied to false makes the next applyRules rebuild too.
        applied = false;
        secondaryApplied = false;
        secondaryRules = lastRules = Collections.EMPTY_LIST;

        // Each of the three parts below enqueues its own RuleBindingTask, in this order: all text
        // fields, then excluded screens, then occluded screens.
        if(config.optBoolean("occludeAllTextFields", false)){
            AllTextFieldsOptions allTextFieldOptions = new AllTextFieldsOptions();
            UXCamOccludeAllTextFields allTextFieldsOccl = new UXCamOccludeAllTextFields(allTextFieldOptions);
            List<OcclusionRule> occlusionRules = ScreenUtils.buildOcclusionFilters(allTextFieldsOccl, s);
            if (!occlusionRules.isEmpty()) {
                gate.enqueue(new RuleBindingTask(occlusionRules, gate, 0));
                ApplyOutcome.cacheRules(occlusionRules);
            }
        }

        JSONArray noOcclusionScreens = config.optJSONArray("screensNotToOcclude");
        if (noOcclusionScreens != null) {
            int len = noOcclusionScreens.length();
            // One rule leaves out all the listed screens: a rule per entry would cover each listed
            // screen through the rule that leaves out another.
            List<String> screenNames = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                try {
                    // get(i).toString() turns any value into text, so the number 5 becomes "5"; an
                    // entry that get rejects is printed and skipped.
                    screenNames.add(noOcclusionScreens.get(i).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!screenNames.isEmpty()) {
                OverlayBuilder builder = new OverlayBuilder();
                builder.occludeOnScreens = screenNames;
                builder.softwareBlur = !android13AndAbove;
                builder.standByStreaming = true;
                List<OcclusionRule> occlusionRules = ScreenUtils.buildOcclusionFilters(builder.build(), OcclusionSource.API);
                if (!occlusionRules.isEmpty()) {
                    gate.enqueue(new RuleBindingTask(occlusionRules, gate, 0));
                    ApplyOutcome.cacheRules(occlusionRules);
                }
            }
        }

        JSONArray occludeScreens = config.optJSONArray("screensToOcclude");
        if (occludeScreens != null) {
            int len = occludeScreens.length();
            // One overlay and one task per screen: ["A","B"] enqueues two tasks. A failing entry
            // is skipped and the remaining ones still run.
            for (int i = 0; i < len; i++) {
                try {
                    String screenName = occludeScreens.get(i).toString();
                    OverlayBuilder builder = new OverlayBuilder();
                    builder.occludeOnScreens = Collections.singletonList(screenName);
                    builder.softwareBlur = !android13AndAbove;
                    List<OcclusionRule> occlusionRules = ScreenUtils.buildOcclusionFilters(builder.build(), OcclusionSource.API);
                    if (!occlusionRules.isEmpty()) {
                        gate.enqueue(new RuleBindingTask(occlusionRules, gate, 0));
                        ApplyOutcome.cacheRules(occlusionRules);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String toString() {
        // Variant 1 falls back to Object.toString, since its fields do not hold the types cast
        // below.
        switch (variant) {
            case 0:
                return "JsonConfiguration(encodeDefaults=false, ignoreUnknownKeys=false, isLenient=false, allowStructuredMapKeys=false, prettyPrint=false, explicitNulls="
                        + applied + ", prettyPrintIndent='" + (String) coordinator
                        + "', coerceInputValues=false, useArrayPolymorphism=false, classDiscriminator='" + (String) lastRules
                        + "', allowSpecialFloatingPointValues=false, useAlternativeNames=" + secondaryApplied
                        + ", namingStrategy=null, decodeEnumsCaseInsensitive=false, allowTrailingComma=false, allowComments=false, classDiscriminatorMode="
                        + (ClassDiscriminatorMode) secondaryRules + ")";
            default:
                return super.toString();
        }
    }

}
