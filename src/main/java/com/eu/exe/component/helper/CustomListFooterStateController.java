/*
 * Drives a list footer that shows a loading indicator, a load-more prompt with progress, or a
 * final message. The footer's click handler starts the next page through a MoreSearcher. The
 * searcher receives this controller as the PageStateChangeListener, so it can report the new page
 * back through onPageStateChanged. That callback redraws the footer and keeps the PageInfo that
 * the next click is judged by. setState redraws the same two text states but leaves the stored
 * PageInfo untouched.
 */
package com.eu.exe.component.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.component.interf.PageStateChangeListener;
import com.eu.exe.datas.PageInfo;

/**
 * to control the custom list's footer state used in EHR system.
 * use it to show different state for it, just like search for more,last page and the others.
 * also you can give a another <code>Searcher</code> to it to make it automantically search .
 */
public class CustomListFooterStateController implements PageStateChangeListener {
    private final View footer;
    private PageInfo pageInfo;
    private MoreSearcher searcher;

    public CustomListFooterStateController(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        footer = inflater.inflate(R.layout.list_footer_for_searchmore, null);
        pageInfo = new PageInfo();
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a searcher is set and the stored page has rows and more
                // pages to fetch.
                if (searcher == null || pageInfo == null || pageInfo.getTotalRow() == 0
                        || pageInfo.isLastPage()) {
                    return;
                }
                // Loading is shown before handing off, so a searcher that reports back
                // synchronously has its result drawn last rather than overwritten by the loading
                // indicator.
                setUpdateState();
                searcher.searchMore(CustomListFooterStateController.this, pageInfo);
            }
        });
    }

    /**
     * shows the loading indicator and hides the other footer texts.
     */
    public void setUpdateState() {
        footer.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        footer.findViewById(R.id.searchmore).setVisibility(View.GONE);
        footer.findViewById(R.id.allshow).setVisibility(View.GONE);
    }

    /**
     * pageInfo must not be null here. Unlike onPageStateChanged, it has no empty-result text and
     * does not store pageInfo, so footer clicks keep using the previous one.
     */
    public void setState(PageInfo pageInfo) {
        View v = footer.findViewById(R.id.loading);
        v.setVisibility(View.GONE);
        TextView searchmore = (TextView) footer.findViewById(R.id.searchmore);
        TextView allshow = (TextView) footer.findViewById(R.id.allshow);
        if (pageInfo.isLastPage()) {
            searchmore.setVisibility(View.GONE);
            allshow.setVisibility(View.VISIBLE);
            allshow.setText("全部数据已加载(共" + pageInfo.getTotalRow() + "条)");
        } else {
            searchmore.setVisibility(View.VISIBLE);
            // The shown count is pageIndex times pageRows; for example, pageIndex 2, pageRows 20
            // and totalRow 55 give (40/55).
            searchmore.setText("点击加载更多...(" + pageInfo.getPageIndex()
                    * pageInfo.getPageRows() + "/" + pageInfo.getTotalRow() + ")");
            allshow.setVisibility(View.GONE);
        }
    }

    public View getFooter() {
        return footer;
    }

    public void setMoreSearcher(MoreSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public void onPageStateChanged(PageInfo pageInfo) {
        View v = footer.findViewById(R.id.loading);
        v.setVisibility(View.GONE);
        TextView searchmore = (TextView) footer.findViewById(R.id.searchmore);
        TextView allshow = (TextView) footer.findViewById(R.id.allshow);
        searchmore.setVisibility(View.GONE);
        allshow.setVisibility(View.VISIBLE);
        // Null means nothing was loaded and zero rows means an empty result; both show only the
        // final-message text.
        if (pageInfo == null) {
            allshow.setText("未加载到数据 ");
        } else if (pageInfo.getTotalRow() == 0) {
            allshow.setText("未查询到记录~");
        } else {
            if (pageInfo.isLastPage()) {
                allshow.setText("全部数据已加载(共" + pageInfo.getTotalRow() + "条)");
            } else {
                searchmore.setVisibility(View.VISIBLE);
                searchmore.setText("点击加载更多...(" + pageInfo.getPageIndex() * pageInfo.getPageRows()
                        + "/" + pageInfo.getTotalRow() + ")");
                allshow.setVisibility(View.GONE);
            }
        }
        // Stored last, including null; a null or zero-row page makes later footer clicks do
        // nothing until a page with more rows arrives.
        this.pageInfo = pageInfo;
    }

    public interface MoreSearcher {
        void searchMore(PageStateChangeListener l, PageInfo pageToSearch);
    }


}
