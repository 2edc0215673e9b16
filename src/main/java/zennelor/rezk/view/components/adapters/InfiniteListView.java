/*
 * Tracks two flags: more, set by the owner through hasMore, and loading, set when a page is
 * requested. The owner must call stopLoading once that page's items are added, or no further page
 * is asked for. clearList also resets more, so a refresh needs hasMore(true) again.
 */
package zennelor.rezk.view.components.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list that asks its adapter's onNewLoadRequired when its end shows, while it has more and is
 * not loading.
 */
public class InfiniteListView extends ListView {

    private InfiniteListAdapter adapter;
    private boolean loading = false;
    private boolean more = false;

    public InfiniteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 20 rows, with the first visible at 12 and 8 showing, gives 12 + 8 >=
                // 20, so the next page is requested once. An empty list never triggers a load.
                if (adapter != null && more && !loading && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loading = true;
                    adapter.onNewLoadRequired();
                }
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.onItemClick(position);
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.onItemLongClick(position);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    public void setAdapter(InfiniteListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public void startLoading() {
        loading = true;
    }

    public void stopLoading() {
        loading = false;
    }

    public void hasMore(boolean more) {
        this.more = more;
    }

    @SuppressWarnings("unchecked")
    public void addNewItem(Object item) {
        // Uses the raw type because the view does not know the adapter's item type, so the item
        // must match that type.
        adapter.add(item);
    }

    public void clearList() {
        more = false;
        adapter.clear();
    }
}
