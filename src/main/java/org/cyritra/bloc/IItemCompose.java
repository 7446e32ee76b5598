package org.cyritra.bloc;

import java.util.List;

/**
 * 图纸合成数据接口
 * 
 * 
 */
public interface IItemCompose {

	/**
	 * 设置图纸ID
	 * 
	 * @param cid
	 *            图纸ID
	 * @return 图纸合成数据接口
	 */
	public IItemCompose setCid(String cid);

	/**
	 * 设置图纸名称
	 * 
	 * @param name
	 *            图纸名称
	 * @return 图纸合成数据接口
	 */
	public IItemCompose setName(String name);

	/**
	 * 设置合成配方
	 * 
	 * @param items
	 *            合成配方
	 * @return 图纸合成数据接口
	 */
	public IItemCompose setItems(List items);

	/**
	 * 设置道具类型
	 * 
	 * @param type
	 *            道具类型
	 * @return 图纸合成数据接口
	 */
	public IItemCompose setType(int type);

}
