/*
 * Shows picked images as square thumbnails, where an entry whose localPath is "-2" is the
 * add-picture tile rather than a photo. Real photos load through Glide from localPath, and each
 * one gets a delete icon whose handler edits the shared list and refreshes the grid.
 */
package com.lanvano.health.android2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.lanvano.health.android2.R;
import com.lanvano.health.android2.entity.DynamicImageBean;
import com.lanvano.health.android2.utils.DensityUtil;
import com.mltcode.commcenter.utils.downloadutil.PathUtil;

import java.util.List;

public class PlazaDynamicImageAdapter extends BaseAdapter{

    private Context mContext;
    private List<DynamicImageBean> mList;
    private LayoutInflater mInflater;
    /**
     * Shared by every thumbnail and sized once in the constructor.
     */
    RelativeLayout.LayoutParams params;
    /**
     * Marker value of localPath for the add-picture entry, and getCamera builds such an entry.
     */
    public static final String FLAG_CAMERA = "-2";

    public PlazaDynamicImageAdapter(Context context, List<DynamicImageBean> mList) {
       this.mContext = context;
        this.mList = mList;
       mInflater = LayoutInflater.from(context);
        // Width is split into four columns after subtracting four 5dp gaps. If dip2px(5) gives 15
        // pixels, a 1080-pixel screen yields (1080 - 60)/4 = 255 pixels per side.
        int size = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 5) * 4) / 4 ;
        params = new RelativeLayout.LayoutParams(size, size);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DynamicImageBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View convertView = mInflater.inflate(R.layout.item_dynamic_image, null);
        final DynamicImageBean bean = getItem(position);
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
        final ImageView delView = (ImageView) convertView.findViewById(R.id.del_iv);
        imageView.setLayoutParams(params);

        // The add tile gets no delete icon and shows a static background instead of a loaded
        // image.
        if (FLAG_CAMERA.equals(bean.localPath)){
            delView.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.mipmap.bg_add_pic);
        } else {
            Glide.with(mContext).load(bean.localPath).into(imageView);
            delView.setVisibility(View.VISIBLE);
        }

        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three or more entries and no add tile at the end, one is appended first.
                // Example: three photos become three photos plus an add tile, and the removal then
                // leaves two photos and the add tile.
                if (mList.size() >= 3 && !FLAG_CAMERA.equals(mList.get(mList.size() - 1).localPath)){
                    mList.add(getCamera());
                }
                // The removed photo's temporary file is deleted before its entry leaves the list.
                PathUtil.deleteFile(bean.localTmpPath);
                mList.remove(bean);
                PlazaDynamicImageAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private DynamicImageBean getCamera() {
        DynamicImageBean bean = new DynamicImageBean();
        bean.localPath = FLAG_CAMERA;
        return bean;
    }
}
