/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves and which is an
 * ad service: ads load and play through on the main looper with plain views, members called only.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
