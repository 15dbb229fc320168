/*
 * Integer page ids, grouped in blocks of a hundred per area. Each block's first page ends in 01
 * and, where present, its detail page ends in 02, as with 1801 for the article list and 1802 for
 * the article detail.
 */
package cn.com.daldebex.felicity.h5api;

public class PageIds {

    public static final int main_regulate = 1001;  // 调节首页
    public static final int regulate_info = 1002;  // 调节资讯
    public static final int main_evaluate = 1101;  // 测评首页
    public static final int evaluate_info = 1102;  // 测评资讯
    public static final int main_consult = 1201;   // 咨询首页
    public static final int consult_orders = 1211; // 我的订单
    public static final int activity_center = 1301; // 活动专题
    public static final int activity_info = 1302;  // 活动详情
    public static final int article_list = 1801;   // 文章列表
    public static final int article_info = 1802;   // 文章详情
    public static final int my_condiction = 1901;  // 我的
    public static final int to_login = 2001;       // 登录，退出
}
