/*
 * Html.fromHtml calls handleTag for each opening and closing tag it leaves to a handler, passing
 * the text built so far. List tags become line breaks and a bullet. Style tags become spans laid
 * from the opening position to the closing position in output.
 */
package com.telrono.caipudaquan.ui.widgets.htmltextview;

import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.AlignmentSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TypefaceSpan;

import org.xml.sax.XMLReader;

import java.util.Locale;

/**
 * The tags Html.fromHtml leaves to a handler: list items (before N), strike-through, code and
 * centred text.
 */
public class HtmlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Tag names are compared in lower case with Locale.ROOT, so <LI> and <li> are treated
        // alike.
        switch (tag.toLowerCase(Locale.ROOT)) {
            case "li":
                if (opening) {
                    newLine(output);
                    output.append("• ");
                } else {
                    // Both ends of an item break the line, so each item sits on its own line.
                    newLine(output);
                }
                break;
            case "ul":
            case "ol":
                newLine(output);
                break;
            case "s":
            case "del":
            case "strike":
                span(opening, output, StrikethroughSpan.class, new StrikethroughSpan());
                break;
            case "code":
                span(opening, output, TypefaceSpan.class, new TypefaceSpan("monospace"));
                break;
            case "center":
                span(opening, output, AlignmentSpan.Standard.class, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER));
                break;
            default:
                break;
        }
    }

    private static void newLine(Editable output) {
        // Adds a break only after text that does not already end with one, so nested or adjacent
        // list tags leave no empty lines, and nothing is added at the very start.
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }

    /**
     * Opening marks the start with the span itself (zero length); closing stretches the last such
     * mark over the text between.
     */
    private static <T> void span(boolean opening, Editable output, Class<T> kind, Object span) {
        int length = output.length();
        if (opening) {
            output.setSpan(span, length, length, Spannable.SPAN_MARK_MARK);
            return;
        }
        // A closing tag with no open mark finds nothing and leaves output unchanged.
        T[] marks = output.getSpans(0, length, kind);
        for (int i = marks.length - 1; i >= 0; i--) {
            // The flag check skips finished spans of the same kind, which carry
            // SPAN_EXCLUSIVE_EXCLUSIVE, so only an open mark is taken.
            if (output.getSpanFlags(marks[i]) == Spannable.SPAN_MARK_MARK) {
                int start = output.getSpanStart(marks[i]);
                output.removeSpan(marks[i]);
                // Example: <s> at length 3 leaves a mark at 3, and at </s> with length 5 the span
                // is set again over 3 to 5. An empty element has start equal to length and leaves
                // no span.
                if (start != length) {
                    output.setSpan(marks[i], start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return;
            }
        }
    }
}
