/*
 * Strips emoji from an edit text. It appends a filter that walks the inserted text by code point
 * and rebuilds it without any code point that isEmoji accepts.
 */
package com.fenberel.android.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * 不能输入表情的输入框：输入（或 setText）中的表情字符会被去掉。
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 保留 XML 中已有的过滤器（如 maxLength），再加上表情过滤
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = EMOJI_FILTER;
        setFilters(filters);
    }

    private static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // sb stays null until the first emoji is found, so text without emoji is accepted as
            // it is and nothing is copied.
            StringBuilder sb = null;
            int i = start;
            while (i < end) {
                // Walking by code point keeps surrogate pairs together: in "a😀b" the emoji takes
                // two chars, so len is 2 and i skips both halves.
                int cp = Character.codePointAt(source, i);
                int len = Character.charCount(cp);
                if (isEmoji(cp)) {
                    if (sb == null) {
                        // On the first emoji the clean part before it is copied; "ab😀c" copies
                        // "ab", then "c" is appended, giving "abc".
                        sb = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (sb != null) {
                    sb.append(source, i, i + len);
                }
                i += len;
            }
            // null 表示原样接受
            return sb;
        }
    };

    /** 是否为表情字符（含组合用的连接符、变体选择符、键帽） */
    static boolean isEmoji(int cp) {
        // The checks run on full code points, so emoji above 0xFFFF match only because the filter
        // decodes surrogate pairs first.
        return cp >= 0x1F000 && cp <= 0x1FAFF      // 表情、交通、旗帜（区域指示符）等
                || cp >= 0x2600 && cp <= 0x27BF    // 杂项符号、装饰符号
                || cp >= 0x2300 && cp <= 0x23FF    // ⌚ ⏰ 等
                || cp >= 0x2B05 && cp <= 0x2B55    // ⬅ ⭐ ⭕ 等
                || cp >= 0xFE00 && cp <= 0xFE0F    // 变体选择符
                || cp >= 0xE0020 && cp <= 0xE007F  // 旗帜标签
                || cp == 0x200D                    // 连接符
                || cp == 0x20E3                    // 键帽
                || cp == 0x203C || cp == 0x2049
                || cp == 0x3030 || cp == 0x303D || cp == 0x3297 || cp == 0x3299;
    }
}
