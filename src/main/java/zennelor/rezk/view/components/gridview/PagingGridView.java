/*
 * Wraps whatever adapter it is given in a FooterViewGridAdapter with a freshly inflated loading
 * footer, and watches scrolling to ask the Pagingable for the next page once the last position
 * comes into view. Two flags gate that request: hasMoreItems, which also shows or hides the
 * footer, and isLoading, which holds off further requests until onFinishLoading clears it. A
 * caller sets the adapter, the listener and setHasMoreItems(true), then answers each
 * onLoadMoreItems with onFinishLoading.
 */
package zennelor.rezk.view.components.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.galvovik.gridview.FooterViewGridAdapter;
import com.galvovik.gridview.PagingBaseAdapter;

import java.util.List;

/**
 * A grid that pages: while it has more items, a loading footer follows them, and the footer
 * coming into view asks onLoadMoreItems for the next page. getAdapter gives the footer wrapper.
 */
public class PagingGridView extends GridView {

    public interface Pagingable {
        void onLoadMoreItems();
    }

    private boolean isLoading;
    private boolean hasMoreItems = false;
    private Pagingable pagingableListener;
    private FooterViewGridAdapter footerAdapter;

    public PagingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible position reaches the end, e.g. first 10 with 6
                // visible and 16 in total gives 16 >= 16; visibleItemCount > 0 skips a layout pass
                // that shows nothing.
                if (footerAdapter != null && hasMoreItems && !isLoading && pagingableListener != null
                        && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Set before the callback so the many onScroll calls that follow do not ask
                    // for the same page again.
                    isLoading = true;
                    pagingableListener.onLoadMoreItems();
                }
            }
        });
    }

    public void setPagingableListener(Pagingable pagingableListener) {
        this.pagingableListener = pagingableListener;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
        if (footerAdapter != null)
            footerAdapter.setFooterVisible(hasMoreItems);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        View footer = LayoutInflater.from(getContext()).inflate(com.galvovik.gridview.R.layout.loading_view, this, false);
        footerAdapter = new FooterViewGridAdapter(adapter, footer);
        // Carries over a hasMoreItems value that was set before any adapter existed.
        footerAdapter.setFooterVisible(hasMoreItems);
        super.setAdapter(footerAdapter);
    }

    /**
     * Ends a load: newItems, when given, are appended to the wrapped PagingBaseAdapter.
     */
    @SuppressWarnings("unchecked")
    public void onFinishLoading(boolean hasMoreItems, List<?> newItems) {
        isLoading = false;
        setHasMoreItems(hasMoreItems);
        if (newItems != null && footerAdapter.getWrappedAdapter() instanceof PagingBaseAdapter)
            ((PagingBaseAdapter<Object>) footerAdapter.getWrappedAdapter()).addMoreItems((List<Object>) newItems);
    }
}
