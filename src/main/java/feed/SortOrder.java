package feed;

/** The order of a feed's episodes. */
public enum SortOrder {
    EPISODE_TITLE_A_Z
}
