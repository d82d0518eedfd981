/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves and which is an
 * ad service: ads load and play through on the main looper with plain views, members called only.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class FilterWord {
    public final String id;
    public final String name;
    public List<FilterWord> options;

    public FilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<FilterWord> getOptions() {
        return options;
    }

    public boolean hasSecondOptions() {
        return options != null && !options.isEmpty();
    }
}
