/*
 * Backs a looping GuideGallery of AdInfo images. getCount reports Integer.MAX_VALUE so the gallery
 * can keep scrolling, and each position is mapped onto the real list by position modulo its size.
 * getItemCount reports the real number of images for the gallery's own use. Each view loads the
 * ad's image URL through FinalBitMapHelper.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.AdInfo;
import com.wellaza.android.easylife.view.GuideGallery;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter implements GuideGallery.ItemCountCompat {

    private Context mContext;
    private ImageAdapter self;

    /**
     * Public and replaceable; neither direct assignment nor setimages triggers a redraw.
     */
    public List<AdInfo> images;
    
    ImageView imageView;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        self.notifyDataSetChanged();
                        break;
                }

                super.handleMessage(msg);
            } catch (Exception e) {
            }

        }
    };

    public ImageAdapter(ArrayList<AdInfo> imagesList,Context context) {
        mContext = context;
        self=this;
        this.images=imagesList;
    }

    // 设置实际可滑动的View Count
    @Override
	public int getCount() {
    	// For example, with 3 images, position 7 maps to 7 % 3 = 1.
    	return Integer.MAX_VALUE;
    }

    // 获取实际图片数量
    @Override
	public int getItemCount() {
    	return images.size();
    }
    
    public void setimages(ArrayList<AdInfo> imagesList){
    	this.images=imagesList;
    }
    
    @Override
	public Object getItem(int position) {
        // Needs a non-empty list, because the modulo divides by its size.
        return images.get(position % images.size());
    }

    @Override
	public long getItemId(int position) {
        return position;
    }

    // 核心方法，加载广告图片
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        final AdInfo adInfo;
        // Gallery layout params and the list tag are set once, when the row is first inflated.
        if (convertView == null) {
        	convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.guide_item, null);
             Gallery.LayoutParams params = new Gallery.LayoutParams(
                             ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
             convertView.setLayoutParams(params);
             convertView.setTag(this.images);
        }
        // A null or empty list falls back to a new AdInfo, so display is still called with that
        // object's image URL.
        if (this.images != null && !this.images.isEmpty()&&this.images.size()>0) {
            adInfo = this.images.get(position % this.images.size());
        } else {
            adInfo = new AdInfo();
        }
        // The field is overwritten on every call and so holds the most recently bound image view.
        imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
        
        FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(imageView, adInfo.getImage_url());
        
        return convertView;
    }

}
