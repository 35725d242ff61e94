/*
 * Member-level screen showing the current rank, point totals and a progress bar across all ranks,
 * with shortcuts to the point history and the exchange screen. A placeholder bar of five unlabeled
 * segments is drawn at once. The user-info response, delivered on the main thread, then fills the
 * text views and rebuilds the same progressList with one labeled segment per rank. The two point
 * areas get their click listeners right after the request starts, so they work whether or not the
 * response has arrived.
 */
package com.evdario.mall.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.evdario.mall.R;
import com.evdario.mall.base.LogInterceptActivity;
import com.evdario.mall.bean.UserInfoBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.ui.usercenter.member.ExchangeUI;
import com.evdario.mall.ui.usercenter.member.IntegralDetailUI;
import com.evdario.mall.util.ActivityNavigator;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class MemberUI extends LogInterceptActivity {

    private TextView rankNameView;
    private TextView totalPointView;
    private TextView leftPointView;
    private TextView nextRankView;
    private View totalPlaceView;
    private View leftPlaceView;
    private ProgressView progressView;
    /**
     * Reused list: it first holds the placeholder segments, then the response clears and refills
     * it and passes it to setData again.
     */
    private ArrayList<ProgressView.ProgressItem> progressList;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_member );

        CustomTitleBar customTitleBar = findViewById( R.id.title );
        customTitleBar.getLeftImageButton().setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );

        rankNameView = findViewById( R.id.rankname );
        nextRankView = findViewById( R.id.nextrank );
        totalPointView = findViewById( R.id.totalpoint );
        leftPointView = findViewById( R.id.leftpoint );
        totalPlaceView = findViewById( R.id.totalplace );
        leftPlaceView = findViewById( R.id.leftplace );
        progressView = findViewById( R.id.progress );
        progressList = new ArrayList<>();
        // Five placeholder segments with empty labels and the value 143, so the bar has a shape
        // before the real ranks load.
        progressList.add( new ProgressView.ProgressItem( new ArrayList<String>(), 143 ) );
        progressList.add( new ProgressView.ProgressItem( new ArrayList<String>(), 143 ) );
        progressList.add( new ProgressView.ProgressItem( new ArrayList<String>(), 143 ) );
        progressList.add( new ProgressView.ProgressItem( new ArrayList<String>(), 143 ) );
        progressList.add( new ProgressView.ProgressItem( new ArrayList<String>(), 143 ) );
        progressView.setData( progressList );
        ApiClient.getRetrofit().create( UserApi.class ).getUserInfo().subscribeOn( Schedulers.io() ).observeOn( AndroidSchedulers.mainThread() ).subscribe( new BaseObserver<UserInfoBean>( getFragmentActivity(), false ) {
            @Override
            public void onSuccess( UserInfoBean data ) {
                rankNameView.setText( data.getRankName() );
                nextRankView.setText( data.getNextRankMsg() );
                // The point values go through String.valueOf because setText with a bare int would
                // treat the number as a resource id.
                totalPointView.setText( String.valueOf( data.getTotalPoint() ) );
                leftPointView.setText( String.valueOf( data.getLeftPoint() ) );
                progressList.clear();
                List<UserInfoBean.RankListBean> rankListBeans =data.getRankList();
                // Set once the rank whose id matches the user's rank id is found. It splits the
                // list into the ranks up to and including that one and the ranks after it.
                boolean foundCurrent = false;
                for(int i =0;i<rankListBeans.size();i++){
                    UserInfoBean.RankListBean rankListBean = rankListBeans.get( i );
                    ArrayList<String> label = new ArrayList<>();
                    // Each segment gets two label strings: the rank name, then its amount.
                    label.add( rankListBean.getName() );
                    label.add( String.valueOf( rankListBean.getAmount() ) );
                    if(foundCurrent){
                        progressList.add( new ProgressView.ProgressItem( label, 143 ) );
                    }else{
                        // Before the match, both branches add 142, so the flag only changes what
                        // later ranks receive. Example: with four ranks and the user's rank at
                        // index 1, the segments get 142, 142, 143, 143. If no id matches, every
                        // segment gets 142.
                        if(rankListBean.getId().equals( data.getRankId() )){
                            foundCurrent = true;
                            progressList.add( new ProgressView.ProgressItem( label, 142 ) );
                        }else{
                            progressList.add( new ProgressView.ProgressItem( label, 142 ) );
                        }
                    }

                }
                progressView.setData( progressList );
            }
        } );

        bindPointAreas();
    }

    private void bindPointAreas() {
        totalPlaceView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                ActivityNavigator.start( getFragmentActivity(), IntegralDetailUI.class );
            }
        } );

        leftPlaceView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                ActivityNavigator.start( getFragmentActivity(), ExchangeUI.class );
            }
        } );
    }
}
