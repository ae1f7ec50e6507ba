/*
 * Turns a list of string-keyed maps into rows built from the listview_item layout, each showing a
 * head image, a title and two further images. Every getView call inflates a new row and fills it
 * from the map at that position. When the head is given by any value other than "del", getView
 * starts a thread that fetches the bitmap and posts it back through mHandler. The hasChecked flags
 * are sized to the list once, in the constructor.
 */
package zalvadex.netgame.wlt.wbTool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import zalvadex.netgame.wlt.activity.R;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LImage;

public class ListViewAdapter extends BaseAdapter {
	private Context context;// 运行上下文  
	private List<Map<String, Object>> listItems;// 列表控件当前显示的数据  
	private LayoutInflater listContainer;// 视图容器  
	//记录每一项的选中状况     
	private boolean[] hasChecked; 
	/**
	 * Holds the view holder of the row built most recently; each getView call replaces it.
	 */
	ListItemView  listItemView = null;  
	/** Bound to the UI thread that builds the adapter; downloaded heads are set through it. */
	final Handler mHandler = new Handler();
	public ListViewAdapter(Context context,
			List<Map<String, Object>> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文  
		this.listItems = listItems;
		// Sized from the list length at this point, so hasChecked only accepts positions below
		// that count even if the list grows later.
		hasChecked = new boolean[getCount()];
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	//记录用户选择和反选的参数     
	private void checkedChange(int checkedID){
		hasChecked[checkedID] = !hasChecked[checkedID];
	}

	//判断某一项的选中状况     
	public boolean hasChecked(int checkedID){
		return hasChecked[checkedID];
	}
	

	// 获得某一位置的视图  
	public View getView(int position, View convertView, ViewGroup parent) {
        // The passed convertView is not reused: a fresh row is inflated for every position, so its
        // tag holder is new each time.
        listItemView = null;  
		listItemView = new ListItemView();				
		
		//自定义或编辑好的view id
		convertView = listContainer.inflate(R.layout.listview_item,null);   
		
		listItemView.image = (ImageView) convertView.findViewById(R.id.ItemImage);
		listItemView.info = (ImageView) convertView.findViewById(R.id.ItemImage01);	
		
		listItemView.title = (TextView) convertView.findViewById(R.id.ItemTitle);

		listItemView.zaixin = (ImageView) convertView.findViewById(R.id.ItemImage02);	
		
		convertView.setTag(listItemView); 
		
		
		if(listItems.get(position).get("image")!=null){	
			// "del" selects the bundled default head image. Any other value is passed to
			// DownImage.downloadBitmap on its own thread, and the head is set back on the UI thread.
			if (listItems.get(position).get("image").equals("del")) {
				LImage limg = new LImage("assets/User/head.png");
				listItemView.image.setImageBitmap(limg.getBitmap());	
			}else {
				// Captured as final locals so the background thread and the posted Runnable set
				// the bitmap on this row's own view, not on whatever listItemView points to by the
				// time the download ends.
				final ImageView image = listItemView.image;
				final String url = (String) listItems.get(position).get("image");
				new Thread() {
					public void run() {
						final Bitmap bitmap = DownImage.downloadBitmap(url);
						mHandler.post(new Runnable() {
							public void run() {
								image.setImageBitmap(bitmap);
							}
						});
					}
				}.start();
			}

		}
		
		if(listItems.get(position).get("title")!=null){	
			String title = (String) listItems.get(position).get("title") ;   
			listItemView.title.setText(title);
			// Text size follows the screen scale, e.g. scaleHeight 1.5 gives (int)(18 * 1.5) = 27,
			// and the same number is used as the minimum height in pixels and as the text size.
			int iFontSize =  (int) (18 * LSystem.scaleHeight) ;
			listItemView.title.setTextColor(0xff454545);
			listItemView.title.setMinHeight(iFontSize);
			listItemView.title.setTextSize(iFontSize);
		}
		
        // imageSex and imageZ hold asset paths that LImage loads synchronously into the two side
        // images; an absent key leaves the layout's default image.
        if(listItems.get(position).get("imageSex")!=null){	
			
			String filename = (String) listItems.get(position).get("imageSex") ; 
			
		  LImage limg = new LImage(filename);
		listItemView.info.setImageBitmap(limg.getBitmap());
		}

		if(listItems.get(position).get("imageZ")!=null){	
			
			String filename = (String) listItems.get(position).get("imageZ") ; 
			
		  LImage limg = new LImage(filename);
		  listItemView.zaixin.setImageBitmap(limg.getBitmap());
		}
		return convertView;
	}
	
	class ListItemView{//自定义控件集合            
		ImageView  image;
		ImageView  info;
		TextView title;
		ImageView zaixin;
	}
}
