package io.bom;

import org.apache.commons.io.build.AbstractStreamBuilder;

/**
 * Abstract base that extends AbstractStreamBuilder and adds nothing.
 */
public abstract class StreamBase extends AbstractStreamBuilder {
}
