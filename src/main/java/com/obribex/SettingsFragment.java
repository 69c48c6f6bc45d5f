/*
 * Settings screen that ties three on/off toggles and three clickable rows to stored preferences
 * and actions. onActivityCreated wires the listeners and builds the distance seek-bar nodes,
 * onResume reloads the toggle states from preferences, onClick opens a picker or confirmation
 * dialog, and onCheckedChanged saves each toggle. Switching the last-minute reminder also sends a
 * server request; when that request fails, onMsgSearchComplete or onNetError put the toggle and
 * its stored value back to the opposite state.
 */
package com.obribex;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obribex.listener.QOnClickListener;
import com.obribex.model.FlightCityHistory;
import com.obribex.model.FlightForeignCityHistory;
import com.obribex.model.HotelCityHistory;
import com.obribex.model.HotelKeywordHistory;
import com.obribex.model.LastMinCityHistory;
import com.obribex.model.PositionHistory;
import com.obribex.net.NetworkParam;
import com.obribex.net.Request;
import com.obribex.net.ServiceMap;
import com.obribex.utils.BaseFragment;
import com.obribex.utils.CheckUtils;
import com.obribex.utils.DataUtils;
import com.obribex.utils.QArrays;
import com.obribex.utils.dlg.AlertDialog;
import com.obribex.utils.inject.From;
import com.obribex.view.ItemLayout;
import com.obribex.view.OnOffButton;
import com.obribex.view.SeekBarNode;
import com.obribex.view.SingleSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面
 */
public class SettingsFragment extends BaseFragment implements OnOffButton.OnCheckedChangeListener{
    
    
    /**
     * Distances paired index by index with DISTANCE_TEXTS, e.g. 3000 is labelled 3KM内 and 0 is
     * labelled 不限; the hotel_sort_distance preference holds one of these values.
     */
    public static final int[] DISTANCE_VALUES = new int[]{0, 3000, 5000, 10000}; 
    public static final String[] DISTANCE_TEXTS = new String[]{"不限", "3KM内", "5KM内", "10KM内"};
    
	/**
	 * Seek-bar stops built in onActivityCreated, so the distance dialog in onClick relies on that
	 * method having run first.
	 */
	private List<SeekBarNode> nodes;
    @From(R.id.oo_btn1)
    private OnOffButton autoSwapImageToggle;
    /**
     * Static copy of the autoSwapImage preference, refreshed in onResume and on every change of
     * its toggle, so it can be read through the class.
     */
    public static boolean autoSwapImage;
    
    @From(R.id.oo_btn3)
	private OnOffButton lastminRemindToggle;
    
    @From(R.id.oo_btn4)
   	private OnOffButton pushToggle;
    
    @From(R.id.tv_push_tip)
   	private TextView tvPushTips;
    
    @From(R.id.itemHotelDistance)
    private ItemLayout itemHotelDistance;
    
    @From(R.id.itemClearMapCache)
    private ItemLayout itemClearMapCache;
    
    @From(R.id.itemClearSearchHistory)
    private ItemLayout itemClearSearchHistory;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateViewWithTitleBar(inflater, container, R.layout.settings);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar("设置", true);
        
        autoSwapImageToggle.setOnCheckedChangeListener(this);
        lastminRemindToggle.setOnCheckedChangeListener(this);
        pushToggle.setOnCheckedChangeListener(this);
        // All three rows get the same listener type; onClick below tells them apart by view id.
        itemHotelDistance.setOnClickListener(new QOnClickListener(this));
        itemClearMapCache.setOnClickListener(new QOnClickListener(this));
        itemClearSearchHistory.setOnClickListener(new QOnClickListener(this));
        
