package io.bom;

import org.apache.commons.io.ByteOrderMark;

public abstract class ByteOrderMarks extends StreamBase {

    /**
     * Default BOM list, holding only ByteOrderMark.UTF_8.
     */
    public static final ByteOrderMark[] BOMS = new ByteOrderMark[] {
            ByteOrderMark.UTF_8
    };
}
