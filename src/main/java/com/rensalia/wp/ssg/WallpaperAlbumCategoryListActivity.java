/*
 * Shows the category index as a list. The base class loads it through XMLIndexHandler, and this
 * subclass swaps in its own loadHandler and adapter for the XMLIndexBean result. Each row shows a
 * category name and its album count, and a toast after the load gives today's count. A tap stores
 * the bean and the tapped position in the application and opens the album list, which reads them
 * back. onCreate also sets up an ad manager in adLayout and removes the paging button bar.
 */
package com.rensalia.wp.ssg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.callera.wp.photography.R;
import com.guohead.sdk.GuoheAdManager;
import com.rensalia.android.xml.XMLBaseHandler;
import com.rensalia.android.xml.bean.XMLIndexBean;
import com.rensalia.android.xml.bean.XMLIndexHandler;

import java.util.HashMap;
import java.util.Map;

import me.sydalor.android.appower.adutil.AdPowerManager;

public class WallpaperAlbumCategoryListActivity extends InfoListBaseActivity {
	private AdPowerManager adPowerManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Replaced because the base handler casts result to WallpaperXMLResultBean, and set before
		// super.onCreate starts the load that posts its result here.
		loadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (MSG_LOAD_SUCCESS == msg.what) {
					adapter = new SlowAdapter(ctx,
							(XMLIndexBean)result.get(0));
					infoListView.setAdapter(adapter);
					loadComplete();
				}
				if (MSG_LOAD_FAIL == msg.what) {
					String message = (String) ctx.getResources().getText(
							R.string.server_error);
					Bundle bundle = msg.getData();
					if (bundle != null) {
						String temp = bundle.getString("message");
						if (temp != null) {
							message += "\n" + temp;
						}
					}
					Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
				}

				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};
		// Sets the content view and starts the first load, so the view lookups below must come
		// after it.
		super.onCreate(savedInstanceState);
		ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.adLayout);
		adPowerManager = new AdPowerManager(
				this, viewGroup, null);
		
		//remove buttonView
		View buttonView = findViewById(R.id.buttonView);
		// The null check lets onCreate carry on when the layout has no button bar.
		if(buttonView!=null){				
			((ViewGroup) buttonView.getParent()).removeView(buttonView);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ad cleanup runs after super.onDestroy; ctx is the static activity reference from the
		// base class.
		GuoheAdManager.finish(ctx);
		adPowerManager.destroy();
	}

	@Override
	public String getLoadingMessage() {
		return this.getString(R.string.loading);
	}

	@Override
	public void addNewItems() {
		// Called on the load worker thread, where result.get(0) is the bean just parsed. Each
		// category becomes a map with its name as title, an empty subtitle and no image; the
		// adapter reads the bean itself, not these maps.
		XMLIndexBean rb = (XMLIndexBean)result.get(0);
		for (XMLIndexBean.Index i : rb.getIndexList()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", i.getClassname());
			map.put("subtitle", "");
			map.put("image", null);
			listData.add(map);
		}
	}

	@Override
	public String[] getItemColumnNames() {
		return new String[] { "title", "subtitle" };
	}

	@Override
	public int[] getItemToId() {
		return new int[] { R.id.title, R.id.subtitle };
	}

	@Override
	public int getListItemLayout() {
		return R.layout.listview_with_subtitle_item;
	}

	@Override
	public int getListViewId() {
		return R.id.categoryListView;
	}

	@Override
	public int getMainLayout() {
		return R.layout.main;
	}

	@Override
	public Boolean hasMore() {
		// This list has no further pages.
		return false;
	}

	@Override
	public void loadComplete() {
		if(result!=null && result.size()>0){			
			XMLIndexBean index = (XMLIndexBean) result.get(0);
			// Today's count from the bean is formatted into the category_today_img_num_format
			// string.
			Toast.makeText(ctx,String.format(this.getString(R.string.category_today_img_num_format), index.getTodayNum()), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void goNext(int pos) {
		// pos equals the tapped row because isNeedRefreash is false. The album list activity reads
		// indexBean and currentSelectIndex back to build its title and request URL.
		if (result != null && result.size() > 0) {
			WallpaperApplication app = (WallpaperApplication)this.getApplication();
			app.indexBean = (XMLIndexBean) result.get(0);
			app.currentSelectIndex = pos;
			Intent intent = new Intent(getApplicationContext(),
					WallpaperAlbumListActivity.class);
			startActivity(intent);
		}

	}

	@Override
	public boolean isNeedRefreash() {
		// False means there is no refresh row at position 0, so onItemClick passes positions to
		// goNext unchanged.
		return false;
	}

	@Override
	public String getRequestUrl() {
		// A fixed URL; load still replaces any @pageNo in it with the page number.
		return WallpaperApplication.CATEGORY_URL;
	}

	@Override
	public XMLBaseHandler getXMLHandler() {
		return new XMLIndexHandler();
	}
	// 自定义的adapter
	private class SlowAdapter extends BaseAdapter {
		
		private Context mContext;
		private LayoutInflater mInflater;
		private XMLIndexBean resultBean = null;

		public SlowAdapter(Context context,XMLIndexBean r) {
			mContext = context;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			resultBean = r;
		}

		@Override
		public int getCount() {
			int count = 0;
			if (resultBean != null) {
				count = resultBean.getIndexList().size();
			}
			return count;
		}

		public Object getItem(int position) {
			Object o = null;
			if (result != null) {
				o = resultBean.getIndexList().get(position);
			}
			return o;
		}

		public long getItemId(int position) {
			return position;
		}

		// create or reuse the row view for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			// These rows have no image frame, so a recycled view only needs its texts reset below.
			if (convertView == null) {
				v = mInflater.inflate(
						R.layout.listview_with_subtitle_item, parent, false);
			} else {
				v = convertView;
			}
			if (result != null) {
				XMLIndexBean.Index index = resultBean.getIndexList().get(position);

				TextView titleView = (TextView) v.findViewById(R.id.title);
				titleView.setText(index.getClassname());
				TextView subtitleView = (TextView) v.findViewById(R.id.subtitle);
				// The subtitle is the album count formatted into category_album_num_format.
				subtitleView.setText(String.format(WallpaperAlbumCategoryListActivity.this.getString(R.string.category_album_num_format), index.getNum()));
			}
			return v;
		}
		
	}
}
