/*
 * Immutable pair of a reward type and its count, as parsed from a gift-code answer.
 */
package cn.solrelin.reward;

public class RewardItem {
	private final int type;
	private final int count;

	public RewardItem(int type, int count) {
		this.type = type;
		this.count = count;
	}

	public int getType() {
		return type;
	}

	public int getCount() {
		return count;
	}
}
