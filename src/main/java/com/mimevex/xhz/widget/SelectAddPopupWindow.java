/*
 * Shows a drop-down menu as a popup half the screen wide, listing PopupMenuItem icons and titles.
 * The inner adapter reads the outer mListMenuItem on every call, so updataMenu only swaps that
 * reference and notifies the adapter. Tapping a row dismisses the popup and then passes the same
 * click arguments to the listener given at construction.
 */
package com.mimevex.xhz.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimevex.xhz.R;

import java.util.List;

public class SelectAddPopupWindow extends PopupWindow {
	protected static final String TAG = SelectAddPopupWindow.class.getSimpleName();
	private View mMenuView;
	private ListView mListView;
	private AdapterView.OnItemClickListener mItemClickListener;
	/**
	 * The adapter is created along with the field, so it is never null and the check in updataMenu
	 * always passes.
	 */
	private PopupUpMenuAdapter menuAdapter = new PopupUpMenuAdapter();

	private List<PopupMenuItem> mListMenuItem;
	private Context mContext;

	public SelectAddPopupWindow(Context context, List<PopupMenuItem> listMenuItem,
			AdapterView.OnItemClickListener listener) {
		super(context);

		mContext = context;
		mListMenuItem = listMenuItem;
		mItemClickListener = listener;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_drag_down_menu, null);

		mListView = (ListView) mMenuView.findViewById(R.id.list_menu);
		mListView.setAdapter(menuAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup is dismissed before the callback runs, so a listener that opens
				// another screen or popup does so with this one already closed.
				dismiss();
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});

		// 取得int型屏幕的宽、高
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int h = wm.getDefaultDisplay().getHeight();
		int w = wm.getDefaultDisplay().getWidth();
		// 设置View
		this.setContentView(mMenuView);
		// 设置宽度
		this.setWidth(w / 2);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置popwindows弹出窗体可点击
		this.setFocusable(true);
		// 设置popwindows弹出窗体动画效果
		this.setAnimationStyle(R.style.mystyle);
		// 实例化一个ColorDrawable颜色为透明，颜色可改
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取touch的坐标Y
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The popup closes only on ACTION_UP and only when the touch lies above the menu
				// view's top edge. Returning true consumes every touch this view receives.
				final int top = mMenuView.getTop();
				final int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	public void updataMenu(List<PopupMenuItem> listMenuItem) {
		if (menuAdapter != null) {
			mListMenuItem = listMenuItem;
			menuAdapter.notifyDataSetChanged();
		}
	}

	class PopupUpMenuAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list counts as empty, so getView is never asked for a row in that case.
			return mListMenuItem != null ? mListMenuItem.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mListMenuItem != null ? mListMenuItem.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Row views are inflated once and then reused through convertView. The icon and
				// title ids must exist in item_pop_drag_down_menu.
				convertView = ((LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.item_pop_drag_down_menu, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			PopupMenuItem item = mListMenuItem.get(position);
			icon.setImageResource(item.getIconId());
			// getTitleId gives a string resource id, so setText resolves it through the resources.
			title.setText(item.getTitleId());
			return convertView;
		}
	}
}
