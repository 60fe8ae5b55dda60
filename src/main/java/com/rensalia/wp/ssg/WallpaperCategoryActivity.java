/*
 * Shows the category list loaded by WallpaperApplication and opens ImageReviewActivity for a
 * tapped category. onCreate shows a spinner dialog and starts a thread that polls the
 * application's cates and serverError. That thread posts message 0 on success or 1 on error to the
 * handler, which refreshes the list, dismisses the spinner and, for 1, shows an error dialog.
 * SlowAdapter reads the copied cates list and fetches missing thumbnails on extra threads, which
 * also post message 0 to redraw the list.
 */
package com.rensalia.wp.ssg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callera.wp.photography.R;
import com.rensalia.wp.Util.DGURLCache;
import com.rensalia.wp.Util.FileUtil;
import com.rensalia.wp.Util.NetUtil;
import com.rensalia.wp.config.CategoryConfigBean;

import java.util.List;

public class WallpaperCategoryActivity extends Activity
{

	private List<CategoryConfigBean> cates = null;
	SlowAdapter adapter = null;
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views. Every message refreshes the adapter, so rows pick up newly loaded categories or
	 * thumbnails.
	 */
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			adapter.notifyDataSetChanged();
			if (dialog != null)
				dialog.dismiss();
			if (msg.what == 1)
			{
				showDialog(1);
			}
		}

	};
	private ProgressDialog dialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ListView listview = (ListView) findViewById(R.id.categoryListView);
		adapter = new SlowAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id)
			{
				Bundle bundle = new Bundle();
				// The list position is passed as the category index, so it follows the order of
				// cates.
				bundle.putInt("select_category_index", pos);
				Intent intent = new Intent(getApplicationContext(), ImageReviewActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		showDialog(0);

		// Wait until the application has loaded the categories or reported a server error
		new Thread()
		{

			@Override
			public void run()
			{
				WallpaperApplication app = (WallpaperApplication) getApplication();

				// Checks repeatedly, with no pause, until one of the two application fields
				// changes.
				while (true)
				{
					cates = app.cates;
					if (cates != null)
					{
						handler.sendEmptyMessage(0);
						return;
					}

					if (app.serverError)
					{
						// The application loads the categories once, so none arrive after an
						// error: it is reported once and the wait ends.
						handler.sendEmptyMessage(1);
						return;
					}

				}

			}

		}.start();

	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// The spinner is built only once and kept in the field so the handler can dismiss it; id 1
		// gets a new alert each time.
		if (dialog == null && id == 0)
		{
			dialog = new ProgressDialog(this);
			dialog.setMessage(getResources().getText(R.string.loading)
					.toString());
			dialog.setIndeterminate(true);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(false);
		}

		if (id == 1)
		{
			return new AlertDialog.Builder(this).setTitle(
					getResources().getString(R.string.error))
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					}).create();
		}

		return dialog;
	}

	/**
	 * Lists the categories with their picture count and a thumbnail that is
	 * loaded in the background when it is not cached yet.
	 */
	private class SlowAdapter extends BaseAdapter
	{

		private LayoutInflater mInflater;

		private Context mContext;

		public SlowAdapter(Context context)
		{

			mContext = context;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public int getCount()
		{
			// Returns 0 until the polling thread has copied the categories, which leaves the list
			// empty behind the spinner.
			int count = 0;
			if (cates != null)
				count = cates.size();
			return count;
		}

		public Object getItem(int position)
		{
			Object o = null;
			if (cates != null)
				o = cates.get(position);
			return o;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v;

			if (convertView == null)
			{
				v = mInflater.inflate(
						R.layout.listview_with_image_subtitle_item, parent,
						false);
				((FrameLayout) v.findViewById(R.id.ImageLayout)).addView(new ImageView(mContext));

			} else
				v = convertView;

			if (cates != null)
			{
				CategoryConfigBean cb = cates.get(position);

				TextView titleView = (TextView) v.findViewById(R.id.title);
				titleView.setText(cb.getName());
				TextView subtitleView = (TextView) v.findViewById(R.id.subtitle);
				subtitleView.setText(cb.getNumberOfPics() + " pics");

				ImageView imageView = (ImageView) ((FrameLayout) v
						.findViewById(R.id.ImageLayout)).getChildAt(0);
				// Clears the picture a recycled row showed for another category before the new one
				// loads.
				imageView.setImageBitmap(null);

				try
				{

					int i = (int) (Math.random() * cb.getItems().size());
					// The thumbnail comes from the first item: for a path a/b.jpg whose last
					// component is b.jpg, thumb becomes a/thumb/b.jpg. An empty item list throws
					// here, and the row keeps no picture.
					String path = cb.getItems().get(0);
					String filename = FileUtil.lastPathCompoment(path);
					String thumb = path.replace(filename, "") + "thumb/"
							+ filename;

					String url = WallpaperApplication.REMOTE_HOST + thumb;

					// Spaces become %20 before the rest of the URL is encoded.
					url = NetUtil.getEncodeURL(url.replace(" ", "%20"));

					if (DGURLCache.getInstance().hasCached(mContext, url))
					{
						imageView.setImageBitmap(DGURLCache.getInstance()
								.image(mContext, url));
					} else
					{
						// Loads the image through DGURLCache off the main thread, then sends
						// message 0 so the list redraws and getView checks the cache again.
						new Thread()
						{

							private String url = null;

							@Override
							public void run()
							{
								try
								{
									DGURLCache.getInstance().image(mContext,
											url);
									handler.sendEmptyMessage(0);
								} catch (Exception e)
								{
									e.printStackTrace();
								}
							}

							// Sets the URL before start, so run never sees it null.
							public void setup(String _url)
							{
								url = _url;
								start();
							}

						}.setup(url);
					}

				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}
			return v;
		}
	}

}
