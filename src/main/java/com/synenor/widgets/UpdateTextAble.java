/*
 * Declares one method through which an object accepts new text.
 */
package com.synenor.widgets;

public interface UpdateTextAble {
    void setText(CharSequence text);
}
