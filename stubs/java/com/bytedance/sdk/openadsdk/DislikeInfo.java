/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves and which is an
 * ad service: ads load and play through on the main looper with plain views, members called only.
 */
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The reasons a user can give for disliking an ad.
 */
public class DislikeInfo {
    public static final String[] REASONS = {"不感兴趣", "内容质量差"};

    public List<FilterWord> getFilterWords() {
        List<FilterWord> words = new ArrayList<>();
        for (int i = 0; i < REASONS.length; i++) {
            words.add(new FilterWord(String.valueOf(i), REASONS[i]));
        }
        return words;
    }

    public PersonalizationPrompt getPersonalizationPrompt() {
        return null;
    }
}
