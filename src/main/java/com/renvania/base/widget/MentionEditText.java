/*
 * Colors every run of text matched by a registered prefix pattern and makes each colored run act
 * as one unit for the caret and for backspace. Each text change runs highlightMentions, which
 * rebuilds the ForegroundColorSpan objects and the mentionSpans offset list from the regex
 * matches. onSelectionChanged uses that list to move a caret or partial selection out of a
 * mention. MentionInputConnection uses it so the first backspace at a mention selects the whole
 * mention and the next one deletes it. isDeletingMention and pendingDeleteSpan carry that two-step
 * delete between calls, and highlightMentions clears both.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述：对@文本的元素加上单独的颜色
 */
public class MentionEditText extends AppCompatEditText {

    public static final String MENTION_PREFIX = "@";
    public static final String MENTION_PATTERN = "@[\\u4e00-\\u9fa5\\w\\-]+";

    /**
     * Start and exclusive end of each colored match, rebuilt on every text change, so the offsets
     * hold only until the next edit.
     */
    private List<MentionSpan> mentionSpans;
    /**
     * Set once a backspace has selected a whole mention, so the next backspace is passed on and
     * deletes that selection.
     */
    private boolean isDeletingMention;
    private int mentionColor;
    /**
     * Keyed by prefix symbol; being a HashMap, the order in which symbols are scanned, and so the
     * order of getMentions results across symbols, is not fixed.
     */
    private Map<String, Pattern> mentionPatterns = new HashMap<>();
    private OnMentionInputListener mentionListener;
    private MentionSpan pendingDeleteSpan;
    private Runnable selectEndRunnable;

    public MentionEditText(Context context) {
        super(context);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mentionSpans = new ArrayList<>(5);
        setMentionPattern(MENTION_PREFIX, MENTION_PATTERN);
        mentionColor = Color.parseColor("#FD7F8F");
        setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        addTextChangedListener(new MentionTextWatcher());
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new MentionInputConnection(super.onCreateInputConnection(outAttrs), true, this);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (selectEndRunnable == null) {
            selectEndRunnable = new Runnable() {
                @Override
                public void run() {
                    setSelection(getText().length());
                }
            };
        }
        // Posted rather than run at once, so the caret moves to the end after this call returns,
        // using the text length at that moment.
        post(selectEndRunnable);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        highlightMentions();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // matchesRange accepts the range in either order because the delete step selects from the
        // mention's end back to its start; returning here keeps the adjustment below off that
        // selection.
        if (pendingDeleteSpan != null && pendingDeleteSpan.matchesRange(selStart, selEnd)) {
            return;
        }
        // A selection inside a mention that ends at the mention's end clears the delete flag, so
        // the next backspace selects the mention again instead of deleting it.
        MentionSpan containing = findSpanContaining(selStart, selEnd);
        if (containing != null && containing.end == selEnd) {
            isDeletingMention = false;
        }

        MentionSpan overlapping = findSpanOverlapping(selStart, selEnd);
        if (overlapping == null) {
            return;
        }
        if (selStart == selEnd) {
            // overlaps ignores a mention's own edges, so only a caret strictly inside moves, to
            // the nearer edge with ties going to the end: for a mention at 4..10, caret 6 goes to
            // 4 and caret 7 to 10.
            int edge = overlapping.nearestEdge(selStart);
            setSelection(edge);
        } else {
            // A range with one end inside a mention is widened to that mention's edge; each
            // setSelection here re-enters this method with the new range, and the second check
            // still uses the original selEnd.
            if (selEnd < overlapping.end) {
                setSelection(selStart, overlapping.end);
            }
            if (selStart > overlapping.start) {
                setSelection(overlapping.start, selEnd);
            }
        }
    }

    /**
     * 设置特殊内容正则表达式
     */
    public void setMentionPattern(String symbol, String symbolRegex) {
        // Clearing first leaves this pattern as the only one, so it also replaces the default @
        // pattern set by init.
        mentionPatterns.clear();
        addMentionPattern(symbol, symbolRegex);
    }

    /**
     * 添加特殊内容正则表达式
     */
    public void addMentionPattern(String symbol, String symbolRegex) {
        // An invalid regex throws PatternSyntaxException here, and reusing a symbol replaces its
        // pattern. The watcher compares keys with one typed character, so only one-character
        // symbols reach the listener.
        mentionPatterns.put(symbol, Pattern.compile(symbolRegex));
    }

    /**
     * 设置特殊文本的颜色
     */
    public void setMentionTextColor(int color) {
        mentionColor = color;
    }

    /**
     * 获取所有特殊id集合（去重）
     */
    public List<String> getMentions(boolean removeSymbol) {
        // Keeps first occurrences in match order, skipping repeats with a linear contains check
        // made after removeSymbol drops the first character. For "@a hi @a @b" the result is [@a,
        // @b], or [a, b] when removeSymbol is true.
        List<String> rst = new ArrayList<>();
        if (!TextUtils.isEmpty(getText().toString())) {
            for (Map.Entry<String, Pattern> entry : mentionPatterns.entrySet()) {
                Pattern pattern = entry.getValue();
                Matcher matcher = pattern.matcher(getText().toString());
                while (matcher.find()) {
                    String group = matcher.group();
                    if (removeSymbol) {
                        group = group.substring(1);
                    }
                    if (rst.contains(group)) continue;
                    rst.add(group);
                }
            }
        }
        return rst;
    }

