/*
 * Callback that receives the list of items a claimed gift code yields.
 */
package cn.solrelin.reward;

import java.util.ArrayList;

public interface OnGetRewardListener {
	void onGetReward(ArrayList<RewardItem> data);
}
