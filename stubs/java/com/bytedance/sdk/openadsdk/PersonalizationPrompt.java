/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves and which is an
 * ad service: ads load and play through on the main looper with plain views, members called only.
 */
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
    public final String name;

    public PersonalizationPrompt(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
