/*
 * Callbacks for list item events: check changes, clicks, edits, deletions, notification removal,
 * refreshing, loading more and opening details.
 */
package zennelor.rezk.view;

public interface AdapterListener {

    void CheckItemChecked(String id);

    void CheckItemNotChecked(String id);

    void clickItem(String id);

    void editItem();

    void deleteItem(String id);

    void deleteNotification(String id);

    void refreshList();

    void loadNewItems();
    void openItemDetails(String id,String url);
}
