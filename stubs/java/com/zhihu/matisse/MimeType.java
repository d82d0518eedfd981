/*
 * Stand-in for Matisse (com.zhihu.matisse), not served by a registry: the selection is made in
 * the system image picker.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), WEBP("image/webp");

    public final String mime;

    MimeType(String mime) {
        this.mime = mime;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }
}
