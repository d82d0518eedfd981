/*
 * Stand-in for ImageSelector (com.yancy.imageselector), not served by a registry: the picker's
 * settings, made by its Builder.
 */
package com.yancy.imageselector;

public class ImageConfig {
    public ImageLoader loader;
    public int steepToolBarColor;
    public int titleBgColor;
    public int titleSubmitTextColor;
    public int titleTextColor;
    public boolean multiSelect = true;
    public int requestCode;

    public static class Builder {
        public final ImageConfig config = new ImageConfig();

        public Builder(ImageLoader loader) {
            config.loader = loader;
        }

        public Builder steepToolBarColor(int color) {
            config.steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            config.titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder singleSelect() {
            config.multiSelect = false;
            return this;
        }

        public Builder requestCode(int requestCode) {
            config.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
