/*
 * Fills rows of the listview_ren layout from string-keyed maps: an image, a name, a money text,
 * and a state area chosen by the stateId value. Only rows with stateId 0 get a button, and its
 * lvButtonListener asks MainActivity.rwLqState to claim the entry at main.rwid[position]. On
 * success the listener records state 1 in main.m_state, posts mdelResults, and adds
 * main.m_money[position] to the user's coins. Those MainActivity arrays must therefore line up
 * with list positions.
 */
package zalvadex.netgame.wlt.wbTool;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import zalvadex.netgame.wlt.Interface.MissionInterface;
import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.activity.R;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LImage;

public class ListViewRenAdapter extends BaseAdapter {
	private Context context;// 运行上下文  
	private List<Map<String, Object>> listItems;// 列表控件当前显示的数据  
	private LayoutInflater listContainer;// 视图容器  
	//记录每一项的选中状况     
	private boolean[] hasChecked; 
	/**
	 * Replaced on every getView call; lvButtonListener also reads it, but only for the button id,
	 * which is the same in every row.
	 */
	ListItemView  listItemView = null;  
	public ListViewRenAdapter(Context context,
			List<Map<String, Object>> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文  
		this.listItems = listItems;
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
		int istate;
        listItemView = null;  
		listItemView = new ListItemView();				
		
		//自定义或编辑好的view id
		convertView = listContainer.inflate(R.layout.listview_ren,null);   
		
		listItemView.image = (ImageView) convertView.findViewById(R.id.ItemImage);
		listItemView.info = (TextView) convertView.findViewById(R.id.ItemTitleName);	
		
		listItemView.title = (TextView) convertView.findViewById(R.id.ItemTitle);

		listItemView.zaixin = (ImageButton) convertView.findViewById(R.id.ItemCloseWin);	
		listItemView.state = (TextView) convertView.findViewById(R.id.ItemTitleState);
		listItemView.height = (TextView) convertView.findViewById(R.id.ItemTitleHeight);
		

		convertView.setTag(listItemView); 
		if(listItems.get(position).get("image")!=null){	
			LImage limg = new LImage( (String) listItems.get(position).get("image"));
			listItemView.image.setImageBitmap(limg.getBitmap());
		}
		if(listItems.get(position).get("name")!=null){	
			listItemView.title.setText((String) listItems.get(position).get("name") );   
			int iFontSize =  (int) (16 * LSystem.scaleHeight) ;
			listItemView.title.setTextColor(0xFFFF3A3A);
			listItemView.title.setMinHeight(iFontSize);
			listItemView.title.setTextSize(iFontSize);
		}
		if(listItems.get(position).get("money")!=null){	
			listItemView.info.setText((String) listItems.get(position).get("money")); 
			int iFontSize =  (int) (16 * LSystem.scaleHeight) ;
			listItemView.info.setTextColor(0xff454545);
			listItemView.info.setMinHeight(iFontSize);
			listItemView.info.setTextSize(iFontSize);
		}

        // stateId must be present as a numeric string, because a missing key makes parseInt throw
        // NumberFormatException. Values other than 0, 1 and 2 leave the state area and button as
        // the layout defines them.
        istate = Integer.parseInt((String) listItems.get(position).get("stateId"));
        if(istate==0){
        	LImage limg2 = new LImage("assets/renwu/f_0.png");
 	        listItemView.zaixin.setImageBitmap(limg2.getBitmap());
 	        // Each listener keeps its own position, so a click claims the task of the row it was
 	        // built for, not the last row built.
 	        listItemView.zaixin.setOnClickListener(new lvButtonListener(position));
        }else if(istate==1){
        	listItemView.state.setText("已领取");
        	int iFontSize =  (int) (14 * LSystem.scaleHeight);
 		    listItemView.state.setTextColor(0xff454545);
 		    listItemView.state.setMinHeight(iFontSize);
 		    listItemView.state.setTextSize(iFontSize);

        }else if(istate==2){
        	// For state 2 the text comes from the map's state key at size 16 scaled; state 1 uses
        	// a fixed label at size 14 scaled.
        	listItemView.state.setText((String) listItems.get(position).get("state"));
        	int iFontSize =  (int) (16 * LSystem.scaleHeight) ;
 		    listItemView.state.setTextColor(0xff454545);
 		    listItemView.state.setMinHeight(iFontSize);
 			listItemView.state.setTextSize(iFontSize);

        }
		
			return convertView;
	}
	
	class lvButtonListener implements View.OnClickListener{
		/**
		 * Created together with the listener during getView, so it is bound to that thread's
		 * looper, and anything posted to it runs only after onClick returns.
		 */
		final Handler cwjHandler = new Handler();

		// 更新结束，刷新主界面任务列表信息
		final Runnable mUpdateResults = new Runnable() {
			public void run() {
				MainActivity main = (MainActivity) LSystem.getActivity();
				if(main.m_curScreen instanceof MissionInterface){  
					main.myListRenView();	
				}						              								
			}
		};
	
		final Runnable mdelResults = new Runnable() {
			public void run() {
				MainActivity main = (MainActivity) LSystem.getActivity();
				main.delRenList();
				MissionInterface.isLoJl = true;				
			}
		};
		private int position;       
		lvButtonListener(int pos) {           
			position = pos;     
		}         
		public void onClick(View v) {               
			// 领取提交的结果
			boolean ret;
			int vid = v.getId();
			MainActivity main = (MainActivity) LSystem.getActivity();
			// Comparing against listItemView's button id works for any row, because every row
			// inflates the same layout with the same ItemCloseWin id.
			if (vid == listItemView.zaixin.getId()) {
				 ret = main.rwLqState(main.rwid[position]);				
				// 领取成功后给用户加金币
				if(ret){
					System.out.println("发送1"+position);
					// 记录为已领取
					main.m_state[position]=1;
					// 重新显示任务信息		          			
					cwjHandler.post(mdelResults);	
					MissionInterface.money = main.m_money[position];
					MainActivity.myMUser.setMjinbi(MainActivity.myMUser.getMjinbi()+MissionInterface.money);
				}
			}	
			System.out.println("发送"+vid);
		}
	} 
	
	class ListItemView{//自定义控件集合            
		ImageView  image;
		TextView  info;
		TextView title;
		ImageButton zaixin;
		TextView state;
		TextView height;
	}
}
