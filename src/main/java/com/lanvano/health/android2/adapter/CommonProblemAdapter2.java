/*
 * Works like CommonProblemAdapter but over CommonProbleDetail entries, showing each detail's title
 * in the item_common_problem layout and using positions as ids.
 */
package com.lanvano.health.android2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvano.health.android2.R;
import com.lanvano.health.android2.entity.CommonProblemBean;

import java.util.List;

public class CommonProblemAdapter2 extends BaseAdapter{

    private Context mContext;
    private List<CommonProblemBean.CommonProbleDetail> mList;
    private LayoutInflater mInflater;

    public CommonProblemAdapter2(Context context, List<CommonProblemBean.CommonProbleDetail> list){
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The constructor's list is read directly, so a null list fails here.
        return mList.size();
    }

    @Override
    public CommonProblemBean.CommonProbleDetail getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         // A new row is inflated for every position and convertView is ignored, so no view is
         // recycled.
         convertView = mInflater.inflate(R.layout.item_common_problem, null);
        final CommonProblemBean.CommonProbleDetail bean = getItem(position);
        TextView textView = (TextView) convertView.findViewById(R.id.value_tv);
        // Only the title field reaches the row. No other detail field is shown.
        textView.setText(bean.title);
        return convertView;
    }
}
