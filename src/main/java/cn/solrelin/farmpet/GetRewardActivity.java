package cn.solrelin.farmpet;

import android.os.Bundle;
import android.util.Log;

import cn.solrelin.reward.OnGetRewardListener;
import cn.solrelin.reward.RewardActivity;
import cn.solrelin.reward.RewardItem;

import java.util.ArrayList;
import java.util.Iterator;

public class GetRewardActivity extends RewardActivity{
	private OnGetRewardListener mReward = new OnGetRewardListener() {
		
		@Override
		public void onGetReward(ArrayList<RewardItem> data) {
			Iterator<RewardItem> it = data.iterator();
			while(it.hasNext()){
				RewardItem item = it.next();
				Log.e("em", "********========= " + item.getType() + "," + item.getCount());
				doGetReward("" + item.getType() + "," + item.getCount());
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOnGetRewardListener(mReward);
	}
	private native void doGetReward(String code);
	
}
