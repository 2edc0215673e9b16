/*
 * Callback through which a grid asks its host to open a category grid.
 */
package zennelor.rezk.view.components.adapters;

public interface GridListener {
    void openCateoryGrid(String sub_cat_id,String name,String category_id);

}
