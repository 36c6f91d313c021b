/*
 * Shows the owner's cars in a garage list, one row per car. Each row has the car picture, model
 * name, daily price, gearbox icon, specs line, pick-up address, insurance badge, rent/sell badge
 * and a status line. Items arrive as BaseJsonResponseData and are cast to CarDetailMessage, so
 * every element must really be that type. Rows are recycled through a ViewHolder. Every visual
 * branch sets its widget explicitly, clearing it where needed, so no stale data is left from an
 * earlier car.
 */
package com.fennelix.p2p.zuche.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarDetailMessage;
import com.fennelix.p2p.zuche.listener.AnimateFirstDisplayListener;
import com.fennelix.p2p.zuche.listener.JinduListentner;
import com.fennelix.p2p.zuche.util.BitmapHelp;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.List;

@SuppressLint("InflateParams")
public class CheKuCarAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<BaseJsonResponseData> carData = null;
    private boolean mBusy = false;
    /**
     * The image options are fetched once, in the constructor, and shared by every row's image
     * load.
     */
    private DisplayImageOptions options;

    public CheKuCarAdapter(Context context, List<BaseJsonResponseData> carDatas) {
        mContext = context;
        options = BitmapHelp.getDisplayImageOptions(1);
        carData = carDatas;
    }

    public void updateListView(List<BaseJsonResponseData> list) {
        carData = list;
        notifyDataSetChanged();
    }

    public void setFlagBusy(boolean busy) {
        mBusy = busy;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (carData != null) {
            count = carData.size();
        }
        return count;
    }

    @Override
    public BaseJsonResponseData getItem(int position) {
        BaseJsonResponseData item = null;
        if (carData != null) {
            item = carData.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cheku_carlist_item, null);
            viewHolder.carImg = (ImageView) convertView.findViewById(R.id.carimg);

            // The context must be a BaseActivity, whose dm field supplies the screen width. Any
            // other context fails here with a ClassCastException.
            BaseActivity theactivity = (BaseActivity) mContext;

            // The image width is 200 px of a 720 px design, and the height keeps a 4:3 ratio. For
            // example, a 1080 px screen gives 300 by 225.
            int imagewidth = (200 * theactivity.dm.widthPixels) / 720;
            int imageheight = (imagewidth * 150) / 200;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imagewidth, imageheight);
            viewHolder.carImg.setLayoutParams(lp);
            viewHolder.carImg.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.carName = (TextView) convertView.findViewById(R.id.carname);
            viewHolder.jindu = (TextView) convertView.findViewById(R.id.jindu);
            viewHolder.carPrice = (TextView) convertView.findViewById(R.id.carprice);
            viewHolder.carTypeImg = (ImageView) convertView.findViewById(R.id.cartype);
            viewHolder.carDetail = (TextView) convertView.findViewById(R.id.cardetaile);
            viewHolder.carLocation = (TextView) convertView.findViewById(R.id.carlocation);
            viewHolder.baoXianImg = (ImageView) convertView.findViewById(R.id.baoxianimg);
            viewHolder.zuCheImg = (ImageView) convertView.findViewById(R.id.chuzuimg);
            viewHolder.carState = (TextView) convertView.findViewById(R.id.carstate);
            viewHolder.carnumber = (TextView) convertView.findViewById(R.id.carnumber);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CarDetailMessage carMessage = (CarDetailMessage) getItem(position);
        if (carMessage != null) {

            // This reads the first picture entry, so getImgArray must hold at least one element.
            // An empty first entry shows the "no picture" drawable.
            if (carMessage.getImgArray()[0].equals("")) {
                viewHolder.carImg.setImageResource(R.drawable.pic_wu);
            } else {
                // The loading drawable is set before the async load, so a recycled row does not
                // flash the previous car's picture.
                viewHolder.carImg.setImageResource(R.drawable.pic_jiazai);
                // Both branches issue the same load call, so the busy flag does not change what
                // this row shows.
                if (!mBusy) {
                    ImageLoader.getInstance().displayImage(carMessage.getImgArray()[0], viewHolder.carImg, options, new
                            AnimateFirstDisplayListener(viewHolder.jindu), new JinduListentner(viewHolder.jindu));
                } else {
                    ImageLoader.getInstance().displayImage(carMessage.getImgArray()[0], viewHolder.carImg, options, new AnimateFirstDisplayListener(viewHolder.jindu), new
                            JinduListentner(viewHolder.jindu));
                }
            }

            viewHolder.carnumber.setText(carMessage.getCarnumber());
            viewHolder.carName.setText(carMessage.getChooseCarBrand().getCarXingHaoName());
            // The cast truncates the daily price. For example, 199.9 is shown as "199元/天".
            viewHolder.carPrice.setText((int) carMessage.getVkrentalbalance() + "元/天");

            // Gearbox value 1 picks the manual icon, and every other value picks the automatic
            // one.
            if (carMessage.getGearbox() == 1) {
                viewHolder.carTypeImg.setImageResource(R.drawable.icon_shou);
            } else {
                viewHolder.carTypeImg.setImageResource(R.drawable.icon_auto);
            }
            // Builds a specs line of gearbox text, displacement and seat count, joined with "/"
            // and ending in "座".
            viewHolder.carDetail.setText(Publicmethod.getBianSuXiangType(mContext, carMessage.getGearbox()) + "/" + carMessage.getDisplacement() +
                    "/" + carMessage.getSeats() + "座");

            if (carMessage.getFetchaddress().equals("")) {
                viewHolder.carLocation.setText("尚未提供交车地点");
            } else {
                viewHolder.carLocation.setText(carMessage.getFetchaddress());
            }

            // When the check fails, the drawable is set to null, which clears a badge left from a
            // recycled row.
            if (Publicmethod.isqxcheck(carMessage.getQxcheck())) {
                viewHolder.baoXianImg.setImageResource(R.drawable.icon_quanxian);
            } else {
                viewHolder.baoXianImg.setImageDrawable(null);
            }

            // Values 3, 1 and 2 each pick a badge. Other values clear the badge.
            if (carMessage.getRentsell() == 3) {
                viewHolder.zuCheImg.setImageResource(R.drawable.btn_zushou);
            } else if (carMessage.getRentsell() == 1) {
                viewHolder.zuCheImg.setImageResource(R.drawable.btn_jzu);
            } else if (carMessage.getRentsell() == 2) {
                viewHolder.zuCheImg.setImageResource(R.drawable.btn_shou);
            } else {
                viewHolder.zuCheImg.setImageDrawable(null);
            }
            // For carcheck 1 the state text is chosen in priority order: isshow == 1 first, then a
            // rentsell value of 2, which shows the sale price, then status 0. If none match, the
            // text is cleared. The price stays visible for this carcheck value.
            if (carMessage.getCarcheck() == 1) {
                if (carMessage.getIsshow() == 1) {
                    viewHolder.carState.setText(mContext.getResources().getString(R.string.changqibuzu));
                } else if (carMessage.getRentsell() == 2) {
                    // The sale balance is truncated to whole 万. For example, 12.8 is shown as
                    // "约12万元".
                    int shoujia = (int) carMessage.getSelbalance();
                    viewHolder.carState.setText("约" + shoujia + "万元    " + mContext.getResources().getString(R.string.yituoguanxiaoshou));
                } else
                if (carMessage.getStatus() == 0) {
                    viewHolder.carState.setText(mContext.getResources().getString(R.string.daizu));
                } else {
                    viewHolder.carState.setText("");
                }
                viewHolder.carPrice.setVisibility(View.VISIBLE);
            } else if (carMessage.getCarcheck() == 0) {
                // For carcheck 0, a fillnum of exactly 100 selects one string and any other value
                // selects the other. The price is hidden.
                if (carMessage.getFillnum() == 100) {
                    viewHolder.carState.setText(mContext.getResources().getString(R.string.shenhezhong));
                } else {

                    viewHolder.carState.setText(mContext.getResources().getString(R.string.weitijiaoshenhe));
                }
                viewHolder.carPrice.setVisibility(View.INVISIBLE);
            } else if (carMessage.getCarcheck() == 2) {

                viewHolder.carState.setText(mContext.getResources().getString(R.string.shenheweitongguo));
                viewHolder.carPrice.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView carImg, carTypeImg, baoXianImg, zuCheImg;
        TextView carName, carPrice, carDetail, carLocation, carState, carnumber, jindu;
    }

}
