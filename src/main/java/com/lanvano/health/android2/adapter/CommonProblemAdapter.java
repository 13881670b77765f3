/*
 * Adapts a list of CommonProblemBean to list rows that show each entry's problemtypename. Rows are
 * inflated from item_common_problem, and positions also serve as item ids.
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

public class CommonProblemAdapter extends BaseAdapter{

    private Context mContext;
    private List<CommonProblemBean> mList;
    private LayoutInflater mInflater;

    public CommonProblemAdapter(Context context, List<CommonProblemBean> list){
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The constructor's list is read directly, so it must not be null, and changes to it
        // appear after notifyDataSetChanged.
        return mList.size();
    }

    @Override
    public CommonProblemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         // A fresh row is inflated on every call and convertView is not reused.
         convertView = mInflater.inflate(R.layout.item_common_problem, null);
        final CommonProblemBean bean = getItem(position);
        TextView textView = (TextView) convertView.findViewById(R.id.value_tv);
        textView.setText(bean.problemtypename);
        return convertView;
    }
}
