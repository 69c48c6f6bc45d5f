/*
 * Holds the key FROM_TYPE and the integer codes 1 to 8 stored under it, which tell which flight,
 * group tour or attraction page started a flow.
 */
package com.obribex.utils;

public final class FromType {

    /** 来源字段，用于查看相关业务流程 */
    public final static String FROM_TYPE = "fromType";

    /** 来自机票下单页面 */
    public final static int FROM_FLIGHT_SUBMITORDER = 1;

    /** 来自机票从服务器拉取订单列表界面 */
    public final static int FROM_FLIGHT_NETWORK_ORDERLIST = 2;

    /** 本地数据库订单缓存列表 */
    public final static int FROM_FLIGHT_LOCAL_ORDERLIST = 3;

    /** 跟团游详情表单页 */
    public final static int FROM_GROUPBUY_ORDERDETAIL = 4;

    /** 跟团游下单页面 */
    public final static int FROM_GROUPBUY_SUBMITORDER = 5;

    /** 游玩地Tourism详情页 */
    public final static int FROM_OTATTS_ORDERDETAIL = 6;

    /** 游玩地Tourism下单页面 */
    public final static int FROM_OTATTS_SUBMITORDER = 7;

    /** 游玩地Tourism支付成功页面 */
    public final static int FROM_OTATTS_PAY_SUCCESS = 8;

}
