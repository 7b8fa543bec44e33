/*
 * Feeds DiscoveryItem entries to an AsymmetricGridView. Each cell shows the wrapped item's picture
 * as its background and its category name as its title.
 */
package com.mimevex.xhz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.test.DiscoveryItem;

import java.util.List;

public class DefaultListAdapter extends
        AsymmetricGridViewAdapter<DiscoveryItem> {

    public DefaultListAdapter(Context context, AsymmetricGridView listView, List<DiscoveryItem> items) {
        super(context, listView, items);
    }
    
    public void updateList(List<DiscoveryItem> items) {
        setItems(items);
    }
    

    @Override
    public View getActualView(int position, View convertView, ViewGroup parent) {
        View view;
        DiscoveryItem item = getItem(position);

        // A recycled view is reused as it is. Its image and title are overwritten below, so
        // nothing from its previous item stays.
        if (convertView == null) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_list_frgm_discovery_menu, null);
        } else {
            view = convertView;
        }
        
        // Views are looked up on every bind rather than kept in a holder, and the image loads with
        // the loader's head-image options.
        ImageView backGround = (ImageView) view.findViewById(R.id.img_background);
        ImageLoaderWrapper.getInstance().displayImage(item.getItem().getPicUrl(), backGround, ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());


        TextView textTitle = (TextView) view.findViewById(R.id.text_title);
        textTitle.setText(item.getItem().getCataName());

        return view;
    }

}
