/*
 * Adds a ranking and a needMore count to ESRankedGift and declares its own total, whose accessors
 * override the inherited ones.
 */
package com.daltanix.app.objects;

public class ESUserRankedGift extends ESRankedGift{

	int needMore;
	int ranking;
	int total;

	public int getNeedMore() {
		return needMore;
	}
	public int getRanking() {
		return ranking;
	}
	public int getTotal() {
		return total;
	}
	
	public void setNeedMore(int needMore) {
		this.needMore = needMore;
	}
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
