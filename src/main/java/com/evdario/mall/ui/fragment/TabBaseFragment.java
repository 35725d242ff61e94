/*
 * Base for fragments that show a row of tabs over a ViewPager of child fragments. onCreateView
 * inflates getLayoutId and setupViews builds one pager page per title from getTabTitles, taking
 * each page's class and arguments from getTabClass and getTabArguments. It then links the
 * SmartTabLayout to the pager. Subclasses supply titles and page classes and may adjust the tab
 * strip in onTabLayoutReady.
 */
package com.evdario.mall.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.evdario.mall.R;
import com.evdario.mall.base.BaseFragment;

public abstract class TabBaseFragment extends BaseFragment {

  protected SmartTabLayout tabLayout;
  protected ViewPager viewPager;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflated with no parent, so the layout root's layout_ attributes are not turned into layout
    // params here.
    ViewGroup view = (ViewGroup) inflater.inflate(getLayoutId(), null);
    setupViews(view);

    return view;
  }

  protected void setupViews(ViewGroup view) {
    tabLayout = view.findViewById(R.id.smartTabLayout);
    // The hook runs before the pager is configured and before setViewPager links the two.
    onTabLayoutReady(tabLayout);

    viewPager = view.findViewById(R.id.viewPager);
    String[] titles = getTabTitles();
    if (titles == null) {
      throw new IllegalArgumentException("Tabs can't be null");
    }

    //动态添加多个tab
    FragmentPagerItems pages = new FragmentPagerItems(activity);
    for (int i = 0; i < titles.length; i++) {
      // getTabClass and getTabArguments are called once per title, with the same position as the
      // title.
      pages.add(FragmentPagerItem.of(titles[i], getTabClass(i), getTabArguments(i)));
    }


    // The child fragment manager makes the pages children of this fragment.
    FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);


    viewPager.setAdapter(adapter);
    // A limit equal to the tab count keeps every page alive once created; with 4 tabs all 4 pages
    // are retained.
    viewPager.setOffscreenPageLimit(titles.length);

    tabLayout.setViewPager(viewPager);
  }

  /**
   * Out-of-range positions are ignored and the switch is not animated; getTabTitles is called
   * again, so it should return the same length as during setup.
   */
  public void selectTab(int position) {
    if (position >= 0 && position < getTabTitles().length) {
      viewPager.setCurrentItem(position, false);
    }
  }

  protected int getLayoutId() {
    return R.layout.tab_fragment;
  }

  protected void onTabLayoutReady(SmartTabLayout tabLayout) {
  }

  protected Drawable getTabIcon(int position) {
    return null;
  }

  protected abstract Class<? extends Fragment> getTabClass(int position);

  //初始化fragment时，为其添加bundle
  protected Bundle getTabArguments(int position) {
    return new Bundle();
  }

  protected abstract String[] getTabTitles();

  /**
   * Requires setupViews to have run; the cast matches the adapter set there.
   */
  public Fragment getFragment(int position) {
    FragmentPagerItemAdapter adapter = (FragmentPagerItemAdapter) viewPager.getAdapter();
    return adapter.getPage(position);
  }

}