        // Four nodes in the same order as DISTANCE_VALUES, so a node's position equals the array
        // index that onClick looks up with QArrays.indexOf.
        nodes = new ArrayList<SeekBarNode>();
		nodes.add(new SeekBarNode(DISTANCE_VALUES[0], DISTANCE_TEXTS[0]));
		nodes.add(new SeekBarNode(DISTANCE_VALUES[1], DISTANCE_TEXTS[1]));
		nodes.add(new SeekBarNode(DISTANCE_VALUES[2], DISTANCE_TEXTS[2]));
		nodes.add(new SeekBarNode(DISTANCE_VALUES[3], DISTANCE_TEXTS[3]));
        
    }

    @Override
    public void onResume(){
        super.onResume();
        // Each injected view is null-checked; with nothing stored, autoSwapImage defaults to false
        // and lastminRemind to true.
        if(autoSwapImageToggle != null){
            autoSwapImageToggle.setCheckedSilently(DataUtils.getPreferences("autoSwapImage", false));
            autoSwapImage = autoSwapImageToggle.isChecked();
        }
        if(lastminRemindToggle != null){
        	lastminRemindToggle.setCheckedSilently(DataUtils.getPreferences("lastminRemind", true));
        }
        if (pushToggle != null) {
        	((View)pushToggle.getParent()).setVisibility(View.GONE);
        	tvPushTips.setVisibility(View.GONE);
        }
    }
    
    
    
    @Override
    public void onClick(View v){
    	if(v.getId() == itemHotelDistance.getId()){
    		View llSingleSeekBar = LayoutInflater.from(getContext()).inflate(R.layout.single_seek_bar, null);
			final SingleSeekBar singleSeekBar = (SingleSeekBar)llSingleSeekBar.findViewById(R.id.seekBar1);
			// The stored distance, default 10000, is looked up in DISTANCE_VALUES to preselect its
			// node; with the default that is index 3, the 10KM内 stop.
			singleSeekBar.setValues(nodes, QArrays.indexOf(DISTANCE_VALUES, DataUtils.getPreferences("hotel_sort_distance", 10000)));
			AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getContext());
			AlertDialog alertDialog = dlgBuilder.setTitle("选择身边酒店距离")
					.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button saves: the chosen node's value is cast to
							// int, so picking the 5KM内 stop stores 5000.
							DataUtils.putPreferences("hotel_sort_distance", (int) singleSeekBar.getValue().getValue());
							dialog.dismiss();
						}
					}).setView(llSingleSeekBar).create();
			alertDialog.show();
    	}else if(v.getId() == itemClearMapCache.getId()){
    		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			// Clearing runs only after the user confirms; the negative button has no listener and
			// just closes the dialog.
			builder.setTitle(R.string.notice).setMessage("确定要清除地图缓存吗？").setPositiveButton(R.string.sure,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							clearMapCache();
						}
					}).setNegativeButton(R.string.cancel, null).create().show();
    	}else if(v.getId() == itemClearSearchHistory.getId()){
    		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.notice).setMessage("确定要清除所有搜索吗？").setPositiveButton(R.string.sure,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							clearSearchHistory();
						}
					}).setNegativeButton(R.string.cancel, null).create().show();
    	}
    	
    }
    /**清除搜索历史**/
    private void clearSearchHistory(){
    	// Empties six history stores, each reached as a singleton through getInstance.
    	FlightCityHistory.getInstance().clear();
    	FlightForeignCityHistory.getInstance().clear();
    	HotelCityHistory.getInstance().clear();
    	LastMinCityHistory.getInstance().clear();
    	HotelKeywordHistory.getInstance().clear();
    	PositionHistory.getInstance().clear();
    }
    /**清除地图缓存**/
    private void clearMapCache(){
    	try {
			// Deletes a fixed folder at the root of external storage; any exception is swallowed,
			// so a failure leaves no trace for the user.
			deleteFolder(new File(Environment.getExternalStorageDirectory(), "BaiduMapSdk"));
		} catch (Exception e) {}
    }
    /**
     * Recursive delete: a file is removed directly, while a directory has its children deleted
     * first, because a directory can only be deleted once empty. A null or missing path returns
     * without doing anything.
     */
    public void deleteFolder(File file) {
    	if(file == null || !file.exists())return;
    	if (file.isFile()) {
           file.delete();
        } else if (file.isDirectory()) {
           File[] files = file.listFiles();
           for (File file1 : files) {
               deleteFolder(file1);
           }
           file.delete();
        }
    }
    @Override
    public void onCheckedChanged(OnOffButton oosb, boolean isChecked){
        // The first two branches match the toggle by view id, the last by object equality; NO_PUSH
        // is stored inverted, so switching push on writes false.
        if(oosb.getId() == autoSwapImageToggle.getId()){
            DataUtils.putPreferences("autoSwapImage", isChecked);
            autoSwapImage = isChecked;
        }else if(oosb.getId() == lastminRemindToggle.getId()){
        	DataUtils.putPreferences("lastminRemind", isChecked);
        	// The new value is saved before the server call; if the call fails, the handlers below
        	// write back the opposite value.
        	sendNotify(isChecked);
        } else if (oosb.equals(pushToggle)) {
        	DataUtils.putPreferences("NO_PUSH", !isChecked);
        }
    }
    
    private void sendNotify(boolean isChecked){
    	// Checked sends PUSH_RLASTMIN and unchecked sends PUSH_CLASTMIN; onMsgSearchComplete and
    	// onNetError switch on these same two keys.
    	Request.startRequest(null, isChecked ? ServiceMap.PUSH_RLASTMIN : ServiceMap.PUSH_CLASTMIN, mHandler);
    }

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		if(param != null){
			// Both reminder keys go to lastminFailure, which acts only when the result carries a
			// nonzero status; other keys are ignored.
			switch ((ServiceMap)param.key) {
			case PUSH_RLASTMIN:
				lastminFailure(ServiceMap.PUSH_RLASTMIN, param);
				break;
			case PUSH_CLASTMIN:
				lastminFailure(ServiceMap.PUSH_CLASTMIN, param);
				break;
			}
		}
	}

	@Override
	public void onNetError(NetworkParam param, int errortype) {
		if(param != null){
			// On a network error the toggle is rolled back: a failed PUSH_RLASTMIN (switching on)
			// sets toggle and preference to false, and a failed PUSH_CLASTMIN sets them to true.
			showToast(getString(R.string.net_network_error));
			if(lastminRemindToggle != null){
				switch((ServiceMap)param.key){
					case PUSH_RLASTMIN:
						lastminRemindToggle.setCheckedSilently(false);
						DataUtils.putPreferences("lastminRemind", false);
						break;
					case PUSH_CLASTMIN:
						lastminRemindToggle.setCheckedSilently(true);
						DataUtils.putPreferences("lastminRemind", true);
						break;
				}
			}
		}
    }
	
	/**
	 * Status code 0 leaves the toggle as the user set it. Any other code shows the server's
	 * description if there is one, then reverts the toggle and preference the same way onNetError
	 * does.
	 */
	private void lastminFailure(ServiceMap key, NetworkParam param){
		if (param.result != null && param.result.bstatus != null && param.result.bstatus.code != 0) {
			if (!CheckUtils.isEmpty(param.result.bstatus.des)) {
				showToast(param.result.bstatus.des);
			}
			if(lastminRemindToggle != null){
				if(key == ServiceMap.PUSH_RLASTMIN){
					lastminRemindToggle.setCheckedSilently(false);
					DataUtils.putPreferences("lastminRemind", false);
				}else if(key == ServiceMap.PUSH_CLASTMIN){
					lastminRemindToggle.setCheckedSilently(true);
					DataUtils.putPreferences("lastminRemind", true);
				}
			}
		}
	}
}
