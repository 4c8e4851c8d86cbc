package predicates;

/** Whether a text matches a search term. */
@FunctionalInterface
public interface StringPredicate {
    boolean matches(CharSequence text, CharSequence term);
}
