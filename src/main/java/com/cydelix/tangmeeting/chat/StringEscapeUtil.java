package com.cydelix.tangmeeting.chat;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * HTML escape helpers; the null and Writer checks come before the Entities table does the work.
 */
public class StringEscapeUtil {


    /**
     * <p>Unescapes HTML entities including Character Entity References.</p>
     *
     * <p>For example, <code>"&amp;lt;Fran&amp;ccedil;ais&amp;#x20;d&amp;#39;aujourd&amp;#39;hui&amp;gt;"</code>
     * will become <code>"&lt;Fran&ccedil;ais d'aujourd'hui&gt;"</code></p>
     *
     * @param str   the <code>String</code> to unescape, may be null
     * @param writer  the <code>Writer</code> used to output escaped characters
     * @throws IllegalArgumentException if the Writer is null
     * @throws IOException when <code>Writer</code> passed throws the exception from
     *  calls to the {@link Writer#write(String)} methods.
     * @see #escapeHtml(Writer,String)
     */
    public static void unescapeHtml(final Writer writer, final String str) throws IOException {
        // A null Writer is rejected before the null-string check, so writer null with str null
        // still throws.
        if (writer == null) {
            throw new IllegalArgumentException("The Writer must not be null.");
        }
        if (str == null) {
            return;
        }
        Entities.HTML.unescape(writer, str);
    }
    
    
    
    /**
     * Returns null for null input. On an IOException the input comes back unchanged.
     */
    public static String unescapeHtml(final String str) {
        if (str == null) {
            return str;
        }
        try {
            // Sets the buffer at 1.5 times the input length, for example 20 characters gives 30,
            // which saves resizing the buffer for text with only a few entities.
            final StringWriter writer = new StringWriter((int) (str.length() * 1.5));
            unescapeHtml(writer, str);
            return writer.toString();
        } catch (final IOException ioe) {
            // this should never ever happen while writing to a StringWriter
        }
        return str;
    }

    /**
     * <p>Escapes the characters in a <code>String</code> using HTML entities.</p>
     *
     * <p>For example: <tt>"bread" & "butter"</tt> =&gt;
     *    <tt>&amp;quot;bread&amp;quot; &amp;amp; &amp;quot;butter&amp;quot;</tt>.
     * </p>
     *
     * @param str  the <code>String</code> to escape, may be null
     * @param writer  the <code>Writer</code> used to output escaped characters
     * @throws IllegalArgumentException if the Writer is null
     * @throws IOException when <code>Writer</code> passed throws the exception from
     *  calls to the {@link Writer#write(String)} methods.
     */
    public static void escapeHtml(final Writer writer, final String str) throws IOException {
        // Same argument rules as unescapeHtml: a null writer throws, and a null string writes
        // nothing.
        if (writer == null) {
            throw new IllegalArgumentException("The Writer must not be null.");
        }
        if (str == null) {
            return;
        }
        Entities.HTML.escape(writer, str);
    }
    
    public static String escapeHtml(final String str) {
        if (str == null) {
            return null;
        }
        try {
            // Unlike the writer form, this cannot fail in practice, and on IOException the
            // original text is returned unescaped.
            final StringWriter writer = new StringWriter((int) (str.length() * 1.5));
            escapeHtml(writer, str);
            return writer.toString();
        } catch (final IOException ioe) {
            // this should never ever happen while writing to a StringWriter
        }
        return str;
    }
    
    
    /**
     * Manual check that prints round trips of ampersand and apostrophe handling.
     */
    public static void main(String[] args) {
        System.out.println(StringEscapeUtil.unescapeHtml("&amp;"));
        System.out.println(StringEscapeUtil.escapeHtml("&amp;"));
        System.out.println(StringEscapeUtil.escapeHtml("'"));
        System.out.println(StringEscapeUtil.unescapeHtml("&#39;"));
    }
}
