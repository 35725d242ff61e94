/*
 * Stand-in for the shop's backend (part of MallServer): its in-memory state and the answer of every endpoint.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

final class Shop {
	static final long DAY = 86400000L;
	static final int PAGE = 20;

	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static final class Upload {
		final String name, type;
		final byte[] data;

		Upload(String name, String type, byte[] data) {
			this.name = name;
			this.type = type;
			this.data = data;
		}
	}

	static final class Req {
		final JsonObject biz, base;
		final List<Upload> files;

		Req(JsonObject biz, JsonObject base, List<Upload> files) {
			this.biz = biz;
			this.base = base;
			this.files = files;
		}

		String s(String k) {
			JsonElement e = biz.get(k);
			return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
		}

		int i(String k, int def) {
			try {
				return (int) Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		boolean b(String k) { return "true".equalsIgnoreCase(s(k)) || "1".equals(s(k)); }

		String need(String k, String what) {
			if (s(k).isEmpty()) throw new Fail("1002", "请输入" + what);
			return s(k);
		}

		String sid() {
			JsonElement e = base.get("sid");
			return e == null || e.isJsonNull() ? "" : e.getAsString();
		}
	}

	static final class Spec { String key, title; List<String> opts; }

	static final class Goods {
		String id, name, cat, brand, merchant, display, video, intro;
		double price;
		int sales, stock, shares;
		boolean rec, off;
		List<String> market, topics, img, tags, adv;
		List<Map<String, String>> info;
		List<Spec> specs;
		transient List<Sku> skus = new ArrayList<>();
	}

	static final class Sku {
		String id, name = "";
		Goods g;
		Map<String, String> spec = new LinkedHashMap<>();
		int stock;

		boolean onSale() { return !g.off && stock > 0; }
	}

	static final class Tpl {
		int id, point, days;
		String name, desc, intro, scope, gift;
		double worth, min;
		boolean newMember;
		List<String> cond;
	}

	static final class Coupon { String code, source; Tpl tpl; boolean used; long end; }

	static final class Line {
		String sku, itemId;
		int qty;
		double price;

		Line(String sku, int qty, double price) {
			this.sku = sku;
			this.qty = qty;
			this.price = price;
		}
	}

	static final class Ship { String sn; List<Line> items = new ArrayList<>(); boolean signed; List<Object[]> track = new ArrayList<>(); }

	static final class Order {
		String sn, userId, status, reason = "", plugin = "", shipId, coupon = "", memo = "";
		List<Line> items = new ArrayList<>();
		List<Ship> ships = new ArrayList<>();
		Map<String, Object> receiver;
		double total, freight, discount, balancePaid;
		long time;
		boolean deleted;

		double amount() { return r2(total + freight - discount); }

		int qty(List<Line> ls) { return ls.stream().mapToInt(l -> l.qty).sum(); }

		boolean fullyShipped() { return qty(ships.stream().flatMap(s -> s.items.stream()).collect(Collectors.toList())) >= qty(items); }

		String shown() { return "2".equals(status) && !ships.isEmpty() && fullyShipped() ? "6" : status; }

		String shipping() { return ships.isEmpty() ? "unshipped" : fullyShipped() ? "shipped" : "partialShipment"; }

		boolean cancellable() { return "1".equals(status) || "2".equals(status) && ships.isEmpty(); }
	}

	static final class Addr { String id, consignee, phone, zipCode, areaId, address; boolean isDefault; }

	static final class User {
		String id, mobile, password, name, avatar = "/img/avatar.png", bindName = "", bindAccount = "";
		double balance;
		int totalPoints, leftPoints;
		List<Addr> addresses = new ArrayList<>();
		List<Line> cart = new ArrayList<>();
		List<Coupon> coupons = new ArrayList<>();
		Map<String, Map<String, Long>> marks = new HashMap<>();
		List<Map<String, Object>> walletLogs = new ArrayList<>(), paymentLogs = new ArrayList<>(), applies = new ArrayList<>(),
				pointLogs = new ArrayList<>(), feedback = new ArrayList<>();

		Map<String, Long> marks(String type) { return marks.computeIfAbsent(type, t -> new LinkedHashMap<>()); }
	}

	final Map<String, String> lastSms = new HashMap<>();
	final Map<String, Upload> files = new HashMap<>();
	private final Map<String, Object[]> smsCodes = new HashMap<>();
	private final Map<String, Function<Req, Object>> api = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>(), devices = new HashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> merchantApps = new LinkedHashMap<>();
	private final Map<String, Goods> goods = new LinkedHashMap<>();
	private final Map<String, Sku> skus = new HashMap<>();
	private final Map<String, String[]> areas = new LinkedHashMap<>();
	private final Map<String, String> catRoot = new HashMap<>(), catTitle = new HashMap<>();
	private final Map<String, Integer> topicShares = new HashMap<>();
	private final List<Order> orders = new ArrayList<>();
	private final List<Tpl> tpls;
	private final JsonObject seedData;
	private final SecureRandom rnd = new SecureRandom();
	private String lastApp;
	private int seq = 1000;

	Shop() {
		try (Reader in = new InputStreamReader(Shop.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
			seedData = JsonParser.parseReader(in).getAsJsonObject();
		} catch (java.io.IOException | NullPointerException e) {
			throw new IllegalStateException("backend/data.json not on the classpath", e);
		}
		for (JsonElement c : seedData.getAsJsonArray("categories")) {
			JsonObject root = c.getAsJsonObject();
			catTitle.put("r" + str(root, "paramValue"), str(root, "title"));
			for (JsonElement k : root.getAsJsonArray("children")) {
				catRoot.put(str(k, "id"), str(root, "paramValue"));
				catTitle.put(str(k, "id"), str(k, "title"));
			}
		}
		List<Goods> gl = MallServer.GSON.fromJson(seedData.get("goods"), new TypeToken<List<Goods>>() {}.getType());
		for (Goods g : gl) {
			g.skus = new ArrayList<>();
			goods.put(g.id, g);
			List<Sku> combos = Collections.singletonList(new Sku());
			for (Spec sp : g.specs) {
				List<Sku> next = new ArrayList<>();
				for (Sku c : combos)
					for (int i = 0; i < sp.opts.size(); i++) {
						Sku n = new Sku();
						n.spec.putAll(c.spec);
						n.spec.put(sp.key, sp.key + (i + 1));
						n.name = (c.name + " " + sp.opts.get(i)).trim();
						next.add(n);
					}
				combos = next;
			}
			for (Sku s : combos) {
				s.id = g.id + String.format("%02d", g.skus.size() + 1);
				s.g = g;
				s.stock = g.stock;
				g.skus.add(s);
				skus.put(s.id, s);
			}
		}
		tpls = MallServer.GSON.fromJson(seedData.get("coupons"), new TypeToken<List<Tpl>>() {}.getType());
		addAreas(seedData.getAsJsonArray("areas"), "");
		for (JsonElement a : seedData.getAsJsonArray("merchantApps")) {
			Map<String, Object> app = MallServer.GSON.fromJson(a, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
			merchantApps.put((String) app.get("mobile"), app);
		}
		for (JsonElement u : seedData.getAsJsonArray("users")) seedUser(u.getAsJsonObject());
		routes();
	}

	// ---------------------------------------------------------------- seeding

	private void addAreas(JsonArray list, String parent) {
		for (JsonElement e : list) {
			areas.put(str(e, "id"), new String[]{str(e, "name"), parent});
			if (e.getAsJsonObject().has("c")) addAreas(e.getAsJsonObject().getAsJsonArray("c"), str(e, "id"));
		}
	}

	private void seedUser(JsonObject j) {
		long now = System.currentTimeMillis();
		User u = newUser(str(j, "mobile"));
		u.password = str(j, "password");
		u.name = str(j, "name");
		u.bindName = str(j, "bindName");
		u.bindAccount = str(j, "bindAccount");
		for (JsonElement a : j.getAsJsonArray("addresses")) {
			Addr ad = MallServer.GSON.fromJson(a, Addr.class);
			ad.id = next();
			u.addresses.add(ad);
		}
		for (JsonElement e : j.getAsJsonArray("pointLogs")) {
			JsonArray a = e.getAsJsonArray();
			points(u, a.get(0).getAsString(), a.get(1).getAsInt(), now - a.get(2).getAsLong() * DAY);
		}
		for (JsonElement e : j.getAsJsonArray("walletLogs")) {
			JsonArray a = e.getAsJsonArray();
			wallet(u, a.get(0).getAsString(), a.get(1).getAsDouble(), now - a.get(2).getAsLong() * DAY);
		}
		for (JsonElement e : j.getAsJsonArray("coupons")) {
			JsonObject c = e.getAsJsonObject();
			Coupon cp = issue(u, tpl(c.get("tpl").getAsInt()), c.has("source") ? str(c, "source") : "1");
			cp.end = now + c.get("days").getAsLong() * DAY;
			cp.used = c.has("used") && c.get("used").getAsBoolean();
		}
		for (String type : new String[]{"favorites", "views"}) {
			long t = now - DAY;
			for (JsonElement e : j.getAsJsonArray(type)) u.marks(type.equals("views") ? "view" : "product").put(e.getAsString(), t += 60000);
		}
		for (JsonElement e : j.getAsJsonArray("feedback")) {
			JsonObject f = e.getAsJsonObject();
			List<Object> reply = new ArrayList<>();
			for (JsonElement r : f.getAsJsonArray("reply")) reply.add(o("content", r.getAsString()));
			u.feedback.add(o("content", str(f, "content"), "createTime", fmt(now - f.get("days").getAsLong() * DAY, "yyyy-MM-dd HH:mm"),
					"images", new ArrayList<>(), "reply", reply));
		}
		for (JsonElement e : j.getAsJsonArray("orders")) {
			JsonObject jo = e.getAsJsonObject();
			Order o = new Order();
			o.sn = str(jo, "sn");
			o.userId = u.id;
			o.status = str(jo, "status");
			o.time = now - jo.get("days").getAsLong() * DAY - 3600000;
			o.shipId = "1";
			o.plugin = "alipayDirectPlugin";
			o.receiver = receiver(defaultAddr(u));
			o.items = lines(jo.getAsJsonArray("items"));
			o.total = sum(o.items);
			o.freight = freight(method("1"), o.total);
			if (jo.has("reason")) o.reason = str(jo, "reason");
			if (jo.has("ships")) for (JsonElement se : jo.getAsJsonArray("ships")) {
				JsonObject sj = se.getAsJsonObject();
				Ship s = new Ship();
				s.sn = str(sj, "sn");
				s.items = lines(sj.getAsJsonArray("items"));
				s.signed = sj.has("signed") && sj.get("signed").getAsBoolean();
				long t = o.time;
				for (JsonElement te : sj.getAsJsonArray("track")) s.track.add(new Object[]{t += 6 * 3600000L, te.getAsString()});
				o.ships.add(s);
			}
			if ("2".equals(o.status) || "3".equals(o.status))
				u.paymentLogs.add(o("memo", "订单支付 " + o.sn, "createDate", o.time + 60000, "amount", m(o.amount())));
			orders.add(o);
		}
	}

	private List<Line> lines(JsonArray a) {
		List<Line> ls = new ArrayList<>();
		for (JsonElement e : a) {
			Sku s = skus.get(e.getAsJsonArray().get(0).getAsString());
			ls.add(new Line(s.id, e.getAsJsonArray().get(1).getAsInt(), s.g.price));
		}
		return ls;
	}

	// ---------------------------------------------------------------- plumbing

	Object call(String path, Req r) {
		Function<Req, Object> f = api.get(path);
		if (f == null) throw new Fail("1005", "接口不存在");
		return f.apply(r);
	}

	private void on(String name, Function<Req, Object> f) { api.put("/rest/" + name + ".jhtml", f); }

	private User who(Req r) {
		String id = sessions.get(r.sid());
		return id == null ? null : users.get(id);
	}

	private User me(Req r) {
		User u = who(r);
		if (u == null) throw new Fail("10006", "请先登录");
		return u;
	}

	static Map<String, Object> o(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static BigDecimal m(double v) { return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP); }

	static double r2(double v) { return Math.round(v * 100) / 100.0; }

	static String fmt(long t, String pattern) { return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t)); }

	private static String str(JsonElement e, String k) {
		JsonElement v = e.getAsJsonObject().get(k);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	private static <T> List<T> page(List<T> all, int index, int size) {
		int from = Math.max(index, 0) * size;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** BaseRefreshLoad lists: pageNum from 1; without pageNum the whole list. */
	private static <T> List<T> paged(List<T> all, Req r) { return r.s("pageNum").isEmpty() ? all : page(all, r.i("pageNum", 1) - 1, PAGE); }

	private String next() { return String.valueOf(++seq); }

	private static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			throw new Fail("1002", "参数错误");
		}
	}

	/** Whether version a is newer than b (dot-separated numbers, a missing part counts as 0). */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(versionPart(x, i), versionPart(y, i));
			if (c != 0) return c > 0;
		}
		return false;
	}

	private static int versionPart(String[] v, int i) {
		return i < v.length && v[i].matches("\\d{1,9}") ? Integer.parseInt(v[i]) : 0;
	}

	private static List<String> split(String s, String sep) {
		List<String> l = new ArrayList<>();
		for (String x : s.split(sep)) if (!x.trim().isEmpty()) l.add(x.trim());
		return l;
	}

	// ---------------------------------------------------------------- users, codes, money

	private User newUser(String mobile) {
		User u = new User();
		u.id = String.valueOf(users.size() + 1);
		u.mobile = mobile;
		u.name = "用户" + mobile.substring(mobile.length() - 4);
		users.put(u.id, u);
		return u;
	}

	private User byMobile(String mobile) {
		for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
		return null;
	}

	private static String mobile(Req r, String key) {
		String m = r.need(key, "手机号");
		if (!m.matches("1\\d{10}")) throw new Fail("1002", "手机号格式不正确");
		return m;
	}

	private static String password(Req r, String key) {
		String p = r.need(key, "密码");
		if (p.length() < 6) throw new Fail("1002", "密码至少6位");
		return p;
	}

	private void checkCode(String mobile, String type, String code, boolean consume) {
		Object[] c = smsCodes.get(mobile + "|" + type);
		if (code.isEmpty() || c == null || (Long) c[1] < System.currentTimeMillis() || !c[0].equals(code))
			throw new Fail("1004", "验证码错误或已过期");
		if (consume) smsCodes.remove(mobile + "|" + type);
	}

	private Map<String, Object> signIn(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, u.id);
		return o("token", token, "userId", u.id, "mobile", u.mobile, "avatar", u.avatar, "name", u.name);
	}

	private void signOutAll(User u) { sessions.values().removeIf(u.id::equals); }

	private void points(User u, String memo, int amount, long time) {
		u.leftPoints += amount;
		if (amount > 0) u.totalPoints += amount;
		u.pointLogs.add(0, o("time", time, "memo", memo, "amount", amount, "balance", u.leftPoints));
	}

	private void wallet(User u, String memo, double amount, long time) {
		u.balance = r2(u.balance + amount);
		u.walletLogs.add(0, o("memo", memo, "createTime", time, "amount", (amount > 0 ? "+" : "") + m(amount)));
	}

	private Tpl tpl(int id) {
		for (Tpl t : tpls) if (t.id == id) return t;
		throw new Fail("1005", "优惠券不存在");
	}

	private Coupon issue(User u, Tpl t, String source) {
		Coupon c = new Coupon();
		c.code = "C" + next();
		c.tpl = t;
		c.source = source;
		c.end = System.currentTimeMillis() + t.days * DAY;
		u.coupons.add(0, c);
		return c;
	}

	private static boolean usable(Coupon c) { return !c.used && c.end >= System.currentTimeMillis(); }

	private static Map<String, Object> coupon(Coupon c) {
		Tpl t = c.tpl;
		return o("code", c.code, "name", t.name, "worth", m(t.worth), "introduction", t.intro, "scope", t.scope, "endDate", c.end,
				"point", t.point, "isUsed", c.used, "enabled", usable(c));
	}

	private static Map<String, Object> rank(JsonArray ranks, int points, boolean next) {
		Map<String, Object> cur = null;
		for (JsonElement e : ranks) {
			Map<String, Object> r = o("id", str(e, "id"), "name", str(e, "name"), "amount", e.getAsJsonObject().get("amount").getAsInt());
			if ((Integer) r.get("amount") <= points) cur = r;
			else if (next) return r;
		}
		return next ? null : cur;
	}

	// ---------------------------------------------------------------- catalogue

	private Goods goods(String id) {
		Goods g = goods.get(id);
		if (g == null && skus.containsKey(id)) g = skus.get(id).g;
		if (g == null) throw new Fail("1005", "商品不存在");
		return g;
	}

	private Sku sku(String id) {
		Sku s = skus.get(id);
		if (s == null) throw new Fail("1005", "商品不存在");
		return s;
	}

	private List<Goods> onSale() { return goods.values().stream().filter(g -> !g.off).collect(Collectors.toList()); }

	private Map<String, Object> item(Goods g, User u) {
		List<Object> labels = new ArrayList<>();
		for (String k : g.market) labels.add(seedData.getAsJsonObject("labels").get(k));
		return o("productId", g.id, "name", g.name, "image", g.img.get(0), "price", m(g.price), "sales", g.sales,
				"favorite", u != null && u.marks("product").containsKey(g.id), "hasVideo", g.video != null,
				"saleTips", "已售" + g.sales + "件", "label", labels);
	}

	private List<Object> items(List<Goods> gs, User u) { return gs.stream().map(g -> item(g, u)).collect(Collectors.toList()); }

	private JsonObject find(String list, String id) {
		for (JsonElement e : seedData.getAsJsonArray(list)) if (str(e, "id").equals(id)) return e.getAsJsonObject();
		return null;
	}

	private List<Goods> search(Map<String, String> q) {
		List<Goods> out = new ArrayList<>();
		for (Goods g : onSale()) {
			String kw = q.getOrDefault("keyword", "").toLowerCase();
			if (!kw.isEmpty() && !g.name.toLowerCase().contains(kw) && !g.brand.toLowerCase().contains(kw)) continue;
			if (!q.getOrDefault("topicId", "").isEmpty() && !g.topics.contains(q.get("topicId"))) continue;
			if (!q.getOrDefault("categoryId", "").isEmpty() && !g.cat.equals(q.get("categoryId"))) continue;
			if (!q.getOrDefault("rootId", "").isEmpty() && !q.get("rootId").equals(catRoot.get(g.cat))) continue;
			if (!q.getOrDefault("fromMerchantId", "").isEmpty() && !g.merchant.equals(q.get("fromMerchantId"))) continue;
			if (!g.market.containsAll(split(q.getOrDefault("market", ""), ","))) continue;
			List<String> brands = split(q.getOrDefault("brand", ""), ",");
			if (!brands.isEmpty() && !brands.contains(g.brand)) continue;
			String[] pr = q.getOrDefault("price", "").split("-", -1);
			if (pr.length == 2) {
				double a = pr[0].trim().isEmpty() ? 0 : num(pr[0]), b = pr[1].trim().isEmpty() ? Double.MAX_VALUE : num(pr[1]);
				if (g.price < Math.min(a, b) || g.price > Math.max(a, b)) continue;
			}
			out.add(g);
		}
		Comparator<Goods> c = null;
		switch (q.getOrDefault("sortField", "")) {
			case "sales": c = Comparator.comparingInt(g -> g.sales); break;
			case "price": c = Comparator.comparingDouble(g -> g.price); break;
			case "new": c = Comparator.comparingInt(g -> Integer.parseInt(g.id)); break;
			default:
		}
		if (c != null) out.sort("asc".equals(q.get("sortDirection")) ? c : c.reversed());
		return out;
	}

	private Map<String, Object> filterParams(Map<String, String> q) {
		String title = "全部商品", sub = "", desc = "", banner = "";
		JsonObject t = find("topics", q.getOrDefault("topicId", "")), mc = find("merchants", q.getOrDefault("fromMerchantId", ""));
		if (t != null) { title = str(t, "title"); sub = str(t, "subTitle"); desc = str(t, "desc"); banner = str(t, "image"); }
		else if (mc != null) { title = str(mc, "name"); desc = str(mc, "desc"); banner = str(mc, "banner"); }
		else if (catTitle.containsKey(q.getOrDefault("categoryId", ""))) title = catTitle.get(q.get("categoryId"));
		else if (catTitle.containsKey("r" + q.getOrDefault("rootId", ""))) title = catTitle.get("r" + q.get("rootId"));
		else if (!q.getOrDefault("keyword", "").isEmpty()) title = q.get("keyword");
		List<Object> prices = new ArrayList<>();
		int[][] ranges = {{0, 50}, {50, 100}, {100, 300}, {300, -1}};
		for (int[] p : ranges) {
			String mx = p[1] < 0 ? "" : String.valueOf(p[1]);
			prices.add(o("title", p[1] < 0 ? p[0] + "以上" : p[0] + "-" + p[1], "key", p[0] + "-" + mx, "minPrice", String.valueOf(p[0]), "maxPrice", mx));
		}
		List<Object> brands = search(q).stream().map(g -> g.brand).distinct().map(b -> o("title", b, "key", b)).collect(Collectors.toList());
		List<Object> drawer = Arrays.asList(o("title", "价格区间", "type", "1", "paramName", "price", "values", prices),
				o("title", "品牌", "type", "0", "paramName", "brand", "values", brands));
		List<Object> fields = Arrays.asList(field("综合", "0", "1", "desc", "default", null), field("销量", "0", "0", "desc", "sales", null),
				field("价格", "1", "0", "", "price", null), field("新品", "0", "0", "desc", "new", null), field("筛选", "0", "0", "", "", drawer));
		List<Object> market = new ArrayList<>();
		for (Map.Entry<String, JsonElement> e : seedData.getAsJsonObject("labels").entrySet())
			market.add(o("title", str(e.getValue(), "title"), "key", e.getKey(), "checked", false));
		return o("title", title, "subTitle", sub, "desc", desc, "banner", banner, "fields", fields, "market", o("paramName", "market", "values", market));
	}

	private static Map<String, Object> field(String title, String arrow, String selected, String dir, String param, List<Object> drawer) {
		return o("title", title, "type", drawer == null ? "0" : "2", "hasArrow", arrow, "selected", selected, "direction", dir,
				"paramName", param, "values", drawer == null ? new ArrayList<>() : drawer);
	}

	private Map<String, Object> detail(Goods g, User u) {
		List<Object> info = new ArrayList<>(g.info);
		info.add(o("品牌", g.brand));
		List<Object> rec = new ArrayList<>(), hot = new ArrayList<>();
		for (Goods x : onSale()) if (x != g && x.rec) rec.add(o("productId", x.id, "image", x.img.get(0)));
		onSale().stream().filter(x -> x != g && catRoot.get(x.cat).equals(catRoot.get(g.cat))).sorted((a, b) -> b.sales - a.sales)
				.forEach(x -> hot.add(o("productId", x.id, "image", x.img.get(0))));
		return o("name", g.name, "price", m(g.price), "tags", g.tags, "favorite", u != null && u.marks("product").containsKey(g.id),
				"marketable", !g.off, "merchantId", g.merchant, "flow", seedData.get("flow"), "productImag", g.img, "advantage", g.adv,
				"productInfo", info, "introduce", o("title", "商品介绍", "desc", g.intro), "hasVideo", g.video != null,
				"videoPath", g.video == null ? "" : g.video, "recommondList", rec, "categoryHotList", hot);
	}

	private Map<String, Object> spec(Goods g) {
		List<Object> options = new ArrayList<>();
		Map<String, Object> specMap = new LinkedHashMap<>(), valMap = new LinkedHashMap<>(), info = new LinkedHashMap<>();
		for (Spec sp : g.specs) {
			List<Object> vals = new ArrayList<>();
			for (int i = 0; i < sp.opts.size(); i++) {
				vals.add(o("id", sp.key + (i + 1), "name", sp.opts.get(i)));
				valMap.put(sp.key + (i + 1), sp.opts.get(i));
			}
			options.add(o("key", sp.key, "valueOption", vals));
			specMap.put(sp.key, sp.title);
		}
		for (Sku s : g.skus)
			info.put(s.id, o("spec", s.spec, "price", m(g.price), "name", g.name + " " + s.name, "image", g.img.get(0), "marketable", s.onSale(), "stock", s.stock));
		return o("productSpec", o("displayType", g.display == null ? "single" : g.display, "specOptions", options, "specMap", specMap,
				"specValMap", valMap, "productSpecInfo", info));
	}

	// ---------------------------------------------------------------- cart and orders

	private Map<String, Object> cart(User u) {
		Map<String, List<Object>> groups = new LinkedHashMap<>();
		if (u != null) for (Line l : u.cart) {
			Sku s = skus.get(l.sku);
			groups.computeIfAbsent(s.g.id, k -> new ArrayList<>()).add(o("itemId", l.itemId, "productId", s.id, "name", s.g.name,
					"image", s.g.img.get(0), "price", m(s.g.price), "quantity", l.qty, "specName", s.name, "sales", s.g.sales, "stock", s.stock));
		}
		List<Object> items = new ArrayList<>();
		groups.forEach((k, v) -> items.add(o("goodId", k, "goodItems", v)));
		return o("cartItems", items, "recommondItems", items(onSale().stream().filter(g -> g.rec).collect(Collectors.toList()), u));
	}

	private Line cartLine(User u, String sku) {
		for (Line l : u.cart) if (l.sku.equals(sku)) return l;
		return null;
	}

	private void setCart(User u, Sku s, int qty) {
		if (qty > 0 && s.g.off) throw new Fail("1007", s.g.name + " 已下架");
		if (qty > s.stock) throw new Fail("1007", s.g.name + " 库存不足");
		Line l = cartLine(u, s.id);
		if (qty <= 0) {
			if (l != null) u.cart.remove(l);
		} else if (l == null) {
			l = new Line(s.id, qty, s.g.price);
			l.itemId = next();
			u.cart.add(l);
		} else l.qty = qty;
	}

	private Map<String, Object> method(String id) {
		JsonArray ms = seedData.getAsJsonArray("shipping");
		for (JsonElement e : ms) if (id.isEmpty() || str(e, "id").equals(id)) return o("id", str(e, "id"), "name", str(e, "name"),
				"freight", e.getAsJsonObject().get("freight").getAsDouble(), "free", e.getAsJsonObject().get("free").getAsDouble());
		throw new Fail("1002", "配送方式不存在");
	}

	private static double freight(Map<String, Object> m, double total) {
		double free = (Double) m.get("free");
		return free > 0 && total >= free ? 0 : (Double) m.get("freight");
	}

	private static double sum(List<Line> ls) { return r2(ls.stream().mapToDouble(l -> l.price * l.qty).sum()); }

	/** The lines to buy for productIds "sku,sku": quantities from the cart (1 when not in it); checks sale and stock. */
	private List<Line> toBuy(User u, String productIds) {
		List<Line> ls = new ArrayList<>();
		for (String id : split(productIds, ",")) {
			Sku s = sku(id);
			Line c = cartLine(u, id);
			int qty = c == null ? 1 : c.qty;
			if (s.g.off) throw new Fail("1007", s.g.name + " 已下架");
			if (qty > s.stock) throw new Fail("1007", s.g.name + " 库存不足");
			ls.add(new Line(id, qty, s.g.price));
		}
		if (ls.isEmpty()) throw new Fail("1002", "请选择商品");
		return ls;
	}

	private Coupon usableCoupon(User u, String code, double total) {
		if (code.isEmpty()) return null;
		for (Coupon c : u.coupons)
			if (c.code.equals(code)) {
				if (!usable(c)) throw new Fail("1006", "优惠券不可用");
				if (total < c.tpl.min) throw new Fail("1006", "未满足优惠券使用条件");
				return c;
			}
		throw new Fail("1005", "优惠券不存在");
	}

	/** Amounts of a checkout: {total, freight, discount, balance used, payable}. */
	private double[] price(User u, List<Line> ls, String shipId, String coupon, boolean useBalance) {
		double total = sum(ls), fr = freight(method(shipId), total);
		Coupon c = usableCoupon(u, coupon, total);
		double disc = c == null ? 0 : Math.min(c.tpl.worth, total);
		double bal = useBalance ? Math.min(u.balance, r2(total + fr - disc)) : 0;
		return new double[]{total, fr, disc, bal, r2(total + fr - disc - bal)};
	}

	private Map<String, Object> amounts(double[] p) {
		return o("totalProductPrice", m(p[0]), "freight", m(p[1]), "couponDiscount", m(p[2]), "balanceDiscount", m(p[3]), "amountPayable", m(p[4]));
	}

	private Addr defaultAddr(User u) {
		for (Addr a : u.addresses) if (a.isDefault) return a;
		return u.addresses.isEmpty() ? null : u.addresses.get(0);
	}

	private String areaName(String id) {
		StringBuilder sb = new StringBuilder();
		for (String[] a = areas.get(id); a != null; a = areas.get(a[1])) sb.insert(0, a[0] + " ");
		return sb.toString().trim();
	}

	private Map<String, Object> address(Addr a) {
		return o("id", a.id, "consignee", a.consignee, "phone", a.phone, "zipCode", a.zipCode, "areaId", a.areaId,
				"areaName", areaName(a.areaId), "address", a.address, "isDefault", a.isDefault);
	}

	private Map<String, Object> receiver(Addr a) {
		return a == null ? null : o("id", a.id, "consignee", a.consignee, "phone", a.phone, "address", areaName(a.areaId) + " " + a.address);
	}

	private Order order(User u, String sn) {
		for (Order o : orders) if (o.sn.equals(sn) && o.userId.equals(u.id) && !o.deleted) return o;
		throw new Fail("1005", "订单不存在");
	}

	private List<Order> orders(User u) {
		List<Order> l = orders.stream().filter(o -> o.userId.equals(u.id) && !o.deleted).collect(Collectors.toList());
		l.sort((a, b) -> Long.compare(b.time, a.time));
		return l;
	}

	private Object[] ship(User u, String shipSn) {
		for (Order o : orders(u)) for (Ship s : o.ships) if (s.sn.equals(shipSn)) return new Object[]{o, s};
		throw new Fail("1005", "包裹不存在");
	}

	private static String statusDesc(Order o) {
		switch (o.shown()) {
			case "1": return "待付款";
			case "2": return o.ships.isEmpty() ? "待发货" : "部分发货";
			case "6": return "已发货";
			case "3": return "已完成";
			default: return "已取消";
		}
	}

	private Map<String, Object> lineView(Line l) {
		Sku s = skus.get(l.sku);
		return o("prouctId", s.id, "image", s.g.img.get(0), "name", s.g.name, "price", m(l.price), "quantity", l.qty, "specName", s.name);
	}

	private Map<String, Object> row(Order o) {
		List<Object> imgs = new ArrayList<>(), its = new ArrayList<>();
		for (Line l : o.items) {
			Sku s = skus.get(l.sku);
			imgs.add(s.g.img.get(0));
			its.add(o("productId", s.id, "quantity", l.qty, "itemProductName", s.g.name));
		}
		String shipSn = o.ships.isEmpty() ? "" : o.ships.get(o.ships.size() - 1).sn;
		for (Ship s : o.ships) if (!s.signed) shipSn = s.sn;
		return o("sn", o.sn, "status", o.shown(), "statusDesc", statusDesc(o), "shippingStatus", o.shipping(), "shipSn", shipSn,
				"hasSigned", !o.ships.isEmpty() && o.ships.stream().allMatch(s -> s.signed), "canBeCancelled", o.cancellable(),
				"totalQuantity", o.qty(o.items), "amount", m(o.amount()), "freight", m(o.freight),
				"orderItemImg", imgs, "productItems", its);
	}

	private Map<String, Object> view(Order o) {
		List<Object> ships = new ArrayList<>();
		for (Ship s : o.ships)
			ships.add(o("shipSn", s.sn, "signCnt", s.signed ? o.qty(s.items) : 0,
					"shipItems", s.items.stream().map(this::lineView).collect(Collectors.toList())));
		JsonObject pl = find("plugins", o.plugin);
		return o("sn", o.sn, "createTime", o.time, "status", o.shown(), "statusDesc", statusDesc(o),
				"shipMethodName", method(o.shipId).get("name"),
				"paymentMethodName", o.amount() - o.balancePaid < 0.005 ? "余额支付" : pl == null ? "在线支付" : str(pl, "name"),
				"totalProductPrice", m(o.total), "freight", m(o.freight), "couponDiscount", m(o.discount),
				"amountPayable", m(o.amount() - o.balancePaid), "canbeCancel", o.cancellable(),
				"receiver", o.receiver, "canUsedPaymentPlugin", seedData.get("plugins"),
				"itemList", o.items.stream().map(this::lineView).collect(Collectors.toList()), "shipItemsList", ships);
	}

	// ---------------------------------------------------------------- endpoints

	private void routes() {
		// config and content
		on("config/main", r -> {
			JsonObject m = seedData.getAsJsonObject("main").deepCopy(), p = m.getAsJsonObject("patch");
			p.addProperty("update", newer(str(p, "versionString"), r.base.has("version") ? r.base.get("version").getAsString() : ""));
			return m;
		});
		on("config/appLaunchAd", r -> o("launchAd", seedData.get("launchAd")));
		on("config/loadMarqueeAd", r -> o("ad", seedData.getAsJsonObject("marquee").get(r.s("type"))));
		on("config/hotSearch", r -> o("hotSearch", seedData.get("hotWords")));
		on("config/help", r -> {
			JsonElement h = seedData.getAsJsonObject("help").get(r.s("contentType").isEmpty() ? "default" : r.s("contentType"));
			if (h == null) throw new Fail("1005", "内容不存在");
			return o("helpList", h);
		});
		on("config/content", r -> {
			JsonElement c = seedData.getAsJsonObject("contents").get(r.s("contentId").isEmpty() ? r.s("contentType") : r.s("contentId"));
			if (c == null) throw new Fail("1005", "内容不存在");
			return o("content", c);
		});
		on("deviceInfo/save", r -> {
			devices.put(r.sid().isEmpty() ? r.base.toString() : r.sid(), r.biz.toString());
			return o();
		});

		// account
		on("sms/sendAuthCode", r -> {
			String type = r.need("authType", "验证码类型");
			String mobile = "4".equals(type) ? me(r).mobile : mobile(r, "mobile");
			if ("1".equals(type) && byMobile(mobile) != null) throw new Fail("1009", "该手机号已注册");
			if ("2".equals(type) && byMobile(mobile) == null) throw new Fail("1005", "该手机号未注册");
			String code = String.format("%06d", rnd.nextInt(1000000));
			smsCodes.put(mobile + "|" + type, new Object[]{code, System.currentTimeMillis() + 10 * 60000});
			lastSms.put(mobile, code);
			System.out.println("SMS code for " + mobile + " (type " + type + "): " + code);
			return o();
		});
		on("passport/register", r -> {
			String mobile = mobile(r, "mobile"), pwd = password(r, "password");
			if (byMobile(mobile) != null) throw new Fail("1009", "该手机号已注册");
			checkCode(mobile, "1", r.s("code"), true);
			User u = newUser(mobile);
			u.password = pwd;
			return signIn(u);
		});
		on("passport/login", r -> {
			String account = r.need("account", "手机号");
			User u = byMobile(account);
			if (r.biz.has("code")) {
				checkCode(account, "3", r.s("code"), true);
				if (u == null) u = newUser(mobile(r, "account"));
			} else if (u == null || u.password == null || !u.password.equals(r.need("password", "密码")))
				throw new Fail("1003", "账号或密码错误");
			return signIn(u);
		});
		on("passport/checkAuthCode", r -> {
			String mobile = mobile(r, "mobile");
			checkCode(mobile, r.need("authType", "验证码类型"), r.s("code"), false);
			return o("mobile", mobile);
		});
		on("passport/reset", r -> {
			String mobile = mobile(r, "mobile"), pwd = password(r, "newPwd");
			User u = byMobile(mobile);
			if (u == null) throw new Fail("1005", "该手机号未注册");
			checkCode(mobile, "2", r.s("code"), true);
			u.password = pwd;
			signOutAll(u);
			return signIn(u);
		});
		on("passport/modifyPwd", r -> {
			User u = me(r);
			if (u.password == null || !u.password.equals(r.s("oldPwd"))) throw new Fail("1003", "原密码错误");
			u.password = password(r, "newPwd");
			signOutAll(u);
			return signIn(u);
		});
		on("user/uploadMerchantInfo", r -> {
			String mobile = mobile(r, "mobile"), name = r.need("name", "名称");
			if (r.files.isEmpty()) throw new Fail("1002", "请上传资质图片");
			Map<String, Object> old = merchantApps.get(mobile);
			if (old != null && !"3".equals(old.get("status"))) throw new Fail("1009", "已提交过申请");
			checkCode(mobile, "5", r.s("code"), true);
			List<String> imgs = r.files.stream().map(this::store).collect(Collectors.toList());
			merchantApps.put(mobile, o("mobile", mobile, "name", name, "images", imgs, "status", "0", "reason", ""));
			lastApp = mobile;
			return o();
		});
		on("user/queryAuditStatus", r -> {
			User u = who(r);
			String imei = r.base.has("imei") ? r.base.get("imei").getAsString() : "";
			Map<String, Object> a = null;
			for (String k : new String[]{u == null ? null : u.mobile, imei, lastApp}) if (a == null && k != null) a = merchantApps.get(k);
			if (a == null) throw new Fail("1005", "没有找到申请记录");
			return o("auditStatus", a.get("status"), "reason", a.get("reason"));
		});
		on("user/queryUserInfo", r -> o("content", me(r).name));

		// catalogue
		on("home/list", r -> {
			JsonObject h = seedData.getAsJsonObject("home").deepCopy();
			JsonArray txt = new JsonArray();
			orders.stream().filter(o -> !"1".equals(o.status) && !"4".equals(o.status)).sorted((a, b) -> Long.compare(b.time, a.time)).limit(5).forEach(o -> {
				String mob = users.get(o.userId).mobile;
				Sku s = skus.get(o.items.get(0).sku);
				txt.add(mob.substring(0, 3) + "****" + mob.substring(7) + " 购买了 " + s.g.name);
			});
			h.getAsJsonArray("buyRq").get(0).getAsJsonObject().add("txt", txt);
			return h;
		});
		on("topic/list", r -> {
			List<Object> all = new ArrayList<>();
			for (JsonElement e : seedData.getAsJsonArray("topics"))
				all.add(o("title", str(e, "title"), "subTitle", str(e, "subTitle"), "desc", str(e, "desc"), "image", str(e, "image"), "type", "topic", "topicId", str(e, "id")));
			return o("topic", page(all, r.i("pageNum", 0), Math.max(r.i("pageSize", PAGE), 1)));
		});
		on("productCategory/root", r -> {
			List<Object> l = new ArrayList<>();
			for (JsonElement e : seedData.getAsJsonArray("categories"))
				l.add(o("title", str(e, "title"), "showType", str(e, "showType"), "showCnt", str(e, "showCnt"), "paramName", str(e, "paramName"), "paramValue", str(e, "paramValue")));
			return o("categorys", l);
		});
		on("productCategory/list", r -> {
			for (JsonElement e : seedData.getAsJsonArray("categories"))
				if (str(e, "paramValue").equals(r.s(str(e, "paramName")))) {
					List<Object> l = new ArrayList<>();
					for (JsonElement k : e.getAsJsonObject().getAsJsonArray("children"))
						l.add(o("title", str(k, "title"), "image", str(k, "image"), "type", "category", "paramName", "categoryId", "paramValue", str(k, "id")));
					return o("categorys", l);
				}
			throw new Fail("1005", "分类不存在");
		});
		on("sproduct/searchParam", r -> filterParams(query(r)));
		on("sproduct/list", r -> o("productList", items(page(search(query(r)), r.i("pageNum", 1) - 1, PAGE), who(r))));
		on("sproduct/listRecommondProduct", r -> o("recommondList", items(onSale().stream().filter(g -> g.rec).collect(Collectors.toList()), who(r))));
		on("sproduct/detail", r -> {
			Goods g = goods(r.need("id", "商品"));
			User u = who(r);
			if (u != null) {
				u.marks("view").remove(g.id);
				u.marks("view").put(g.id, System.currentTimeMillis());
			}
			return o("product", detail(g, u));
		});
		on("product/loadSpec", r -> spec(goods(r.need("id", "商品"))));
		on("share/param", r -> {
			if ("topic".equals(r.s("shareType"))) {
				JsonObject t = find("topics", r.s("topicId"));
				if (t == null) throw new Fail("1005", "专题不存在");
				return o("shareParam", o("url", "/h5/topic?id=" + str(t, "id"), "title", str(t, "title"), "desc", str(t, "desc"),
						"smallImage", str(t, "image"), "shareImages", Collections.singletonList(str(t, "image"))));
			}
			Goods g = goods(r.s("productId"));
			return o("shareParam", o("url", "/h5/product?id=" + g.id, "title", g.name, "desc", g.intro, "smallImage", g.img.get(0), "shareImages", g.img));
		});
		on("share/shareCallBack", r -> {
			if ("topic".equals(r.s("shareType"))) topicShares.merge(r.s("topicId"), 1, Integer::sum);
			else goods(r.s("productId")).shares++;
			return o();
		});

		// favourites and history
		on("favorite/add", r -> {
			Goods g = goods(r.need("id", "商品"));
			me(r).marks(r.s("type").isEmpty() ? "product" : r.s("type")).putIfAbsent(g.id, System.currentTimeMillis());
			return o();
		});
		on("favorite/delete", r -> {
			Map<String, Long> m = me(r).marks(r.s("type").isEmpty() ? "product" : r.s("type"));
			for (String id : split(r.need("ids", "商品"), ",")) m.remove(id);
			return o();
		});
		on("favorite/list", r -> {
			List<Object> l = new ArrayList<>();
			for (String id : me(r).marks(r.s("type").isEmpty() ? "product" : r.s("type")).keySet()) {
				Goods g = goods.get(id);
				l.add(0, o("id", g.id, "name", g.name, "price", m(g.price), "thumbnail", g.img.get(0)));
			}
			return o("favoriteList", paged(l, r));
		});

		// cart
		on("cart/list", r -> cart(who(r)));
		on("cart/update", r -> cart(me(r)));
		on("cart/cartCnt", r -> {
			User u = who(r);
			return o("cartCnt", u == null ? 0 : u.cart.stream().mapToInt(l -> l.qty).sum());
		});
		on("cart/add", r -> {
			User u = me(r);
			boolean set = r.b("updflag");
			Map<Sku, Integer> want = new LinkedHashMap<>();
			for (String p : split(r.need("products", "商品"), "\\|")) {
				String[] a = p.split(",");
				Sku s = sku(a[0].trim());
				int q = a.length > 1 ? (int) num(a[1]) : 1;
				Line l = cartLine(u, s.id);
				want.put(s, (want.containsKey(s) ? want.get(s) : set || l == null ? 0 : l.qty) + q);
			}
			for (Map.Entry<Sku, Integer> e : want.entrySet()) {
				if (e.getValue() > 0 && e.getKey().g.off) throw new Fail("1007", e.getKey().g.name + " 已下架");
				if (e.getValue() > e.getKey().stock) throw new Fail("1007", e.getKey().g.name + " 库存不足");
			}
			want.forEach((s, q) -> setCart(u, s, q));
			return o();
		});
		on("cart/batchUpdate", r -> {
			User u = me(r);
			Map<Line, Integer> want = new LinkedHashMap<>();
			for (String p : split(r.need("cartItems", "商品"), "\\|")) {
				String[] a = p.split(",");
				Line l = u.cart.stream().filter(x -> x.itemId.equals(a[0].trim())).findFirst().orElseThrow(() -> new Fail("1005", "购物车商品不存在"));
				int q = a.length > 1 ? (int) num(a[1]) : 1;
				if (q > skus.get(l.sku).stock) throw new Fail("1007", skus.get(l.sku).g.name + " 库存不足");
				want.put(l, q);
			}
			want.forEach((l, q) -> setCart(u, skus.get(l.sku), q));
			return o();
		});
		on("cart/batchDelete", r -> {
			List<String> ids = split(r.need("itemIds", "商品"), ",");
			me(r).cart.removeIf(l -> ids.contains(l.itemId));
			return o();
		});

		// checkout and orders
		on("order/info", r -> {
			User u = me(r);
			List<Line> ls = toBuy(u, r.s("productIds"));
			double[] p = price(u, ls, r.s("shippingMethodId"), r.s("couponCode"), false);
			Map<String, List<Object>> groups = new LinkedHashMap<>();
			for (Line l : ls) {
				Sku s = skus.get(l.sku);
				groups.computeIfAbsent(s.g.id, k -> new ArrayList<>()).add(o("productId", s.id, "thumbnail", s.g.img.get(0), "name", s.g.name,
						"fullName", s.g.name + " " + s.name, "specName", s.name, "price", m(l.price), "quantity", l.qty));
			}
			List<Object> groupList = new ArrayList<>(), methods = new ArrayList<>();
			groups.values().forEach(v -> groupList.add(o("items", v)));
			for (JsonElement e : seedData.getAsJsonArray("shipping"))
				methods.add(o("id", str(e, "id"), "name", str(e, "name"), "freight", m(freight(method(str(e, "id")), p[0]))));
			List<Object> coupons = u.coupons.stream().filter(c -> usable(c) && p[0] >= c.tpl.min).map(Shop::coupon).collect(Collectors.toList());
			Map<String, Object> res = o("orderItems", groupList, "shippingMethods", methods, "receiver", receiver(defaultAddr(u)),
					"paymentPlugins", seedData.get("plugins"), "couponCodes", coupons, "balance", m(u.balance), "quantity", ls.stream().mapToInt(l -> l.qty).sum(),
					"productIds", r.s("productIds"));
			res.putAll(amounts(p));
			return res;
		});
		on("order/calculate", r -> {
			User u = me(r);
			return amounts(price(u, toBuy(u, r.s("productIds")), r.s("shippingMethodId"), r.s("couponCode"), r.b("useBalance")));
		});
		on("order/create", r -> {
			User u = me(r);
			Addr a = r.s("receiverId").isEmpty() ? defaultAddr(u) : addr(u, r.s("receiverId"));
			if (a == null) throw new Fail("1002", "请选择收货地址");
			List<Line> ls = toBuy(u, r.s("productIds"));
			String shipId = (String) method(r.s("shippingMethodId")).get("id");
			double[] p = price(u, ls, shipId, r.s("code"), r.b("useBalance"));
			String plugin = r.s("paymentPlugInId");
			if (!plugin.isEmpty() && find("plugins", plugin) == null) throw new Fail("1002", "支付方式不存在");
			Order o = new Order();
			o.sn = fmt(System.currentTimeMillis(), "yyyyMMdd") + next();
			o.userId = u.id;
			o.items = ls;
			o.shipId = shipId;
			o.plugin = plugin;
			o.memo = r.s("memo");
			o.receiver = receiver(a);
			o.time = System.currentTimeMillis();
			o.total = p[0];
			o.freight = p[1];
			o.discount = p[2];
			o.balancePaid = p[3];
			o.coupon = r.s("code");
			o.status = p[4] <= 0 ? "2" : "1";
			for (Line l : ls) {
				Sku s = skus.get(l.sku);
				s.stock -= l.qty;
				s.g.sales += l.qty;
				u.cart.removeIf(c -> c.sku.equals(l.sku));
			}
			if (!o.coupon.isEmpty()) usableCoupon(u, o.coupon, o.total).used = true;
			if (p[3] > 0) wallet(u, "订单支付 " + o.sn, -p[3], o.time);
			if (p[4] <= 0) u.paymentLogs.add(0, o("memo", "订单支付 " + o.sn, "createDate", o.time, "amount", m(o.amount())));
			orders.add(o);
			return o("sn", o.sn, "amountPayable", m(p[4]), "status", o.status);
		});
		on("payment/submit", r -> {
			Order o = order(me(r), r.need("sn", "订单号"));
			if (!"1".equals(o.status)) throw new Fail("1006", "订单当前状态不能支付");
			String plugin = r.need("paymentPluginId", "支付方式");
			if (Math.abs(num(r.need("amount", "金额")) - (o.amount() - o.balancePaid)) > 0.005)
				throw new Fail("1006", "支付金额不正确");
			String amount = m(o.amount() - o.balancePaid).toPlainString(), nonce = MallServer.md5(o.sn + System.nanoTime()).substring(0, 16);
			Map<String, Object> pm;
			if ("alipayDirectPlugin".equals(plugin)) {
				pm = o("orderStr", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + o.sn + "&total_amount=" + amount + "&subject=" + o.sn + "&sign=" + nonce);
			} else if ("tenpayDirectPlugin".equals(plugin)) {
				String ts = String.valueOf(System.currentTimeMillis() / 1000);
				pm = o("appid", "YOUR_WECHAT_APP_ID", "partnerid", "stand-in", "prepayid", "wx" + nonce, "package", "Sign=WXPay",
						"noncestr", nonce, "timestamp", ts, "sign", MallServer.md5(o.sn + nonce + ts).toUpperCase());
			} else throw new Fail("1002", "支付方式不存在");
			o.plugin = plugin;
			return o("parameterMap", pm);
		});
		on("order/list", r -> {
			String st = r.s("status");
			List<Object> l = new ArrayList<>();
			for (Order o : orders(me(r))) if (st.isEmpty() || "0".equals(st) || "all".equals(st) || o.shown().equals(st)) l.add(row(o));
			return o("orderList", paged(l, r));
		});
		on("order/view", r -> view(order(me(r), r.need("sn", "订单号"))));
		on("order/cancel", r -> {
			User u = me(r);
			Order o = order(u, r.need("sn", "订单号"));
			if (!o.cancellable()) throw new Fail("1006", "订单当前状态不能取消");
			for (Line l : o.items) skus.get(l.sku).stock += l.qty;
			for (Coupon c : u.coupons) if (c.code.equals(o.coupon)) c.used = false;
			double refund = "2".equals(o.status) ? o.amount() : o.balancePaid;
			if (refund > 0) wallet(u, "订单退款 " + o.sn, refund, System.currentTimeMillis());
			o.status = "4";
			o.reason = r.s("reason");
			return o();
		});
		on("order/delete", r -> {
			Order o = order(me(r), r.need("sn", "订单号"));
			if (!"3".equals(o.status) && !"4".equals(o.status)) throw new Fail("1006", "订单当前状态不能删除");
			o.deleted = true;
			return o();
		});
		on("order/confirmReceipt", r -> {
			User u = me(r);
			Object[] os = ship(u, r.need("sn", "包裹号"));
			Order o = (Order) os[0];
			Ship s = (Ship) os[1];
			if (s.signed) throw new Fail("1006", "包裹已签收");
			s.signed = true;
			s.track.add(new Object[]{System.currentTimeMillis(), "已签收"});
			if (o.fullyShipped() && o.ships.stream().allMatch(x -> x.signed)) {
				o.status = "3";
				points(u, "订单完成赠送", (int) o.amount(), System.currentTimeMillis());
			}
			return o();
		});
		on("order/deliveryQuery", r -> {
			Object[] os = ship(me(r), r.need("sn", "包裹号"));
			Ship s = (Ship) os[1];
			List<Object> track = new ArrayList<>(), its = new ArrayList<>();
			for (Object[] t : s.track) track.add(0, o("context", t[1], "ftime", fmt((Long) t[0], "yyyy-MM-dd HH:mm:ss")));
			for (Line l : s.items) its.add(o("image", skus.get(l.sku).g.img.get(0), "itemName", skus.get(l.sku).g.name + " x" + l.qty));
			return o("delivery", track, "shippingItems", its, "receiver", ((Order) os[0]).receiver);
		});
		on("order/mypackage", r -> {
			boolean signed = "2".equals(r.s("status"));
			List<Object> l = new ArrayList<>();
			for (Order o : orders(me(r)))
				for (Ship s : o.ships)
					if (s.signed == signed) l.add(o("orderSn", o.sn, "shipSn", s.sn, "quantity", o.qty(s.items), "hasSigned", s.signed,
							"shipItems", s.items.stream().map(x -> o("image", skus.get(x.sku).g.img.get(0))).collect(Collectors.toList())));
			return o("shipings", paged(l, r));
		});
		on("order/quickReplenishment", r -> {
			Set<String> seen = new LinkedHashSet<>();
			for (Order o : orders(me(r))) for (Line l : o.items) seen.add(l.sku);
			List<Object> l = new ArrayList<>();
			for (String id : seen) {
				Sku s = skus.get(id);
				l.add(o("productId", s.id, "productName", s.g.name + " " + s.name, "image", s.g.img.get(0), "price", m(s.g.price)));
			}
			return o("itemList", paged(l, r));
		});

		// coupons and points
		on("coupon/list", r -> {
			String st = r.s("status"), src = r.s("source");
			long now = System.currentTimeMillis();
			List<Object> l = new ArrayList<>();
			for (Coupon c : me(r).coupons) {
				String cs = c.used ? "1" : c.end < now ? "3" : "2";
				if ((st.isEmpty() || st.equals(cs)) && (src.isEmpty() || src.equals(c.source))) l.add(coupon(c));
			}
			return o("couponCodeList", paged(l, r));
		});
		on("coupon/listAllGotCoupon", r -> {
			User u = who(r);
			List<Object> l = new ArrayList<>();
			for (Tpl t : tpls)
				if (t.newMember) l.add(o("couponId", String.valueOf(t.id), "worth", m(t.worth), "desc", t.desc, "giftName", t.gift,
						"hasGot", u != null && u.coupons.stream().anyMatch(c -> c.tpl == t)));
			return o("couponList", l);
		});
		on("coupon/gotCoupon", r -> {
			User u = me(r);
			Tpl t = tpl(r.i("couponId", -1));
			if (!t.newMember) throw new Fail("1005", "优惠券不存在");
			if (u.coupons.stream().anyMatch(c -> c.tpl == t)) throw new Fail("1009", "已经领取过了");
			issue(u, t, "1");
			return o();
		});
		on("coupon/shopCoupon", r -> {
			User u = me(r);
			List<Object> l = new ArrayList<>();
			for (Tpl t : tpls)
				if (t.point > 0) l.add(o("id", t.id, "worth", m(t.worth), "desc", t.desc, "point", t.point, "condition", t.cond));
			return o("enablePoint", String.valueOf(u.leftPoints), "couponList", paged(l, r));
		});
		on("coupon/exchange", r -> {
			User u = me(r);
			Tpl t = tpl(r.i("id", -1));
			if (t.point <= 0) throw new Fail("1005", "优惠券不存在");
			if (u.leftPoints < t.point) throw new Fail("1008", "积分不足");
			points(u, "兑换优惠券", -t.point, System.currentTimeMillis());
			issue(u, t, "2");
			return o();
		});
		on("pointLog/list", r -> {
			String in = r.s("inOut"), from = r.s("startDate"), to = r.s("endDate");
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> p : me(r).pointLogs) {
				int amount = (Integer) p.get("amount");
				String day = fmt((Long) p.get("time"), "yyyyMMdd");
				if ("1".equals(in) && amount <= 0 || "0".equals(in) && amount >= 0) continue;
				if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) continue;
				l.add(o("createTime", p.get("time"), "memo", p.get("memo"), "amount", amount, "balance", p.get("balance")));
			}
			return o("logList", paged(l, r));
		});

		// member
		on("member/index", r -> {
			User u = who(r);
			if (u == null) return o("memberInfo", o("name", "", "avatar", ""), "rankName", "", "nextRankMsg", "", "couponCodeCount", 0,
					"waitingPaymentOrderCount", 0, "waitingProcessOrderCount", 0, "waitingShippingOrderCount", 0, "myPackageCount", 0);
			Map<String, Object> res = o("memberInfo", o("name", u.name, "avatar", u.avatar));
			res.putAll(rankInfo(u));
			List<Order> os = orders(u);
			res.put("waitingPaymentOrderCount", os.stream().filter(o -> "1".equals(o.shown())).count());
			res.put("waitingProcessOrderCount", os.stream().filter(o -> "2".equals(o.shown())).count());
			res.put("waitingShippingOrderCount", os.stream().filter(o -> "6".equals(o.shown())).count());
			res.put("couponCodeCount", u.coupons.stream().filter(Shop::usable).count());
			res.put("myPackageCount", os.stream().flatMap(o -> o.ships.stream()).filter(s -> !s.signed).count());
			return res;
		});
		on("member/info", r -> {
			User u = me(r);
			Map<String, Object> res = rankInfo(u);
			List<Object> ranks = new ArrayList<>();
			for (JsonElement e : seedData.getAsJsonArray("ranks")) ranks.add(o("id", str(e, "id"), "name", str(e, "name"), "amount", e.getAsJsonObject().get("amount").getAsInt()));
			res.putAll(o("totalPoint", u.totalPoints, "leftPoint", u.leftPoints, "rankList", ranks));
			return res;
		});
		on("member/uploadAvatar", r -> {
			User u = me(r);
			if (r.s("nickName").isEmpty() && r.files.isEmpty()) throw new Fail("1002", "请输入昵称");
			if (!r.s("nickName").isEmpty()) u.name = r.s("nickName");
			if (!r.files.isEmpty()) u.avatar = store(r.files.get(0));
			return o();
		});

		// wallet
		on("mywallet/index", r -> o("balance", m(me(r).balance)));
		on("walletLog/list", r -> o("logList", paged(me(r).walletLogs, r)));
		on("paymentLog/list", r -> o("paymentList", paged(me(r).paymentLogs, r)));
		on("drwaMoney/list", r -> o("applyList", paged(me(r).applies, r)));
		on("drwaMoney/bindQuery", r -> {
			User u = bound(me(r));
			return o("bindName", u.bindName, "bindAccount", u.bindAccount, "balance", m(u.balance));
		});
		on("drwaMoney/saveOrUpdate", r -> {
			User u = me(r);
			String account = r.need("drawMoneyBankAccount", "提现账号"), name = r.need("drawMoneyName", "真实姓名");
			checkCode(u.mobile, "4", r.s("code"), true);
			u.bindAccount = account;
			u.bindName = name;
			return o();
		});
		on("drwaMoney/unbind", r -> {
			User u = bound(me(r));
			if (!r.s("password").equals(u.password)) throw new Fail("1003", "密码错误");
			u.bindAccount = u.bindName = "";
			return o();
		});
		on("drwaMoney/drwaMoney", r -> {
			User u = bound(me(r));
			double amount = r2(num(r.need("amount", "提现金额")));
			if (amount <= 0) throw new Fail("1002", "请输入正确的提现金额");
			if (!r.s("password").equals(u.password)) throw new Fail("1003", "密码错误");
			if (amount > u.balance) throw new Fail("1008", "余额不足");
			long now = System.currentTimeMillis();
			wallet(u, "提现", -amount, now);
			u.applies.add(0, o("drawAccount", u.bindAccount, "applyDate", now, "statusDesc", "处理中", "amount", m(amount)));
			return o();
		});

		// addresses
		on("receiver/list", r -> o("receiverList", me(r).addresses.stream().map(this::address).collect(Collectors.toList())));
		on("receiver/save", r -> o("receiver", address(saveAddr(me(r), r, new Addr()))));
		on("receiver/update", r -> o("receiver", address(saveAddr(me(r), r, addr(me(r), r.need("id", "地址"))))));
		on("receiver/delete", r -> {
			User u = me(r);
			Addr a = addr(u, r.need("id", "地址"));
			u.addresses.remove(a);
			if (a.isDefault && !u.addresses.isEmpty()) u.addresses.get(0).isDefault = true;
			return o();
		});
		on("common/area", r -> {
			List<Object> l = new ArrayList<>();
			areas.forEach((id, a) -> {
				if (a[1].equals(r.s("parentId"))) l.add(o("id", id, "name", a[0], "fullName", areaName(id),
						"hasChildren", areas.values().stream().anyMatch(x -> x[1].equals(id))));
			});
			return o("areaList", l);
		});

		// feedback
		on("feedback/save", r -> {
			User u = me(r);
			String content = r.need("content", "反馈内容");
			u.feedback.add(0, o("content", content, "createTime", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"),
					"images", r.files.stream().map(this::store).collect(Collectors.toList()), "reply", new ArrayList<>()));
			return o();
		});
		on("feedback/query", r -> o("consulations", me(r).feedback));
	}

	private Map<String, Object> rankInfo(User u) {
		JsonArray ranks = seedData.getAsJsonArray("ranks");
		Map<String, Object> cur = rank(ranks, u.totalPoints, false), nx = rank(ranks, u.totalPoints, true);
		return o("rankId", cur.get("id"), "rankName", cur.get("name"),
				"nextRankMsg", nx == null ? "已是最高等级" : "再获得" + ((Integer) nx.get("amount") - u.totalPoints) + "积分可升级为" + nx.get("name"));
	}

	private static User bound(User u) {
		if (u.bindAccount.isEmpty()) throw new Fail("9999", "请先绑定提现账户");
		return u;
	}

	private static Addr addr(User u, String id) {
		return u.addresses.stream().filter(a -> a.id.equals(id)).findFirst().orElseThrow(() -> new Fail("1005", "地址不存在"));
	}

	private Addr saveAddr(User u, Req r, Addr a) {
		if (a.id != null && !r.biz.has("consignee")) r = new Req(addrBiz(a, r.biz), r.base, r.files); // {isDefault,id} only
		String consignee = r.need("consignee", "收货人"), phone = r.need("phone", "联系电话"), address = r.need("address", "详细地址");
		String area = r.s("areaId").isEmpty() ? a.areaId : r.s("areaId");
		if (area == null || !areas.containsKey(area)) throw new Fail("1002", "请选择所在地区");
		a.consignee = consignee;
		a.phone = phone;
		a.address = address;
		a.areaId = area;
		a.zipCode = r.s("zipCode");
		if (a.id == null) {
			a.id = next();
			u.addresses.add(a);
		}
		if (r.b("isDefault") || u.addresses.size() == 1) for (Addr x : u.addresses) x.isDefault = x == a;
		return a;
	}

	private static JsonObject addrBiz(Addr a, JsonObject biz) {
		JsonObject j = MallServer.GSON.toJsonTree(a).getAsJsonObject();
		biz.entrySet().forEach(e -> j.add(e.getKey(), e.getValue()));
		return j;
	}

	/** The flat string map a product list or filter request carries. */
	private static Map<String, String> query(Req r) {
		Map<String, String> q = new HashMap<>();
		for (String k : r.biz.keySet()) q.put(k, r.s(k));
		return q;
	}

	String store(Upload up) {
		String ext = up.name.contains(".") ? up.name.substring(up.name.lastIndexOf('.')).replaceAll("[^\\w.]", "") : "";
		String path = "/up/" + next() + ext;
		files.put(path, up);
		return path;
	}

	/** Plain content pages (/h5/NAME): help, product and topic share pages, and the content items. */
	String page(String name, Map<String, String> q) {
		String body;
		if ("help".equals(name)) {
			StringBuilder sb = new StringBuilder();
			for (JsonElement c : seedData.getAsJsonObject("help").getAsJsonArray("default")) {
				sb.append("<h3>").append(str(c, "categoryName")).append("</h3>");
				for (JsonElement i : c.getAsJsonObject().getAsJsonArray("items"))
					sb.append("<h4>").append(str(i, "title")).append("</h4>").append(seedData.getAsJsonObject("contents").get(str(i, "id")).getAsString());
			}
			body = sb.toString();
		} else if ("product".equals(name) && goods.containsKey(q.get("id"))) {
			Goods g = goods.get(q.get("id"));
			body = "<h3>" + g.name + "</h3><img src=\"" + g.img.get(0) + "\"><p>¥" + m(g.price) + "</p><p>" + g.intro + "</p>";
		} else if ("topic".equals(name) && find("topics", q.getOrDefault("id", "")) != null) {
			JsonObject t = find("topics", q.get("id"));
			body = "<h3>" + str(t, "title") + "</h3><img src=\"" + str(t, "image") + "\"><p>" + str(t, "desc") + "</p>";
		} else if (seedData.getAsJsonObject("contents").has(name)) {
			body = seedData.getAsJsonObject("contents").get(name).getAsString();
		} else return null;
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
	}
}