    /**
     * 获取指定开头字符的正则表达式所对应的特殊id集合（去重）
     *
     * @param symbol       指定开头字符
     * @param removeSymbol 是否去除开头对应的字符串
     */
    public List<String> getMentionsOf(String symbol, boolean removeSymbol) {
        // Only the entry whose key equals symbol is scanned before the loop stops; an unregistered
        // symbol yields an empty list.
        List<String> rst = new ArrayList<>();
        if (!TextUtils.isEmpty(getText().toString())) {
            for (Map.Entry<String, Pattern> entry : mentionPatterns.entrySet()) {
                if (entry.getKey().equals(symbol)) {
                    Pattern pattern = entry.getValue();
                    Matcher matcher = pattern.matcher(getText().toString());
                    while (matcher.find()) {
                        String group = matcher.group();
                        if (removeSymbol) {
                            group = group.substring(1);
                        }
                        if (rst.contains(group)) continue;
                        rst.add(group);
                    }
                    break;
                }
            }
        }
        return rst;
    }

    /**
     * 查找可能包含某个可匹配特殊字符的监听回调
     */
    public void setOnMentionInputListener(OnMentionInputListener mentionListener) {
        this.mentionListener = mentionListener;
    }

    private void highlightMentions() {
        isDeletingMention = false;
        pendingDeleteSpan = null;
        // Both fields can still be null while the superclass constructor sets the first text,
        // since field initializers and init run after it.
        if (mentionSpans == null || mentionPatterns == null) return;
        if (mentionSpans != null) {
            mentionSpans.clear();
        }

        final Editable editable = getText();
        if (editable == null || TextUtils.isEmpty(editable.toString())) return;

        // Every ForegroundColorSpan in the text is removed, including any not added here, before
        // colors are reapplied.
        ForegroundColorSpan[] spans = editable.getSpans(0, editable.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan span : spans) {
            editable.removeSpan(span);
        }

        String content = editable.toString();
        for (Map.Entry<String, Pattern> entry : mentionPatterns.entrySet()) {
            Matcher matcher = entry.getValue().matcher(content);
            // end resets for each pattern, and each match's start comes from indexOf after the
            // previous match's end rather than from the matcher: with "@a @a" the matches become
            // 0..2 and then 3..5.
            int end = -1;
            while (matcher.find()) {
                String result = matcher.group();
                int start = end != -1 ? content.indexOf(result, end) : content.indexOf(result);
                end = start + result.length();
                ForegroundColorSpan spanOfRange = new ForegroundColorSpan(mentionColor);
                editable.setSpan(spanOfRange, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mentionSpans.add(new MentionSpan(start, end));
            }
        }
    }

    /**
     * Bounds are inclusive, so a caret at a mention's start or end counts as contained; the first
     * span in list order wins.
     */
    private MentionSpan findSpanContaining(int start, int end) {
        if (mentionSpans == null) return null;
        for (MentionSpan span : mentionSpans) {
            if (span.contains(start, end)) {
                return span;
            }
        }
        return null;
    }

    private MentionSpan findSpanOverlapping(int start, int end) {
        if (mentionSpans == null) return null;
        for (MentionSpan span : mentionSpans) {
            if (span.overlaps(start, end)) {
                return span;
            }
        }
        return null;
    }

    private class MentionSpan {
        int start;
        int end;

        MentionSpan(int start, int end) {
            this.start = start;
            this.end = end;
        }

        /**
         * True when either end lies strictly inside: for a span 4..10, (5,5) and (2,7) overlap,
         * while (4,4), (10,10) and (2,12) do not.
         */
        boolean overlaps(int start, int end) {
            return start > this.start && start < this.end || end > this.start && end < this.end;
        }

        boolean contains(int start, int end) {
            return this.start <= start && this.end >= end;
        }

        boolean matchesRange(int start, int end) {
            return (this.start == start && this.end == end) || (this.start == end && this.end == start);
        }

        int nearestEdge(int index) {
            int distToStart = index - start;
            int distToEnd = end - index;
            return distToStart - distToEnd >= 0 ? end : start;
        }
    }

    private class MentionInputConnection extends InputConnectionWrapper {
        private EditText editText;

        MentionInputConnection(InputConnection target, boolean mutable, MentionEditText editText) {
            super(target, mutable);
            this.editText = editText;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only backspace key-down is intercepted. For "@Tom" at 0..4 with the caret at 4, the
            // first press selects 4 back to 0 and consumes the event; the second press, with the
            // flag set, goes to the default handling and deletes it. A caret at the mention's
            // start deletes the character before it as usual.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                int start = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                final MentionSpan spanCurrent = findSpanContaining(start, end);
                if (spanCurrent != null) {
                    if (isDeletingMention || start == spanCurrent.start) {
                        isDeletingMention = false;
                        return super.sendKeyEvent(event);
                    }
                    isDeletingMention = true;
                    pendingDeleteSpan = spanCurrent;
                    setSelection(spanCurrent.end, spanCurrent.start);
                    return true;
                } else {
                    isDeletingMention = false;
                    return super.sendKeyEvent(event);
                }
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A one-character deleteSurroundingText is turned into backspace key events so the
            // two-step delete also applies to keyboards that delete that way; other lengths pass
            // straight through.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    private class MentionTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            //用户是否输入了一个字符
            if (count == 1) {
                if (!TextUtils.isEmpty(text)) {
                    // With count 1 the inserted character sits at start; only the first registered
                    // symbol equal to it is reported.
                    char textLastChar = text.toString().charAt(start);
                    for (Map.Entry<String, Pattern> entry : mentionPatterns.entrySet()) {
                        if (entry.getKey().equals(String.valueOf(textLastChar))) {
                            if (mentionListener != null) {
                                mentionListener.onMention(entry.getKey());
                            }
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    public interface OnMentionInputListener {
        void onMention(String symbol);
    }
}
