// Stand-in for the mall's HTTP server, which can't be had: a small loopback server that answers the app's signed requests from MallData.
package mallserver;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import mallserver.MallData.*;

import static mallserver.MallData.map;

/**
 * 商城服务器替身. API: start(port) (0 = 任意空闲端口; 只绑定 127.0.0.1), getPort(), getBaseUrl(), stop(),
 * reset() (重新载入种子, 清空验证码), lastSmsCode(phone), data() (当前状态, 供测试断言, 见 MallData), main(args) (端口, 默认 8080).
 * <p>
 * 协议: POST (或 GET) {base}api/接口名?k=v&...&sign=md5(按键排序的原文 k=v&... + 密钥), 值经 URL 编码; 签名不符回 statusCode 403.
 * 回答 {"statusCode","message","object"|"objects"}: 200 成功, 201 没有更多数据 (列表每页 10 条, 参数 pageNum), 300 业务失败.
 * 参数名可带前缀 (orderInfo.orderId): 先按全名找, 再按最后一个点后的名字找. 图片字段 img/... 回答时加上服务器地址.
 * 另有 img/* (占位图), files/* (下载文件), logistics?postId=快递单号 (物流页), api/request_about_us (关于我们页).
 * 短信验证码不发送, 打印到 System.out: "[mall-server] SMS code for 手机号: 验证码", 5 分钟内有效, 用过作废.
 */
public class MallServer implements HttpHandler {
    static final String SECRET = "hcb_mall_sign_secret";
    static final int PAGE_SIZE = 10;
    static final long SMS_VALID_MS = 5 * 60 * 1000;

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getName().equals("password") || f.getName().equals("payPwd");
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();
    private final Map<String, Object[]> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private MallData data;

