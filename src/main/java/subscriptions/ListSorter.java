package subscriptions;

import java.util.ArrayList;

/** Puts a list in an order. */
public interface ListSorter {
    void sort(ArrayList list);
}
