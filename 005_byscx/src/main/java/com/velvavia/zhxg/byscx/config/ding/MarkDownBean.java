/*
 * Builds a Markdown string fluently in one shared buffer. Callers start with create(), chain the
 * element methods, each of which appends and returns the same instance, and finish with
 * toMarkdown(). Elements never add line breaks by themselves, so callers must put wrap() between
 * lines.
 */
package com.velvavia.zhxg.byscx.config.ding;

import cn.hutool.core.util.StrUtil;

/**
 * @Description markdown 构建
 */
public class MarkDownBean {
    /**
     * This buffer is the only state, and it grows with every chained call.
     */
    StringBuilder builder = new StringBuilder("");

    /**
     * The private constructor makes create() the only way to get a builder.
     */
    private MarkDownBean() {
    }

    public static MarkDownBean create() {
        return new MarkDownBean();
    }

    public MarkDownBean append(String content) {
        builder.append(content);
        return this;
    }

    public MarkDownBean wrap() {
        // Two trailing spaces before the newline force a Markdown hard line break, so consecutive
        // lines do not merge into one paragraph.
        append("  \n  ");
        return this;
    }

    //Markdown h1 标签
    public MarkDownBean h1(String text) {
        // Headings only add their prefix; for example, h2("A").wrap() yields "## A" followed by a
        // break.
        return append("# ").append(text);
    }
    //Markdown h2 标签
    public MarkDownBean h2(String text) {
        return append("## ").append(text);
    }
    //Markdown h3 标签
    public MarkDownBean h3(String text) {
        return append("### ").append(text);
    }
    //Markdown h4 标签
    public MarkDownBean h4(String text) {
        return append("#### ").append(text);
    }
    //Markdown h5 标签
    public MarkDownBean h5(String text) {
        return append("##### ").append(text);
    }
    //Markdown h6 标签
    public MarkDownBean h6(String text) {
        return append("###### ").append(text);
    }
    //Markdown 引用标签
    public MarkDownBean quote() {
        // Adds only the quote prefix; the quoted text is appended by the next call.
        return append("> ");
    }

    //加粗
    public MarkDownBean bold(String text) {
        // Null or empty text adds nothing, which avoids a bare "****" pair in the output.
        if (StrUtil.isEmpty(text)) {
            return this;
        }
        // The trailing space keeps the next appended text from touching the closing marker.
        return append("**").append(text).append("** ");
    }

    //斜体
    public MarkDownBean italic(String text) {
        // Empty text is skipped here as in bold, but no space follows the closing marker.
        if (StrUtil.isEmpty(text)) {
            return this;
        }
        return append("*").append(text).append("*");
    }


    public String toMarkdown() {
        return builder.toString();
    }
}
