package io.bom;

import encoding.ByteOrderMark;

public abstract class ByteOrderMarks extends StreamBase {

    /**
     * Default BOM list, holding only ByteOrderMark.DEFAULT.
     */
    public static final ByteOrderMark[] BOMS = new ByteOrderMark[] {
            ByteOrderMark.DEFAULT
    };
}