    private MallServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this);
        http.start();
    }

    public static MallServer start(int port) {
        try {
            return new MallServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        MallServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[mall-server] listening on " + server.getBaseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void reset() {
        data = MallData.load();
        smsCodes.clear();
    }

    public synchronized String lastSmsCode(String phone) {
        Object[] sms = smsCodes.get(phone);
        return sms == null ? null : (String) sms[0];
    }

    public synchronized MallData data() {
        return data;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", resource("/placeholder.png"));
            } else if (path.startsWith("/files/") && resource(path) != null) {
                send(ex, 200, "application/octet-stream", resource(path));
            } else if (path.equals("/logistics")) {
                send(ex, 200, "text/html; charset=utf-8", logistics(q.get("postId")).getBytes(StandardCharsets.UTF_8));
            } else if (!path.startsWith("/api/")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (signed(q) && path.equals("/api/request_about_us")) {
                send(ex, 200, "text/html; charset=utf-8", aboutUs().getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject body;
                try {
                    if (!signed(q)) throw new Fail(403, "签名错误");
                    body = answer(path.substring(5), q);
                } catch (Fail f) {
                    body = result(f.code, f.getMessage());
                } catch (RuntimeException e) {
                    body = result(500, "服务器错误: " + e);
                }
                send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String action, Map<String, String> q) {
        MallData d = data;
        switch (action) {
            case "request_user_login": {
                User u = d.users.stream().filter(x -> x.phone.equals(p(q, "phone")) && x.password.equals(p(q, "password")))
                        .findFirst().orElseThrow(() -> fail("手机号或密码错误"));
                return ok("登录成功", u);
            }
            case "get_commodity_classify":
                return ok("查询成功", d.categories);
            case "get_commodity_list": {
                int typeId = i(q, "typeId");
                return page(d.products.stream().filter(x -> x.typeId == typeId || parentOf(x.typeId) == typeId)
                        .sorted(Comparator.comparingInt((Product x) -> -x.sales)).collect(Collectors.toList()), q);
            }
            case "get_commodity_details":
                return ok("查询成功", product(i(q, "shopId")));
            case "get_search_commodity_list": {
                String word = p(q, "shopName").trim().toLowerCase();
                return page(d.products.stream().filter(x -> x.shopName.toLowerCase().contains(word)).collect(Collectors.toList()), q);
            }
            case "get_order_confirm_info":
                return confirmInfo(JsonParser.parseString(p(q, "confirmShopParmJson")).getAsJsonArray());
            case "request_confirm_order":
                return ok("下单成功", createOrder(q));
            case "get_balance_account": {
                User u = user(q);
                Order o = d.orders.stream().filter(x -> x.userId == u.userId && x.orderNo.equals(p(q, "orderNo")))
                        .findFirst().orElseThrow(() -> fail("订单不存在"));
                check(o.status == 0, "订单不是待支付状态");
                checkPayPwd(u, p(q, "payPwd"));
                check(u.balance + 1e-9 >= o.orderNeedPay, "余额不足");
                u.balance = round(u.balance - o.orderNeedPay);
                o.payType = 3;
                o.status = 1;
                return done("支付成功");
            }
            case "get_update_pay_type": {
                Order o = order(q);
                int payType = i(q, "payType");
                check(o.status == 0, "订单不是待支付状态");
                check(payType == 0 || payType == 3 || payType == 4, "不支持的支付方式");
                o.payType = payType;
                if (payType == 4) o.status = 1;
                return done("支付方式已修改");
            }
            case "request_order_cancel": {
                Order o = order(q);
                check(o.status == 0, "只有待支付订单可以取消");
                for (Item item : o.orderDetailList) stock(item, 1);
                d.user(o.userId).integral += o.integralPay;
                d.coupons.stream().filter(c -> c.recordId == o.couponsId).forEach(c -> c.isUse = 0);
                d.orders.remove(o);
                return done("订单已取消");
            }
            case "request_confirm_receive": {
                Order o = order(q);
                check(o.status == 2, "订单不是待收货状态");
                o.status = 3;
                return done("确认收货成功");
            }
            case "get_order_detail":
                return ok("查询成功", order(q));
            case "get_order_list_wait_pay":
                return orders(q, o -> o.status == 0);
            case "get_order_list_wait_delivery":
                return orders(q, o -> o.status == 1);
            case "get_order_list_wait_receive":
                return orders(q, o -> o.status == 2);
            case "get_order_list_wait_comment":
                return orders(q, o -> o.status == 3 && o.orderDetailList.stream().anyMatch(x -> x.isComment == 0));
            case "get_order_list_completed":
                return orders(q, o -> o.status == 3 && o.orderDetailList.stream().allMatch(x -> x.isComment == 1));
            case "submit_commodity_comment": {
                Order o = order(q);
                Item item = item(o, i(q, "orderDetailId"));
                String content = p(q, "content");
                check(o.status == 3, "订单未收货,不能评价");
                check(item.isComment == 0, "该商品已评价");
                check(content != null && !content.trim().isEmpty(), "请填写评价内容");
                item.isComment = 1;
                d.comments.add(map("shopId", item.shopId, "orderId", o.orderId, "orderDetailId", item.detailId,
                        "userId", o.userId, "content", content, "level", i(q, "level"), "createTime", now()));
                return done("评价成功");
            }
            case "get_user_exit_money": {
                Order o = order(q);
                String reason = p(q, "user_shenqing_desc");
                check(reason != null && !reason.isEmpty(), "必须填写退款原因");
                check(o.status == 1, "只有待发货订单可以申请退款");
                check(o.payType != 4, "货到付款订单无需退款");
                check(d.services.stream().noneMatch(s -> s.orderId == o.orderId && s.serviceType == 0 && s.status >= 0), "该订单已申请退款");
                newService(o, 0, o.orderDetailList, reason);
                return done("退款申请已提交");
            }
            case "get_exit_goods":
            case "get_exchang_goods": {
                int type = action.equals("get_exit_goods") ? 1 : 2, detailId = i(q, "detailId");
                Order o = d.orders.stream().filter(x -> x.orderDetailList.stream().anyMatch(y -> y.detailId == detailId))
                        .findFirst().orElseThrow(() -> fail("订单商品不存在"));
                Item item = item(o, detailId);
                String reason = p(q, "reason");
                check(!reason.isEmpty(), "必须填写退换货原因");
                check(o.status == 3, "订单未收货,不能退换货");
                check(item.isService == 100, "该商品已申请售后");
                newService(o, type, List.of(item), reason);
                return done(type == 1 ? "退货申请已提交" : "换货申请已提交");
            }
            case "get_user_exit_money_list":
                return services(q, 0);
            case "get_user_exit_goods_list":
                return services(q, 1);
            case "get_user_exchang_goods_list":
                return services(q, 2);
            case "get_after_service_details":
                return ok("查询成功", service(q));
            case "get_order_service_fahuo":
            case "get_order_service_huanhuo": {
                Service s = service(q);
                String name = p(q, "user_tuihuanhuo_expressName"), no = p(q, "user_tuihuanhuo_expressNo");
                check(s.serviceType == (action.endsWith("fahuo") ? 1 : 2) && s.status == 1, "当前状态不能提交物流信息");
                check(name != null && !name.trim().isEmpty() && no != null && !no.trim().isEmpty(), "请填写物流公司和物流单号");
                s.user_tuihuanhuo_expressName = name;
                s.user_tuihuanhuo_expressNo = no;
                d.setStatus(s, 2, now());
                return done("物流信息已提交");
            }
            case "get_order_service_huanhuo_queren_shouhuo": {
                Service s = service(q);
                check(s.serviceType == 2 && s.status == 3, "当前状态不能确认收货");
                d.setStatus(s, 4, now());
                return done("确认收货成功");
            }
            case "get_province_list":
                return ok("查询成功", d.regions.stream().map(x -> map("provinceid", x.provinceid, "province", x.province))
                        .collect(Collectors.toList()));
            case "get_city_list":
                return ok("查询成功", d.regions.stream().filter(x -> x.provinceid == i(q, "provinceId"))
                        .flatMap(x -> x.cities.stream()).map(x -> map("cityId", x.cityId, "city", x.city)).collect(Collectors.toList()));
            case "get_area_list":
                return ok("查询成功", d.regions.stream().flatMap(x -> x.cities.stream()).filter(x -> x.cityId == i(q, "cityId"))
                        .flatMap(x -> x.areas.stream()).map(x -> map("area", x)).collect(Collectors.toList()));
            case "get_user_dspt_list": {
                User u = user(q);
                return page(d.addresses.stream().filter(x -> x.userId == u.userId)
                        .sorted(Comparator.comparingInt((Address x) -> -x.isDefault)).collect(Collectors.toList()), q);
            }
            case "get_keyong_coupons_list": {
                User u = user(q);
                return page(usableCoupons(u, dbl(q, "totalPrice")), q);
            }
            case "get_coupons_available_count":
                return ok("查询成功", usableCoupons(user(q), dbl(q, "totalPrice")).size());
            case "get_server_current_time":
                return ok("查询成功", System.currentTimeMillis());
            case "insert_user_money": {
                User u = user(q);
                double money = dbl(q, "moneyIn");
                check(money >= 0.01 && money < 10000, "充值金额须在0.01到10000元之间");
                Map<String, Object> recharge = map("moneyinNo", "CZ" + System.currentTimeMillis() + d.recharges.size(),
                        "userId", u.userId, "moneyIn", round(money), "payType", i(q, "payType"), "pay_from", "recharge",
                        "status", 0, "createTime", now());
                d.recharges.add(recharge);
                return ok("充值订单已创建", recharge);
            }
            case "select_user_pay_password":
                return ok("查询成功", quote(user(q).payPwd == null ? "NO" : "YES"));
            case "get_withdraw_deposit": {
                User u = user(q);
                double money = dbl(q, "moneyOut");
                int accountId = i(q, "accountId");
                check(d.accounts.stream().anyMatch(x -> x.accountId == accountId && x.userId == u.userId), "请选择提现账户");
                checkPayPwd(u, p(q, "payPwd"));
                check(money > 0, "请输入提现金额");
                check(money <= u.balance + 1e-9, "余额不足");
                u.balance = round(u.balance - money);
                d.withdrawals.add(map("userId", u.userId, "accountId", accountId, "moneyOut", round(money), "createTime", now()));
                return done("提现申请已提交");
            }
            case "select_user_pay_money": {
                User u = user(q);
                return page(d.accounts.stream().filter(x -> x.userId == u.userId).collect(Collectors.toList()), q);
            }
            case "request_user_pay_insert_pwd_sms":
            case "request_user_sendyzm_for_find_pwd": {
                String phone = p(q, "phone");
                check(d.users.stream().anyMatch(x -> x.phone.equals(phone)), "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, new Object[]{code, System.currentTimeMillis()});
                System.out.println("[mall-server] SMS code for " + phone + ": " + code);
                return done("验证码已发送");
            }
            case "request_user_pay_insert_pwd": {
                User u = user(q);
                String payPwd = p(q, "payPwd");
                check(u.phone.equals(p(q, "phone")), "手机号与账号不符");
                check(payPwd != null && payPwd.matches("\\d{6}"), "支付密码须为6位数字");
                checkSms(u.phone, p(q, "code"));
                u.payPwd = payPwd;
                return done("支付密码设置成功");
            }
            case "request_user_find_user_pwd": {
                String phone = p(q, "phone"), password = p(q, "password");
                User u = d.users.stream().filter(x -> x.phone.equals(phone)).findFirst().orElseThrow(() -> fail("该手机号未注册"));
                check(password != null && password.length() >= 6 && password.length() <= 20, "密码长度须为6到20位");
                checkSms(phone, p(q, "code"));
                u.password = password;
                return done("密码重置成功");
            }
            case "submit_user_feedback": {
                User u = user(q);
                String content = p(q, "content");
                check(content != null && !content.trim().isEmpty(), "请填写反馈内容");
                d.feedbacks.add(map("userId", u.userId, "content", content, "createTime", now()));
                return done("感谢您的反馈");
            }
            default:
                throw new Fail(500, "接口不存在: " + action);
        }
    }

    /** 确认订单页: 按购物车行取商品现价与库存, 默认地址, 满减/配送费规则, 可用券数, 积分 */
    private JsonObject confirmInfo(JsonArray lines) {
        check(lines.size() > 0, "请选择商品");
        User u = data.user(intOf(lines.get(0).getAsJsonObject(), "userId"));
        check(u != null, "请先登录");
        List<Item> items = new ArrayList<>();
        double total = 0;
        for (JsonElement line : lines) {
            Item item = item(line.getAsJsonObject());
            check(item.yuStock > 0, item.shopName + " 已售完");
            items.add(item);
            total += item.shopNum * item.shopPrice;
        }
        Address address = data.addresses.stream().filter(x -> x.userId == u.userId)
                .sorted(Comparator.comparingInt((Address x) -> -x.isDefault)).findFirst().orElse(null);
        return ok("查询成功", map("userDspt", address, "orderDetailList", items, "orderPayMin", data.orderPayMin,
                "orderPayAdd", data.orderPayAdd, "couponsCount", usableCoupons(u, total).size(), "myInteger", u.integral));
    }

    /** 下单: 与 OrderConfirmActivity.setTotal 同样的算法 (减券和积分, 四舍五入到分, 满减, 不足门槛加配送费), 扣库存 */
    private Order createOrder(Map<String, String> q) {
        User u = user(q);
        int payType = i(q, "payType");
        check(payType == 0 || payType == 3 || payType == 4, "不支持的支付方式");
        Address address = data.address(i(q, "dsptId"));
        check(address != null && address.userId == u.userId, "请选择收货地址");
        List<Item> items = new ArrayList<>();
        double total = 0, maxDikou = 0;
        for (JsonElement e : JsonParser.parseString(p(q, "orderDetailStrJson")).getAsJsonArray()) {
            Item item = item(e.getAsJsonObject());
            check(item.shopNum > 0 && item.shopNum <= item.yuStock, item.shopName + " 库存不足");
            items.add(item);
            total += item.shopNum * item.shopPrice;
            maxDikou += item.shopNum * item.shopDikou;
        }
        check(!items.isEmpty(), "请选择商品");
        Coupon coupon = i(q, "isUseCoupons") != 1 ? null : usableCoupons(u, total).stream()
                .filter(c -> c.recordId == i(q, "couponsId")).findFirst().orElseThrow(() -> fail("优惠券不可用"));
        int points = i(q, "isOnIntegral") == 0 ? i(q, "integralPay") : 0;
        check(points >= 0 && points <= u.integral && points / 100.0 <= maxDikou + 1e-9, "积分抵扣超出可用额度");
        double amount = new BigDecimal(total - (coupon == null ? 0 : coupon.money) - points / 100.0)
                .setScale(2, RoundingMode.HALF_UP).doubleValue();
        if (data.orderPayMin != null && data.orderPayMin.status == 0 && amount >= data.orderPayMin.totalPay) {
            amount = amount - data.orderPayMin.changeMoney;
        }
        if (data.orderPayAdd != null && data.orderPayAdd.status != -1 && amount < data.orderPayAdd.totalPay) {
            amount = amount + data.orderPayAdd.changeMoney;
        }
        Order o = new Order();
        o.orderId = data.orders.stream().mapToInt(x -> x.orderId).max().orElse(0) + 1;
        o.userId = u.userId;
        o.payType = payType;
        o.status = payType == 4 ? 1 : 0;
        o.dsptId = address.dsptId;
        o.dsptAddress = MallData.addressText(address);
        o.userAvatar = u.userAvatar;
        o.createTime = now();
        o.orderNo = MallData.orderNo(o);
        o.pay_from = "order";
        o.orderDesc = p(q, "orderDesc");
        o.orderPeisongTime = p(q, "orderPeisongTime");
        o.orderTotal = round(total);
        o.orderNeedPay = round(amount);
        o.integralPay = points;
        u.integral -= points;
        if (coupon != null) {
            coupon.isUse = 1;
            o.couponsId = coupon.recordId;
        }
        for (int n = 0; n < items.size(); n++) {
            items.get(n).detailId = o.orderId * 100 + n + 1;
            stock(items.get(n), -1);
        }
        o.orderDetailList = items;
        data.orders.add(o);
        return o;
    }

    /** 由购物车行或订单明细的 JSON (shopId, shopNum; 规格: 购物车行的 isSpec (-1 无规格) 或明细的 shopSpecName) 得出按现价的明细 */
    private Item item(JsonObject line) {
        Product product = product(intOf(line, "shopId"));
        Item item = new Item();
        item.shopId = product.shopId;
        item.shopNum = intOf(line, "shopNum");
        if (!product.shopSpecList.isEmpty()) {
            int specId = intOf(line, "isSpec");
            String name = line.has("shopSpecName") ? line.get("shopSpecName").getAsString() : null;
            item.specId = product.shopSpecList.stream().filter(s -> s.specId == specId || s.specName.equals(name))
                    .findFirst().orElseThrow(() -> fail("请选择 " + product.shopName + " 的规格")).specId;
        }
        data.fill(item, product);
        return item;
    }

    /** 库存 sign = -1 扣减 (下单), 1 退回 (取消); 销量反向 */
    private void stock(Item item, int sign) {
        Product product = data.product(item.shopId);
        Spec spec = MallData.spec(product, item.specId);
        if (spec != null) spec.specStock += sign * item.shopNum;
        else product.shopStock += sign * item.shopNum;
        product.sales -= sign * item.shopNum;
        data.refresh(product);
    }

    private void newService(Order o, int type, List<Item> items, String reason) {
        Service s = new Service();
        s.serviceId = data.services.stream().mapToInt(x -> x.serviceId).max().orElse(0) + 1;
        s.serviceType = type;
        s.orderId = o.orderId;
        s.createTime = now();
        s.user_shenqing_desc = reason;
        data.fill(s, o, items);
        data.setStatus(s, 0, s.createTime);
        data.services.add(s);
    }

    private JsonObject orders(Map<String, String> q, Predicate<Order> filter) {
        User u = user(q);
        return page(data.orders.stream().filter(o -> o.userId == u.userId && filter.test(o))
                .sorted(Comparator.comparingInt((Order o) -> -o.orderId)).collect(Collectors.toList()), q);
    }

    private JsonObject services(Map<String, String> q, int type) {
        User u = user(q);
        return page(data.services.stream().filter(s -> s.userId == u.userId && s.serviceType == type)
                .sorted(Comparator.comparingInt((Service s) -> -s.serviceId)).collect(Collectors.toList()), q);
    }

    private List<Coupon> usableCoupons(User u, double total) {
        return data.coupons.stream().filter(c -> c.userId == u.userId && c.isUse == 0 && c.minMoney <= total)
                .collect(Collectors.toList());
    }

    private int parentOf(int typeId) {
        for (Category top : data.categories) {
            for (Category son : top.sonShopTypeList) if (son.typeId == typeId) return top.typeId;
        }
        return 0;
    }

    private void checkPayPwd(User u, String payPwd) {
        check(u.payPwd != null, "请先设置支付密码");
        check(u.payPwd.equals(payPwd), "支付密码错误");
    }

    private void checkSms(String phone, String code) {
        Object[] sms = smsCodes.get(phone);
        check(sms != null && System.currentTimeMillis() - (Long) sms[1] < SMS_VALID_MS, "验证码已过期,请重新获取");
        check(sms[0].equals(code), "验证码错误");
        smsCodes.remove(phone);
    }

    // ---------- 查找 ----------

    private User user(Map<String, String> q) {
        User u = data.user(i(q, "userId"));
        check(u != null, "用户不存在");
        return u;
    }

    private Order order(Map<String, String> q) {
        Order o = data.order(i(q, "orderId"));
        check(o != null, "订单不存在");
        return o;
    }

    private Item item(Order o, int detailId) {
        return o.orderDetailList.stream().filter(x -> x.detailId == detailId).findFirst().orElseThrow(() -> fail("订单商品不存在"));
    }

    private Product product(int shopId) {
        Product product = data.product(shopId);
        check(product != null, "商品不存在");
        return product;
    }

    private Service service(Map<String, String> q) {
        Service s = data.service(i(q, "serviceId"));
        check(s != null, "售后记录不存在");
        return s;
    }

    // ---------- 参数 ----------

    /** 参数值: 全名, 否则最后一个点后的名字 (orderInfo.orderId -> orderId) */
    private static String p(Map<String, String> q, String name) {
        if (q.containsKey(name)) return q.get(name);
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (e.getKey().endsWith("." + name)) return e.getValue();
        }
        return null;
    }

    private static int i(Map<String, String> q, String name) {
        String value = p(q, name);
        if (value == null) throw new Fail(300, "缺少参数 " + name);
        return (int) Double.parseDouble(value.trim());
    }

    private static int i(Map<String, String> q, String name, int otherwise) {
        return p(q, name) == null ? otherwise : i(q, name);
    }

    private static double dbl(Map<String, String> q, String name) {
        String value = p(q, name);
        if (value == null) throw new Fail(300, "缺少参数 " + name);
        return Double.parseDouble(value.trim());
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** 签名: md5(除 sign 外按键排序的 k=v&... + 密钥) */
    private static boolean signed(Map<String, String> q) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(q).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((text + SECRET).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(q.get("sign"));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------- 回答 ----------

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static Fail fail(String message) {
        return new Fail(300, message);
    }

    private static void check(boolean condition, String message) {
        if (!condition) throw fail(message);
    }

    private static JsonObject result(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", code);
        body.addProperty("message", message);
        return body;
    }

    /** 列表放 objects, 其它放 object */
    private JsonObject ok(String message, Object content) {
        JsonObject body = result(200, message);
        JsonElement tree = gson.toJsonTree(content);
        withImageUrls(tree);
        body.add(content instanceof List ? "objects" : "object", tree);
        return body;
    }

    /** 字符串结果: object 里是带引号的 JSON 字符串, app 用 Gson 解析后得到原文 */
    private JsonObject done(String message) {
        return ok(message, quote(message));
    }

    private static String quote(String text) {
        return "\"" + text + "\"";
    }

    private JsonObject page(List<?> all, Map<String, String> q) {
        int from = (Math.max(1, i(q, "pageNum", 1)) - 1) * PAGE_SIZE;
        if (from >= all.size()) throw new Fail(201, "没有更多数据了");
        return ok("查询成功", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
    }

    /** 种子里的图片是相对路径 img/...; 回答时加上本服务器地址 */
    private void withImageUrls(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) withImageUrls(x);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                JsonElement v = x.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("img/")) {
                    x.setValue(new JsonPrimitive(getBaseUrl() + v.getAsString()));
                } else {
                    withImageUrls(v);
                }
            }
        }
    }

    private String aboutUs() {
        Map<String, String> about = data.about;
        return "<html><head><meta charset=\"utf-8\"><title>关于我们</title></head><body><h2>" + html(about.get("name"))
                + "</h2><p>" + html(about.get("text")) + "</p><p>在售商品 " + data.products.size() + " 种</p><p>客服电话: "
                + html(about.get("phone")) + "</p></body></html>";
    }

    /** 物流页: 该单号的订单与物流节点, 最新的在前 */
    private String logistics(String postId) {
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>物流信息</title></head><body><h3>物流单号: ")
                .append(html(postId)).append("</h3>");
        data.orders.stream().filter(o -> o.orderExpressNo != null && o.orderExpressNo.equals(postId))
                .forEach(o -> page.append("<p>订单编号: ").append(o.orderNo).append("</p>"));
        List<String[]> events = postId == null ? null : data.logistics.get(postId);
        if (events == null) page.append("<p>暂无物流信息</p>");
        else for (int n = events.size() - 1; n >= 0; n--) {
            page.append("<p>").append(html(events.get(n)[0])).append(" ").append(html(events.get(n)[1])).append("</p>");
        }
        return page.append("</body></html>").toString();
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] resource(String path) throws IOException {
        try (InputStream in = MallServer.class.getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
