/*
 * Stand-in for Matisse (com.zhihu.matisse), not served by a registry: the selection is made in
 * the system image picker.
 */
package com.zhihu.matisse.engine.impl;

/**
 * The picker's thumbnail loader; the system picker draws its own thumbnails.
 */
public class GlideEngine {
}
