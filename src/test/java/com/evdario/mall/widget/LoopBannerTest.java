package com.evdario.mall.widget;

import static org.junit.Assert.assertEquals;

import com.evdario.mall.widget.banner.LoopViewPager;

import org.junit.Test;

public class LoopBannerTest {

    @Test
    public void copyPagesMapToTheOppositeEnds() {
        // 3 pictures become pager pages [copy of 2, 0, 1, 2, copy of 0].
        int[] expected = {2, 0, 1, 2, 0};
        for (int position = 0; position < expected.length; position++)
            assertEquals(expected[position], LoopViewPager.toRealPosition(position, 3));
    }

    @Test
    public void singlePageIsNotWrapped() {
        assertEquals(0, LoopViewPager.toRealPosition(0, 1));
    }
}
