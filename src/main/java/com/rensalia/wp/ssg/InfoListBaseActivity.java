/*
 * Loads one page of list data for an activity on a background thread, parses it from XML and hands
 * the outcome to the UI thread to build the list adapter. onCreate finds the list view, stores the
 * activity in the static ctx and calls reload, which resets paging and calls load. load keeps the
 * latest parsed bean in result and calls the subclass hook addNewItems on the worker thread. It
 * then posts MSG_LOAD_SUCCESS or MSG_LOAD_FAIL to loadHandler, which sets the adapter, calls
 * loadComplete and dismisses the progress dialog. Item clicks either change the page and load
 * again or pass the item to goNext.
 */
package com.rensalia.wp.ssg;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callera.wp.photography.R;
import com.rensalia.android.xml.XMLBaseHandler;
import com.rensalia.android.xml.XMLBaseParser;
import com.rensalia.android.xml.XMLBaseResultBean;
import com.rensalia.wp.Util.NetUtil;
import com.rensalia.wp.View.CacheImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 列表信息页基础类  
 * 提供带刷新、分页、加载更多相关功能。
 * */
public abstract class InfoListBaseActivity extends Activity implements OnItemClickListener{
	

	/**
	 * Static, so it holds whichever subclass instance ran onCreate last; the handlers and adapters
	 * use it for resources and toasts.
	 */
	public static Context ctx = null;//自身对象
	/**
	 * Any message redraws the current adapter's rows; it does nothing until a successful load has
	 * set adapter.
	 */
	public Handler imageLoadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {		
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}			
		}
	};
	
	public List<Object> result = null;//线程请求结果
	public int page = 1;//当前页码
	/**
	 * Any message restarts the list from page 1 through reload.
	 */
	public Handler handler = new Handler()//统一处理刷新UI
	{
		@Override
		public void handleMessage(Message msg) {
			reload();
		}		
	};	
	public Handler loadHandler = new Handler()
	{
	    @Override
	    public void handleMessage(Message msg)
	    {
	    	// Runs on the UI thread after the worker in load posts its flag; result.get(0) is the
	    	// bean that worker just parsed.
	    	if(MSG_LOAD_SUCCESS==msg.what){	
	    		adapter = new SlowAdapter(ctx,(WallpaperXMLResultBean)result.get(0));
	    		infoListView.setAdapter(adapter);
	    		loadComplete();
	    	}
	    	if(MSG_LOAD_FAIL==msg.what){
	    		// The failure text is the server_error resource, with a "message" string from the
	    		// message bundle added on a new line when one is present.
	    		String message = (String)ctx.getResources().getText(R.string.server_error);
	    		Bundle bundle = msg.getData();
	    		if(bundle!=null){
	    			String temp = bundle.getString("message");
	    			if(temp!=null){
	    				message+="\n"+temp;
	    			}
	    		}
	    		Toast.makeText(ctx,message, Toast.LENGTH_LONG).show();
	    	}
	    			
			// Dismissed after both success and failure, closing the dialog that load opened.
			if(dialog!=null){
				dialog.dismiss();
			}
	    }
	};
	/**
	 * Any message re-attaches the current adapter to the list view.
	 */
	public Handler reloadHandler = new Handler()
	{
	    @Override
	    public void handleMessage(Message msg)
	    {
	    	infoListView.setAdapter(adapter);
	    }
	};
	public static final int	MSG_LOAD_SUCCESS = 1;
	public static final int	MSG_LOADED_NODATA = 2;
	public static final int	MSG_LOAD_FAIL = 3;
	public ProgressDialog dialog = null;//进度条
	public ListView infoListView = null;//主页listview
	public List<Map<String, Object>> listData = null;//列表数据
	public BaseAdapter adapter = null;
	protected String TAG = null;
	/**
	 * Vertical scroll position captured by reload before it loads again.
	 */
	public int scrollOffset = 0;//定位偏移量
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(getMainLayout());
        // The list view must be found before reload, which reads its scroll position.
        infoListView = (ListView)this.findViewById(getListViewId());
        infoListView.setOnItemClickListener(this);
        ctx = this;
        // Starts the first page load, so it has to follow the view lookup and the ctx assignment.
        reload();
        TAG = this.getClass().getName();
    }
    public abstract int getMainLayout();
    
    public abstract int getListViewId();
    
    /**
     * Empty hook that a subclass may override.
     */
    public  void addLoadMoreItem(){		
    }
	public void load(){
		// Replaced on each load, so listData holds only the rows that addNewItems adds for the
		// current page.
		listData = new ArrayList<Map<String,Object>>();
		// Shows dialog id 0, which onCreateDialog builds once; loadHandler dismisses it.
		showDialog(0);
    	new Thread(){
    		public void run() {
    	    	Message msg = new Message();	
    	    	int flag = 0;
    			try{
			    	// The subclass URL carries an "@pageNo" placeholder that is replaced by the
			    	// current page, so page 3 puts 3 where @pageNo stood.
			    	String url = getRequestUrl().replace("@pageNo", String.valueOf(page));
					XMLBaseParser parser = new XMLBaseParser(url,getXMLHandler());
					if(result == null){
						result = new ArrayList<Object>();
					}
					XMLBaseResultBean r = parser.parse();
					if(r!=null){
						flag = MSG_LOAD_SUCCESS;
						// Keeps result at one element: the previous page's bean is dropped before
						// the new one is added, so result.get(0) is the latest parsed page.
						if(result.size()>0){
							result.remove(0);
						}
						result.add(r);
						// Runs on this worker thread before the success message is posted, so
						// subclasses fill listData off the UI thread.
						addNewItems();
					}else{
						// A null parse result is treated as a failure, the same as an exception.
						flag = MSG_LOAD_FAIL;
					}
    			}catch (Exception e) {
    				flag = MSG_LOAD_FAIL;
    				Log.e(TAG,"load list data error!");
    				e.printStackTrace();
				}
    			msg.what = flag;
    			loadHandler.sendMessage(msg);    		
    		}
    	}.start();
	}
	public abstract void	addNewItems();
	public abstract XMLBaseHandler getXMLHandler();
	public abstract void	loadComplete();	
	public abstract String	getRequestUrl();
	public abstract void	goNext(int pos);
	public abstract boolean isNeedRefreash();
	public abstract String[] getItemColumnNames();
	public abstract int[] getItemToId();
	public abstract int getListItemLayout();
	public abstract Boolean hasMore();
	public abstract String getLoadingMessage();
	@Override
	protected Dialog onCreateDialog(int id) {
		// Built once and reused for later showDialog calls; it is cancelable, so the user can
		// close it while the load goes on.
		if(this.dialog == null){
	        dialog = new ProgressDialog(this);
	        dialog.setMessage(getLoadingMessage());
	        dialog.setIndeterminate(true);
	        dialog.setCancelable(true);
		}
        return dialog;
	}	
	
	/**
	 * Starts over at page 1 with a fresh result and listData.
	 */
	public void reload()
	{	
		result = new ArrayList<Object>();
		listData = new ArrayList<Map<String,Object>>();
		this.page = 1;
		this.scrollOffset = infoListView.getScrollY();
		this.load();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Finds the last data row. Without a refresh row the data rows are 0..listData.size()-1;
		// with one, row 0 is the refresh row and the data rows are 1..listData.size(). With 10
		// rows and no refresh row, size is 9: position 10 loads the next page and position 4 calls
		// goNext(4). With a refresh row, size is 10: position 11 loads the next page, position 0
		// goes back a page and position 4 calls goNext(3).
		int size = isNeedRefreash()?listData.size():(listData.size()-1);
		if(position > size)
    	{
			this.page ++;
			this.load();
    	}
		else if(position==0 && isNeedRefreash()){
			this.page--;
			this.load();
		}
		else if(result!=null && result.size()>0) {
			goNext(isNeedRefreash()?position-1:position);
		}
		
	}
	/**
	 * Adapter over the album list of a WallpaperXMLResultBean; the row count and row contents come
	 * from that bean, not from listData.
	 */
	private class SlowAdapter extends BaseAdapter {
		private Context mContext;
        private LayoutInflater mInflater;
        private WallpaperXMLResultBean resultBean = null;
        public SlowAdapter(Context context,WallpaperXMLResultBean r) {
           mContext = context;
           mInflater = (LayoutInflater) context.getSystemService(
                       Context.LAYOUT_INFLATER_SERVICE);
           resultBean = r;
       }
	
        @Override
           public int getCount() {
               int count = 0;
               if(resultBean!=null){
            	   count = resultBean.getAlbumList().size();
               }
               return count;
           }

           public Object getItem(int position) {
        	   Object o = null;
              if(result!=null){
            	  o = resultBean.getAlbumList().get(position);
              }
        	  return o;
           }

           public long getItemId(int position) {
               return position;
           }

           // create or reuse the row view for each item referenced by the Adapter
           public View getView(int position, View convertView, ViewGroup parent) {
               View v;
               if (convertView == null) {
                   // A new row gets a CacheImageView added as the only child of ImageLayout;
                   // recycled rows keep it, so the code below can take child 0.
                   v = mInflater.inflate(R.layout.listview_with_image_subtitle_item, parent, false);
                   FrameLayout imageLayout = (FrameLayout)v.findViewById(R.id.ImageLayout);
                   CacheImageView cacheImageView = new CacheImageView(mContext);
                   imageLayout.addView(cacheImageView);
               } else {
                   v = convertView;
               }
               if(result!=null){
            	WallpaperXMLResultBean.Album album = resultBean.getAlbumList().get(position);
            	TextView titleView = (TextView)v.findViewById(R.id.title);
                titleView.setText(album.getName());
                TextView subtitleView = (TextView)v.findViewById(R.id.subtitle);
                subtitleView.setText(album.getRelease_date());
                
                View progress = v.findViewById(R.id.ProgressBar01);
                FrameLayout imageLayout = (FrameLayout)v.findViewById(R.id.ImageLayout);
                CacheImageView cacheImageView = (CacheImageView)imageLayout.getChildAt(0);
                cacheImageView.progressBar = (ProgressBar) progress;
            	 String path = album.getIcon();
                // Spaces become %20 before NetUtil.getEncodeURL, and the image view is given the
                // resulting URL.
                path = path.replace(" ", "%20");
                path = NetUtil.getEncodeURL(path);
                cacheImageView.setImageUrl(path);
               }
               return v;
           }

       }
}
