/*
 * Shows content categories as a four-column asymmetric grid and opens the content list for a
 * tapped category. initializeViews starts the category request with a loading dialog, then sets up
 * the grid with an empty adapter. On success for CATA_LIST, the category list is taken from the
 * application data manager, and the first seven categories are wrapped with their span pairs and
 * handed to the adapter. A tap maps the grid position back to the category at the same index and
 * passes that category's id to ContentListActivity.
 */
package com.mimevex.xhz.ui.frgm.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alrarel.baselib.utils.ScreenUtils;
import com.alrarel.baselib.utils.log.LogUtils;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.AppFragment;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.CataTypeItem;
import com.mimevex.xhz.data.test.DiscoveryItem;
import com.mimevex.xhz.request.CataTypeReqHelper;
import com.mimevex.xhz.ui.acty.ContentListActivity;
import com.mimevex.xhz.ui.adapter.DefaultListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现界面
 */
public class DiscoveryFragment extends AppFragment {

    @ViewInject(R.id.listView)
    private AsymmetricGridView mGridView;

    private DefaultListAdapter adapter;
    public static final int MAX_COLUMN_SPAN = 4;

    private CataTypeReqHelper mListRequestHelper;

    private List<CataTypeItem> mTypeItem = new ArrayList<>();

    /**
     * One span pair per grid cell, in display order. The array length, seven, is the exact number
     * of categories shown.
     */
    private final int[][] COW_AND_ROW = {
            {MAX_COLUMN_SPAN, 2}, {2, 2}, {2, 1},
            {2, 1}, {2, 1}, {2, 1}, {4, 1}
    };

    @Override
    protected int getFragmentViewResId() {
        return R.layout.frgm_discovery;
    }

    @Override
    protected void initializeViews(View rootView, LayoutInflater inflater) {
        requestMenus();
        mGridView.setRequestedColumnCount(MAX_COLUMN_SPAN);
        mGridView.setRequestedHorizontalSpacing(ScreenUtils.dip2px(getActivity(), 3.0F));

        adapter = new DefaultListAdapter(getAppActivity(), mGridView, new ArrayList<>());
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match indexes in mTypeItem because the adapter items were built from
                // this same list, in order.
                CataTypeItem type = mTypeItem.get(position);
                LogUtils.i("position:"+position+"typeName:"+type.getCataName()+"typeId:"+type.getCataID());
                Intent intent = new Intent(getActivity(), ContentListActivity.class);
                intent.putExtra(ContentListActivity.KEY_INTENT_EXTRA_TYPE_ID, type.getCataID());
                gotoNextActivity(intent);
            }
        });
    }

    private void requestMenus() {

        mListRequestHelper = new CataTypeReqHelper(this);
        mListRequestHelper.startRequest();
        getAppActivity().getDialogUtils().showNormalLoading();
    }

    @Override
    public void onSuccess(int cmdId, Object t) {
        super.onSuccess(cmdId, t);
        switch (cmdId) {
            case Constants.CmdId.CATA_LIST:
                // CATA_LIST data is read from the shared data manager, not from t.
                mTypeItem = (ArrayList<CataTypeItem>) AppApplication.getDataManager().get("" + Constants.CmdId.CATA_LIST);
                updataListView(mTypeItem);
                break;

            default:
                break;
        }

    }

    /**
     * 更新列表数据
     */
    protected void updataListView(List<CataTypeItem> listCircleInfo) {

        // Without an adapter, nothing is shown. With fewer than seven categories, the grid keeps
        // its previous items; with ten, only the first seven appear and the other three are
        // dropped.
        if (adapter != null) {
            int count = listCircleInfo.size();
            if(count >= COW_AND_ROW.length){
                List<DiscoveryItem> adapterItems = new ArrayList<DiscoveryItem>();
                for (int i = 0; i < COW_AND_ROW.length; i++) {
                    // Item i gets the span pair at index i; for example, the third category gets
                    // {2, 1}.
                    DiscoveryItem discoveryItem = new DiscoveryItem(COW_AND_ROW[i][0], COW_AND_ROW[i][1]);
                    discoveryItem.setItem(listCircleInfo.get(i));
                    adapterItems.add(discoveryItem);
                }
                adapter.updateList(adapterItems);
            }
        }
    }
}
