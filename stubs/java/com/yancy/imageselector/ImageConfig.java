/*
 * Stand-in for ImageSelector (com.yancy.imageselector), not served by a registry: the picker's
 * settings Builder; nothing reads the settings, so it keeps none.
 */
package com.yancy.imageselector;

public class ImageConfig {

    public static class Builder {

        public Builder(ImageLoader loader) {
        }

        public Builder steepToolBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder singleSelect() {
            return this;
        }

        public Builder requestCode(int requestCode) {
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig();
        }
    }
}
