/*
 * Builds one category item by inflating gallery_item into this layout and showing the category's
 * name in its text view.
 */
package com.wellaza.android.easylife.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.CatagoryForMall;

public class ChoiceItemView extends RelativeLayout{
    Context mContext;
    ImageView itemImage;
    String itemName;
    /**
     * Public, so other classes can change the label after construction.
     */
    public TextView itemText;
	RelativeLayout itemView;
	int imageDrawable;
	int bgDrawable;
    
    /**
     * The layout is inflated before initView runs, because initView looks up item_wisdom_view and
     * item_wisdom_view_text among the inflated children.
     */
    public ChoiceItemView(Context context,CatagoryForMall item){
        super(context);
		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gallery_item, this);
        mContext = context;
        this.itemName = item.getCatName();
        initView();
    }


    public void initView(){
    	
    	itemView = (RelativeLayout)findViewById(R.id.item_wisdom_view);
		
    	itemText = (TextView)findViewById(R.id.item_wisdom_view_text);
    	itemText.setText(itemName);
    }
}
