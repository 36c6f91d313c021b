/*
 * Lists stores for the user to choose from, one row per store with title, distance and address. A
 * check mark sits on the row whose index equals checkPosition. updateView replaces the list and
 * the selected index together, then redraws. setCheckPosition only stores the index.
 */
package com.fennelix.p2p.zuche.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.bean.MenDianbean;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ChooseMendianAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<MenDianbean> mendianlist;
    /**
     * This is a row index. A value outside 0..count-1 leaves every row without a check mark.
     */
    private int checkPosition;

    @SuppressWarnings("ResourceType")
    public ChooseMendianAdapter(Activity context, ArrayList<MenDianbean> titleList, int checkposition) {
        activity = context;
        checkPosition = checkposition;
        mendianlist = titleList;
    }

    public void updateView(ArrayList<MenDianbean> titleList, int chooseposition) {
        mendianlist = titleList;
        checkPosition = chooseposition;
        notifyDataSetChanged();
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list for the new check
     * mark to appear.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    /**
     * The list must not be null here, unlike the null-guarded adapters.
     */
    public int getCount() {
        return mendianlist.size();
    }

    /**
     * Returns the boxed position, not the store bean. Callers that need the store must read it
     * from their own list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.choosemendian_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.mendiantitle);
            holder.distance = (TextView) convertView.findViewById(R.id.mendiandistance);
            holder.address = (TextView) convertView.findViewById(R.id.mendianaddress);
            holder.radioButton = (ImageView) convertView.findViewById(R.id.gouhao);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        MenDianbean mendian = mendianlist.get(position);
        holder.title.setText(mendian.getTitle());

        // A null or empty distance clears the text, so a recycled row does not show another
        // store's distance.
        if (!TextUtils.isEmpty(mendian.getDistance())) {
            holder.distance.setText(mendian.getDistance());
        } else {
            holder.distance.setText("");
        }

        if (!TextUtils.isEmpty(mendian.getAddress())) {
            holder.address.setText(mendian.getAddress());
        } else {
            holder.address.setText("");
        }

        // INVISIBLE, rather than GONE, keeps the mark's space in every row, so the text stays
        // aligned.
        if (position == checkPosition) {
            holder.radioButton.setVisibility(View.VISIBLE);
        } else {

            holder.radioButton.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }


    private class ViewHolder {
        TextView title;
        TextView distance;
        TextView address;
        ImageView radioButton;
    }

}
