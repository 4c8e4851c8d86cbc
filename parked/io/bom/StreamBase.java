package io.bom;

import base.AbstractStream;

/**
 * Abstract base that extends AbstractStream and adds nothing.
 */
public abstract class StreamBase extends AbstractStream {
}
