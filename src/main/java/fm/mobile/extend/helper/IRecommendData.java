/*
 * Fallback that MobileResponseHelper returns when there is no entity or no list items.
 */
package fm.mobile.extend.helper;

/**
 * 用于查找不到信息后的推荐
 *
 */
public interface IRecommendData {

	public Object recommend();
}
