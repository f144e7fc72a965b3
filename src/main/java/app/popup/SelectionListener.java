/*
 * Callback for a change to the list of selected items or to the search text.
 */
package app.popup;

import java.util.List;

public interface SelectionListener{
    void onSelectionChanged(List<Integer> selectedItems);
    void onTextChanged(String searchText);

}
