/*
 * Parses HTML into styled text in legacy mode, with the given image getter and tag handler; a null
 * source counts as empty.
 */
package com.renvania.base.util;

import android.text.Html;
import android.text.Spanned;

import androidx.core.text.HtmlCompat;

/**
 * 解析带图片的HTML文本
 */
public class TextImageParser {

    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return HtmlCompat.fromHtml(source == null ? "" : source, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
    }
}
