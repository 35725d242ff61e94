/*
 * Tests BaseRefreshLoadFragment's paging with Numbers, a fragment that answers loadData
 * synchronously. It returns 20 items for page 1 and 5 for later pages, or a network error when
 * fail is set. The test hosts it in a plain FragmentActivity and checks that the first page is
 * shown right after commitNow. It then fails a load-more and taps retry, expecting the list to
 * start over from page 1 rather than append.
 */
package com.evdario.mall.base;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evdario.mall.AppTest;
import com.evdario.mall.R;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The base list's paging: a first page handed over at once, and retry after a failed page. */
@RunWith(RobolectricTestRunner.class)
public class PagedListTest extends AppTest {

    /** Pages of 20 and then 5 numbers, handed over at once; a page can be made to fail. */
    public static class Numbers extends BaseRefreshLoadFragment<String> {
        /**
         * Set by the test between calls so the next load reports a network error instead of data.
         */
        boolean fail;

        @Override
        public void loadData() {
            if (fail) {
                showNetError();
                return;
            }
            List<String> page = new ArrayList<>();
            // pageIndex comes from the base class; page 1 yields "1-0" to "1-19", and any later
            // page n yields five items, "n-0" to "n-4".
            for (int i = 0; i < (pageIndex == 1 ? 20 : 5); i++) page.add(pageIndex + "-" + i);
            onDataLoaded(page);
        }

        @Override
        public void loadMore() {
            // Load-more and first load share one path, so fail applies to both.
            loadData();
        }

        @Override
        protected int getListMode() {
            return MODE_LOAD_MORE;
        }

        @Override
        protected int getItemLayoutRes() {
            return R.layout.home_item_marquee;
        }

        @Override
        protected void bindItem(RecyclerViewHolder holder, String data) {
            ((TextView) holder.getView(R.id.tv1)).setText(data);
        }
    }

    @Test
    public void firstPageAtOnceThenRetryFromTheFirstPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Numbers list = new Numbers();
        // commitNow creates the view at once, and because loadData answers synchronously the first
        // page is already in the adapter when it is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.recyclerview);
        assertEquals(20, ((RecyclerAdapter<?>) rows.getAdapter()).getDataCount());

        list.fail = true;
        list.loadMore();
        list.fail = false;
        list.getView().findViewById(R.id.retry).performClick();
        // After the retry the count is 20 and the first row is "1-0", so the list restarted from
        // page 1 and nothing was appended.
        assertEquals(20, ((RecyclerAdapter<?>) rows.getAdapter()).getDataCount());
        assertEquals("1-0", ((RecyclerAdapter<?>) rows.getAdapter()).getData().get(0));
    }
}
