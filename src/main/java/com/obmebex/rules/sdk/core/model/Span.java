/*
 * Text range with a weight.
 */
package com.obmebex.rules.sdk.core.model;

public class Span {
    public int start;
    public int end;
    public String text;
    public int weight = 1;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Span) {
            Span another = (Span) obj;
            // Equal when this span's range and text contain the other's; for example, 2..9
            // "abcdef" equals 3..5 "bcd".
            return this.start <= another.start && this.end >= another.end && (this.text != null && another.text != null && this.text.contains(another.text));
        }

        return super.equals(obj);
    }
}
