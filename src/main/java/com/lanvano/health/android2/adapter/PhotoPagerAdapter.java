/*
 * Pages through picked photos, with one zoomable subsampling image view per page. instantiateItem
 * builds the view and shows a placeholder, then has Glide download the photo file. When the file
 * arrives, its size is read to choose between a long-image layout and the normal one. Each page
 * view is also the key object the pager holds: destroyItem removes it, and isViewFromObject
 * compares it by identity. An optional listener receives taps along with the container, the page
 * view and the position.
 */
package com.lanvano.health.android2.adapter;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanvano.health.android2.R;
import com.lanvano.health.android2.entity.PhotoPickerImage;
import com.lanvano.health.android2.utils.DensityUtil;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter{

    private List<PhotoPickerImage> mImages;
    private RequestManager mGlide;
    /**
     * Optional, and taps are ignored while it is null.
     */
    private onPagerItemClickListener listener;

    public PhotoPagerAdapter(RequestManager glide, List<PhotoPickerImage> images){
        this.mGlide = glide;
        this.mImages = images;
    }

    public void setListener(onPagerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null image list counts as zero pages.
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final SubsamplingScaleImageView photoView = new SubsamplingScaleImageView(container.getContext());
        // Starts with the custom minimum scale type. The download callback may switch this to
        // center-crop for long images.
        photoView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        photoView.setQuickScaleEnabled(true);
        photoView.setMaxScale(15);
        photoView.setZoomEnabled(true);
        PhotoPickerImage photoPickerImage = mImages.get(position);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(container, photoView, position);
                }
            }
        });

        // The placeholder stays visible until the download callback replaces it.
        photoView.setImage(ImageSource.resource(R.mipmap.default_image_bg));
        mGlide.load(photoPickerImage.path)
                .downloadOnly(new SimpleTarget<File>() {
                                  @Override
                                  public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                      ImageSource imageSource = ImageSource.uri(Uri.fromFile(resource));
                                      int width = BitmapFactory.decodeFile(resource.getAbsolutePath()).getWidth();
                                      int height = BitmapFactory.decodeFile(resource.getAbsolutePath()).getHeight();
                                      // The ratio uses integer division. A 1080 by 4000 file gives
                                      // 4000/1080 = 3 and counts as long when the screen is
                                      // shorter than 4000 pixels, while 1080 by 3000 gives 2 and
                                      // takes the normal branch.
                                      int screenHeight = DensityUtil.getScreenHeight(container.getContext());
                                      //根据高度与宽高比判断是否为长图
                                      if (height > screenHeight && height / width >= 3) {
                                          //加载长图
                                          photoView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                          // Long images use the center-crop minimum scale type and
                                          // start from a state anchored at point (0, 0).
                                          photoView.setImage(imageSource, new ImageViewState(2, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                                      } else {
                                          //其他大图
                                          photoView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                                          // Normal images keep the custom minimum scale, and a
                                          // double tap zooms straight onto the tapped point.
                                          photoView.setImage(imageSource);
                                          photoView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER_IMMEDIATE);

                                      }
                                  }
                }
        );

        // The view is added before the download finishes, so the callback updates a view that is
        // already attached.
        container.addView(photoView);
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because each page's key object is its own view.
        return view == object;
    }

    public interface onPagerItemClickListener{
        void onItemClick(ViewGroup container, View view, int position);
    }
}
