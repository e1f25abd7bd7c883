/*
 * Colors every occurrence of a keyword in a text with a fixed pink span; null text gives an empty
 * result.
 */
package com.renvania.base.util

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * 文本中出现的关键字高亮显示
 */
fun strToSpannableStr(text: String?, keyword: String): CharSequence {
    val spannable = SpannableString(text ?: "")
    // An empty keyword would be found at the same index forever, so the text comes back unmarked.
    if (keyword.isEmpty()) return spannable
    var start = spannable.indexOf(keyword)
    while (start >= 0) {
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#FF5C8D")), start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The search resumes after each match, so matches don't overlap: aa in aaaa marks 0 and 2.
        // Matching is case-sensitive.
        start = spannable.indexOf(keyword, start + keyword.length)
    }
    return spannable
}
