/*
 * Lists review-style sections: each HomeSection supplies a header with nickname, date and
 * evaluation text, one body item per image, and a footer. Body items are sized and given margins
 * from the screen width and the item's index within its section. The image is then loaded through
 * ImageLoader. A list-wide footer from layout_footer is built but its bind does nothing.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evdario.mall.R;
import com.evdario.mall.util.DimenUtil;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.widget.recyclerView.sectionAdapter.bean.HomeBean.HomeData.HomeSection;
import com.evdario.mall.widget.recyclerView.sectionAdapter.adapter.SectionedRecyclerViewAdapter;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.FooterHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.TestSectionBodyHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.TestSectionFooterHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.TestSectionHeaderHolder;

import java.util.List;

public class HomeAdapter extends SectionedRecyclerViewAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the list given to the constructor or setSections. addSections appends into this same
     * list object, so the caller's list grows with it.
     */
    private List<HomeSection> sections;

    public HomeAdapter(List<HomeSection> sections, Context context) {
        this.sections = sections;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSections(List<HomeSection> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    public List<HomeSection> getSections() {
        return sections;
    }

    public void addSections(List<HomeSection> data){
        // Throws if sections is null, since there is no list to append to. The full
        // notifyDataSetChanged rebinds every row after the append.
        this.sections.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected boolean hasLayoutHeader() {
        return false;
    }

    @Override
    protected int getSectionCount() {
        // A null list gives zero sections, so the per-section methods below are not reached.
        return sections == null ? 0 : sections.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // A section whose image list is null shows no body items but still shows its header and
        // footer.
        return sections.get(section).getImages() == null ? 0 : sections.get(section).getImages().size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Every section gets a footer, regardless of its data.
        return true;
    }

    @Override
    protected TestSectionHeaderHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return new TestSectionHeaderHolder(inflater.inflate(R.layout
                .item_section_header, parent, false));
    }

    @Override
    protected TestSectionFooterHolder createFooterHolder(ViewGroup parent, int viewType) {
        return new TestSectionFooterHolder(inflater.inflate(R.layout
                .item_section_footer, parent, false));
    }

    @Override
    protected TestSectionBodyHolder createBodyHolder(ViewGroup parent, int viewType) {
        return new TestSectionBodyHolder(inflater.inflate(R.layout
                .item_section_body, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder createLayoutHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected FooterHolder createLayoutFooterHolder(ViewGroup parent, int viewType) {
        return  new FooterHolder(inflater.inflate(R.layout
                .layout_footer, parent, false));
    }

    @Override
    protected void bindHeader(RecyclerView.ViewHolder holder, int section) {
        // The cast holds because createHeaderHolder always builds a TestSectionHeaderHolder; body
        // and footer binds rely on their create methods in the same way.
        bindHeader((TestSectionHeaderHolder) holder, section);
    }

    protected void bindHeader(TestSectionHeaderHolder headerHolder, int section) {
        headerHolder.nikeNameText.setText(sections.get(section).getNickName());
        headerHolder.dateText.setText(sections.get(section).getDate());
        headerHolder.evaluateText.setText(sections.get(section).getEvaluate());
    }

    @Override
    protected void bindBody(RecyclerView.ViewHolder holder, int section, int position) {
        bindBody((TestSectionBodyHolder) holder, section, position);
    }

    // Lays out three square images per row with a column-dependent left margin.
    protected void bindBody(TestSectionBodyHolder bodyHolder, int section, int position) {
        // The 85dp is taken off the screen width before dividing by three. At 1080px wide and a
        // density of 3, 85dp is 255px, so each side is (1080 - 255) / 3 = 275px.
        int width = (DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(context, 85)) / 3;
        ViewGroup.MarginLayoutParams layoutParams = null;
        if (bodyHolder.rootLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            layoutParams = (ViewGroup.MarginLayoutParams) bodyHolder.rootLayout.getLayoutParams();
        } else {
            // When the current params carry no margins, they are wrapped in MarginLayoutParams so
            // the margins below can be set.
            layoutParams = new ViewGroup.MarginLayoutParams(bodyHolder.rootLayout.getLayoutParams());
        }
        layoutParams.width=width;
        layoutParams.height=width;
        // The column comes from the index within the section, so every section starts again at the
        // 55dp column. For example, position 4 gives 4 % 3 = 1, which means a 35dp left margin.
        if (position%3==0){
            layoutParams.leftMargin= DimenUtil.dp2px(context,55);
        }else if(position%3==1){
            layoutParams.leftMargin= DimenUtil.dp2px(context,35);
        }else{
            layoutParams.leftMargin= DimenUtil.dp2px(context,14);
        }
        layoutParams.bottomMargin= DimenUtil.dp2px(context,8);
        // The params are set back on the view so the new size and margins take effect on recycled
        // holders too.
        bodyHolder.rootLayout.setLayoutParams(layoutParams);
        // The image entry is cast to String and used as the source for ImageLoader.
        ImageLoader.load(context, (String) sections.get(section).getImages().get(position), bodyHolder.evaluateImage);
    }

    @Override
    protected void bindLayoutHeader(RecyclerView.ViewHolder headerHolder) {

    }

    @Override
    protected void bindFooter(RecyclerView.ViewHolder holder, int section) {
        bindFooter((TestSectionFooterHolder) holder, section);
    }

    protected void bindFooter(TestSectionFooterHolder footerHolder, int section) {
        // Every footer gets the same fixed text; no section data is used.
        footerHolder.lookNumText.setText("footer");
    }

    @Override
    protected void bindLayoutFooter(RecyclerView.ViewHolder holder) {
        bindLayoutFooter((FooterHolder) holder);
    }

    protected void bindLayoutFooter(FooterHolder footerHolder) {

    }
}
