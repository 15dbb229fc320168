/* Stand-in for the app's backend server: the /NewAPI/ handlers of the newer screens (sign-up, codes, VIP goods, orders); payment is never confirmed and, as the maker's activation server would here, every activation code is refused. */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

import static backend.Backend.*;
import static backend.Routes.*;

/**
 * Registers handlers through r, one lambda for each comma-separated list of action names, over the
 * shared tables. A phone sign-up or rebind needs checkCode first, which stores an ecc row with the
 * requested type. code() then matches that ecc and the sent code, removes the code so it works
 * only once, and returns the type, which must be 101 for sign-up and 501 for rebinding. Orders are
 * stored with status 0 and a payment payload built from the chosen branch's price.
 */
class RoutesNewApi {
	static Map<String, Object> ext(Map<String, Object> u) {
		Object e = u.get("userExtInfoBean");
		if (e == null) u.put("userExtInfoBean", e = new LinkedHashMap<>(Map.of("userId", u.get("userId"), "vipStatus", 1)));
		return (Map<String, Object>) e;
	}

	static Map<String, Object> view(Map<String, Object> u) {
		Map<String, Object> m = pub(u);
		m.put("mobile4V", u.get("tel"));
		m.put("emuserName", String.valueOf(u.get("uid")).split("_")[0]);
		m.put("empassword", "CHAT_PASSWORD");
		return ok("data", m);
	}

	static String code(Map<String, String> p, String phone) {
		Map<String, Object> e = one("eccs", "ecc", p.get("ecc"), "phone", phone);
		if (e == null || !same(p.get("code"), codes.get(phone))) return null;
		codes.remove(phone);
		return String.valueOf(e.get("codeType"));
	}

	static void init() {
		r("checkCode.action", p -> {
			String phone = p.get("phone"), type = p.get("type");
			if (phone == null || !phone.matches("1\\d{10}")) return fail("请输入有效的电话号码");
			if (("101".equals(type) || "501".equals(type)) && one("users", "tel", phone) != null) return fail("该手机号已被注册");
			sendCode(phone);
			String ecc = Integer.toHexString(random.nextInt());
			insert("eccs", "eccId", "ecc", ecc, "phone", phone, "codeType", type);
			return ok("data", new LinkedHashMap<>(Map.of("ecc", ecc, "codeType", type)));
		});
		r("checkUserName.action", p -> one("users", "userName", p.get("userName")) != null ? fail("该用户名已被注册") : ok("msg", "该用户名可以使用"));
		r("signByPhone.action,signByUserName.action", p -> {
			String phone = p.get("phone"), name = phone != null ? phone : p.get("userName");
			if (empty(name) || empty(p.get("password"))) return fail("请填写完整");
			if (one("users", "userName", name) != null || (phone != null && one("users", "tel", phone) != null)) return fail("该账号已被注册");
			if (phone != null && !"101".equals(code(p, phone))) return fail("验证码不正确");
			int id = nextId("users", "userId");
			return view(insert("users", "userId", "uid", id + "_" + Integer.toHexString(random.nextInt(0xffff)), "userName", name, "tel", phone == null ? "" : phone,
					"psw", p.get("password"), "roleId", 3, "nickName", "", "userPicPath", "", "tag", "role3", "appClientId", p.get("appClientId")));
		});
		r("rebindPhone.action", p -> {
			Map<String, Object> u = user(p);
			if (u == null) return fail("请先登录");
			if (!"501".equals(code(p, p.get("phone")))) return fail("验证码不正确");
			u.put("tel", p.get("phone"));
			return view(u);
		});
		r("updateNickname.action", p -> {
			Map<String, Object> u = user(p);
			if (u == null) return fail("请先登录");
			if (empty(p.get("nickName"))) return fail("昵称不能为空");
			u.put("nickName", p.get("nickName"));
			return ok();
		});
		r("getGoodsList.action,getGoodsInfo.action", p -> t("goods").isEmpty() ? fail("暂无商品") : ok("data", t("goods").get(0)));
		r("activateVip.action", p -> user(p) == null ? fail("请先登录") : fail("激活码无效或已使用"));
		r("alipayOrder.action,wechatOrder.action", p -> {
			Map<String, Object> u = user(p), b = null;
			if (u == null) return fail("请先登录");
			for (Map<String, Object> g : t("goods"))
				for (Object o : (Iterable<?>) g.get("goodsBranchBeanList"))
					if (same(((Map<?, ?>) o).get("branchId"), p.get("branchId")) && same(g.get("goodsId"), p.get("goodsId"))) b = (Map<String, Object>) o;
			if (b == null) return fail("商品不存在");
			String no = "O" + System.currentTimeMillis() + random.nextInt(1000);
			insert("orders", "id", "out_trade_no", no, "userId", u.get("userId"), "branchId", b.get("branchId"), "price", b.get("factPrice4V"), "status", 0);
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("out_trade_no", no);
			d.put("content", "out_trade_no=" + no + "&subject=" + b.get("branchName") + "&total_fee=" + b.get("factPrice4V"));
			d.put("appid", "YOUR_WECHAT_APP_ID");
			d.put("prepayid", "wx" + no);
			d.put("noncestr", Integer.toHexString(random.nextInt()));
			d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			d.put("packaged", "Sign=WXPay");
			return ok("data", d);
		});
		r("getHomeData.action", p -> {
			java.util.List<Map<String, Object>> l = where("homeData", "status", 1, "isDel", 0);
			l.sort(java.util.Comparator.comparingInt(h -> RoutesContent.n(h.get("orderNum"))));
			return ok("data", page(l, p));
		});
		r("sendMsg.action", p -> {
			Map<String, Object> u = user(p), c = one("chats", "cid", p.get("cid"));
			if (u == null || c == null) return fail("发送失败");
			if (same(c.get("status"), 3)) return fail("该咨询已结束");
			if (empty(p.get("msg"))) return fail("内容为空");
			Map<String, Object> m = insert("chatMsgs", "id", "cid", c.get("cid"), "uid", u.get("userId"), "msg", p.get("msg"), "type", num(p, 1, "type"),
					"fileName", p.get("fileName"), "length", num(p, 0, "length"), "sendTime", System.currentTimeMillis());
			c.put("replycount", RoutesContent.n(c.get("replycount")) + 1);
			return ok("id", m.get("id"));
		});
		r("updateOrderStatus.action", p -> {
			Map<String, Object> u = user(p), o = one("orders", "out_trade_no", p.get("orderId"));
			if (u == null || o == null || !same(o.get("userId"), u.get("userId"))) return fail("订单不存在");
			return fail("订单未支付");
		});
	}
}
