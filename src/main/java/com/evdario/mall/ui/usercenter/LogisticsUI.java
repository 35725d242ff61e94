/*
 * Shows shipment tracking for one order: the receiver's name, phone and address, a horizontal
 * strip of images of the shipped items, and a vertical timeline of delivery steps. The order
 * number arrives as the "sn" intent extra and is the only input to the delivery query. Both
 * adapters are built over their backing lists before the request. Those lists show nothing until
 * onSuccess, on the main thread, refills them and passes them back to their adapters.
 */
package com.evdario.mall.ui.usercenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.DeliveryInfoBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.MallOrderApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LogisticsUI extends BaseActivity {

    private RecyclerView deliveryView;
    /**
     * Timeline adapter. Rows are bound from deliveries in the order the server returns them.
     */
    private RecyclerAdapter<DeliveryInfoBean.DeliveryBean> deliveryAdapter;
    private ArrayList<DeliveryInfoBean.DeliveryBean> deliveries = new ArrayList<>();
    private LinearLayoutManager deliveryLayoutManager;

    private RecyclerView pictureView;
    private RecyclerAdapter<DeliveryInfoBean.ShippingItemsBean> itemAdapter;
    private ArrayList<DeliveryInfoBean.ShippingItemsBean> shippingItems = new ArrayList<>();
    private TextView nameView;
    private TextView phoneView;
    private TextView areaView;
    private TextView descView;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_logistics);
        CustomTitleBar customTitleBar = findViewById( R.id.title );
        customTitleBar.getLeftImageButton().setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );
        descView = findViewById( R.id.desc );
        nameView = findViewById( R.id.name );
        phoneView = findViewById( R.id.phone );
        areaView = findViewById( R.id.area );
        // Read before the request. If the caller passed no "sn" extra, this is null and goes into
        // the query parameters as it is.
        String sn = getIntent().getStringExtra( "sn" );
        pictureView = findViewById( R.id.picture );

        // Each shipped item shows only its image. Its name appears in descView only when the
        // shipment holds exactly one item.
        itemAdapter = new RecyclerAdapter<DeliveryInfoBean.ShippingItemsBean>( getFragmentActivity(), shippingItems, R.layout.item_ordertail_image ) {
            @Override
            protected void convert( RecyclerViewHolder holder, DeliveryInfoBean.ShippingItemsBean data ) {
                ImageView imageView = holder.getView( R.id.image );
                ImageLoader.load( getFragmentActivity(), data.getImage(), imageView );
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager( getFragmentActivity() );
        // The horizontal orientation turns the picture list into a single scrolling row of
        // thumbnails.
        layoutManager.setOrientation( LinearLayoutManager.HORIZONTAL );
        pictureView.setLayoutManager( layoutManager );
        pictureView.setAdapter( itemAdapter );

        deliveryView = findViewById( R.id.recyclerview );
        deliveryAdapter = new RecyclerAdapter<DeliveryInfoBean.DeliveryBean>( getFragmentActivity(), deliveries, R.layout.item_activity_logistics) {
            @Override
            protected void convert( RecyclerViewHolder holder, DeliveryInfoBean.DeliveryBean data ) {
                View lineTop = holder.getView( R.id.lineTop );
                CheckBox checkBox = holder.getView( R.id.checkbox );
                holder.getView( R.id.lineBottom );
                TextView stepView = holder.getView( R.id.name );
                TextView timeView = holder.getView( R.id.time );
                // Position 0 is drawn as the head of the timeline, with no connector above it and
                // a checked marker. Every other row gets a visible top line and an unchecked box.
                // Both branches set both views, so a recycled row never keeps the state of its old
                // position.
                if (holder.getItemPosition() == 0) {
                    lineTop.setVisibility( View.INVISIBLE );
                    checkBox.setChecked( true );
                } else {
                    lineTop.setVisibility( View.VISIBLE );
                    checkBox.setChecked( false );
                }
                stepView.setText( data.getContext() );
                timeView.setText( data.getFtime() );

            }
        };
        deliveryLayoutManager = new LinearLayoutManager( getFragmentActivity() );
        deliveryView.setLayoutManager( deliveryLayoutManager );
        deliveryView.setAdapter( deliveryAdapter );

        ApiClient.getRetrofit().create( MallOrderApi.class ).queryDelivery( RequestParams.buildSnParams( sn ) ).subscribeOn( Schedulers.io() ).observeOn( AndroidSchedulers.mainThread() ).subscribe( new BaseObserver<DeliveryInfoBean>( getFragmentActivity(), false ) {
            @Override
            public void onSuccess( DeliveryInfoBean data ) {
                // The response must carry non-null delivery and shipping lists and a non-null
                // receiver, since each is used directly. Clearing before adding replaces any
                // earlier content.
                deliveries.clear();
                deliveries.addAll( data.getDelivery() );
                deliveryAdapter.setData( deliveries );
                List<DeliveryInfoBean.ShippingItemsBean> shippingItemsBeans = data.getShippingItems();
                shippingItems.clear();
                shippingItems.addAll( shippingItemsBeans );
                itemAdapter.setData( shippingItems );
                // With exactly one item, its name is shown under the pictures. Zero items, or two
                // or more, hide the text; for example, three items show only their three
                // thumbnails.
                if (shippingItemsBeans.size() == 1) {
                    descView.setText( shippingItemsBeans.get( 0 ).getItemName() );
                    descView.setVisibility( View.VISIBLE );
                } else {
                    descView.setVisibility( View.GONE );
                }
                DeliveryInfoBean.ReceiverBean receiverBean = data.getReceiver();
                nameView.setText( receiverBean.getConsignee() );
                phoneView.setText( receiverBean.getPhone() );
                areaView.setText( receiverBean.getAddress() );
            }
        } );

    }
}
