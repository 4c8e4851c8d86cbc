package app.common;

/** An entry that stands for content not loaded yet. */
public abstract class Placeholder {
}
