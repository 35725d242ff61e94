/*
 * Shows the help screen as an expandable list of categories, each holding article titles, and
 * opens a detail screen when a title is tapped. The field helpGroups is the one data source that
 * the anonymous adapter reads in every callback, so the adapter shows whatever that list holds at
 * that moment. onCreate attaches the adapter to the view. It then fetches help data on an IO
 * thread and handles the result on the main thread, where the list is replaced in place, the
 * adapter is notified and every group is expanded.
 */
package com.evdario.mall.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.HelpBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.widget.CustomTitleBar;

import java.util.ArrayList;

public class HelpUI extends BaseActivity {

    private ExpandableListView listView;
    /**
     * Starts empty, so the adapter reports zero groups until the response arrives. It is filled
     * only on the main thread, in onSuccess.
     */
    private ArrayList<HelpBean.HelpListBean> helpGroups = new ArrayList<>();
    private BaseExpandableListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        CustomTitleBar customTitleBar = findViewById( R.id.title );
        customTitleBar.getLeftImageButton().setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );

        listView = findViewById(R.id.expand);
        adapter = new BaseExpandableListAdapter() {
            @Override
            public int getGroupCount() {
                return helpGroups.size();
            }

            @Override
            public int getChildrenCount( int groupPosition ) {
                // Each group is expected to carry a non-null items list, since that list is read
                // directly here and in getChild and getChildView.
                return helpGroups.get(groupPosition).getItems().size();
            }

            @Override
            public Object getGroup( int groupPosition ) {
                return helpGroups.get(groupPosition);
            }

            @Override
            public Object getChild( int groupPosition, int childPosition ) {
                return helpGroups.get(groupPosition).getItems().get(childPosition);
            }

            @Override
            public long getGroupId( int groupPosition ) {
                // Ids are plain positions and hasStableIds returns false, so after
                // notifyDataSetChanged the list view rebinds rows by position rather than tracking
                // them by identity.
                return groupPosition;
            }

            @Override
            public long getChildId( int groupPosition, int childPosition ) {
                return childPosition;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public View getGroupView( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent ) {

                GroupViewHolder viewHolder;
                // A freshly inflated row caches its text view in a holder stored as the view's
                // tag. A recycled convertView reuses that holder and only gets new text.
                if (convertView == null){
                    convertView = getLayoutInflater().inflate(R.layout.item_help_group,parent,false);
                    viewHolder = new GroupViewHolder();

                    viewHolder.textView = convertView.findViewById(R.id.text);
                    convertView.setTag(viewHolder);
                }else {
                    viewHolder = (GroupViewHolder) convertView.getTag();
                }
                viewHolder.textView.setText(helpGroups.get(groupPosition).getCategoryName());
                return convertView;
            }

            @Override
            public View getChildView( int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent ) {
                ChildViewHolder viewHolder;
                if (convertView == null){
                    convertView = getLayoutInflater().inflate(R.layout.item_help_child,parent,false);
                    viewHolder = new ChildViewHolder();
                    viewHolder.textView = convertView.findViewById(R.id.text);
                    convertView.setTag(viewHolder);
                }else {
                    viewHolder = (ChildViewHolder) convertView.getTag();
                }
                HelpBean.HelpListBean.ItemsBean item = helpGroups.get(groupPosition).getItems().get(childPosition);
                viewHolder.textView.setText(item.getTitle());
                // The listener is set on every bind, not only on inflation, because recycled rows
                // move between positions and must open the item they currently show.
                convertView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        Intent intent = new Intent( getFragmentActivity(), HelpDetailUI.class );
                        // The extras use the literal keys "id" and "tittle". Any change here must
                        // be mirrored wherever HelpDetailUI reads them.
                        intent.putExtra( "id", item.getId());
                        intent.putExtra( "tittle", item.getTitle());
                        startActivity( intent );
                    }
                } );
                return convertView;
            }

            @Override
            public boolean isChildSelectable( int groupPosition, int childPosition ) {
                return true;
            }
        };
        listView.setAdapter(adapter);
        //展开所有项
        for (int i=0;i<adapter.getGroupCount();i++) {
            listView.expandGroup(i);
        }

        ApiClient.getRetrofit().create(UserApi.class).getHelp(RequestParams.helpParams()).subscribeOn( Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<HelpBean>(getFragmentActivity(),false) {
            @Override
            public void onSuccess(HelpBean data) {
                // The response can arrive after the user has left the screen. This check stops the
                // callback from touching the list and views of a finished activity.
                if (isActivityAlive()) {
                    // Clearing before adding replaces the old content instead of appending to it,
                    // so categories are never duplicated.
                    helpGroups.clear();
                    helpGroups.addAll(data.getHelpList());
                    // getGroupCount reads helpGroups directly. After this refresh the loop below
                    // expands every new category; for example, three categories give expandGroup
                    // for 0, 1 and 2.
                    adapter.notifyDataSetChanged();
                    //展开所有项
                    for (int i=0;i<adapter.getGroupCount();i++) {
                        listView.expandGroup(i);
                    }

                }
            }
        });

    }

    /**
     * The holders cache a row's single text view, so findViewById runs only when the row is first
     * inflated.
     */
    static class GroupViewHolder{
        TextView textView;
    }

    static class ChildViewHolder{
        TextView textView;
    }
}
