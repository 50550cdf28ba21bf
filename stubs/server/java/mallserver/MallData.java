// Stand-in for the mall server's database (the mall's real server can't be had): the in-memory state MallServer works on.
package mallserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城数据, 由类路径上的 /mall-data.json 载入. 字段名就是 app 的 bean 字段名 (Gson 直接输出).
 * 种子里只写关键字段, complete() 从商品/地址/订单补全其余字段 (订单明细的名称、图片、单价, 金额, 编号,
 * 售后记录的商品与金额, 以及明细上的 serviceType/isService).
 * 测试可直接读: MallServer.data().user(1).balance, order(id).status, product(id).shopStock, service(id).status,
 * 以及 comments / feedbacks / withdrawals / recharges.
 */
public class MallData {
    public List<User> users;
    public List<Category> categories;
    public List<Product> products;
    public List<Address> addresses;
    public List<Coupon> coupons;
    public List<Account> accounts;
    public List<Province> regions;
    public List<Order> orders;
    public List<Service> services;
    /** 满减规则 (status 0 生效, -1 关闭) 与配送费规则 (status -1 关闭) */
    public Rule orderPayMin, orderPayAdd;
    /** 快递单号 -> [时间, 描述] */
    public Map<String, List<String[]>> logistics;
    public Map<String, String> about;
    public List<Map<String, Object>> comments = new ArrayList<>(), feedbacks = new ArrayList<>(),
            withdrawals = new ArrayList<>(), recharges = new ArrayList<>();

    public static class User {
        public int userId, integral;
        public String phone, userName, userAvatar, password, payPwd;
        public double balance;
    }

    public static class Category {
        public int typeId, parentId;
        public String typeName;
        public List<Category> sonShopTypeList;
    }

    public static class Spec {
        public int specId, specStock;
        public String specName;
        public double specPrice, specDikou;
    }

    public static class Product {
        public int shopId, typeId, shopStock, sales, isGuige, isStockNone;
        public String shopName, shopIcon;
        public double showPrice, dikouPrice;
        public List<Spec> shopSpecList = new ArrayList<>();
    }

    public static class Address {
        public int dsptId, userId, isDefault;
        public String dsptName, dsptPhone, dsptArea, dsptAddress;
    }

    public static class Coupon {
        public int recordId, userId, isUse;
        public String couponsName;
        public double money, minMoney;
    }

    public static class Account {
        public int accountId, userId;
        public String accountOrg, accountCard, accountName;
    }

    public static class Province {
        public int provinceid;
        public String province;
        public List<City> cities;
    }

    public static class City {
        public int cityId;
        public String city;
        public List<String> areas;
    }

    public static class Rule {
        public int status;
        public String remark;
        public double totalPay, changeMoney;
    }

    public static class Order {
        public int orderId, userId, status, payType, dsptId, integralPay, couponsId;
        public String orderNo, pay_from, createTime, dsptAddress, userAvatar, orderExpressNo, orderDesc, orderPeisongTime;
        public double orderTotal, orderNeedPay;
        public List<Item> orderDetailList = new ArrayList<>();
    }

    /** 订单明细; isService 100 = 未申请退换货 */
    public static class Item {
        public int detailId, shopId, specId, shopNum, yuStock, isComment, serviceType, isService = 100;
        public String shopName, shopImg, shopSpecName;
        public double shopPrice, shopDikou;
    }

    /** 售后记录; serviceType 0 退款, 1 退货, 2 换货 */
    public static class Service {
        public int serviceId, serviceType, status, orderId, userId;
        public String serviceNo, orderNo, createTime, updateTime, user_shenqing_desc, business_bohui_desc,
                user_tuihuanhuo_expressName, user_tuihuanhuo_expressNo, business_yanhuo_bohui_desc,
                bohui_expressName, bohui_expressNo, business_huanhuo_expressName, business_huanhuo_expressNo;
        public double serviceMoney, orderNeedPay;
        /** 种子里退货/换货指向的明细 */
        public List<Integer> detailIds = new ArrayList<>();
        public List<ServiceItem> orderServiceDetailList = new ArrayList<>();
    }

    public static class ServiceItem {
        public int detailId, shopId, serviceShopNum;
        public String shopName, shopImg;
        public double shopPrice;
    }

    static MallData load() {
        try (Reader in = new InputStreamReader(MallData.class.getResourceAsStream("/mall-data.json"), StandardCharsets.UTF_8)) {
            MallData data = new Gson().fromJson(in, MallData.class);
            data.complete();
            return data;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void complete() {
        for (Category top : categories) {
            for (Category son : top.sonShopTypeList) son.parentId = top.typeId;
        }
        for (Product p : products) refresh(p);
        for (Order o : orders) {
            User u = user(o.userId);
            o.userAvatar = u.userAvatar;
            o.dsptAddress = addressText(address(o.dsptId));
            o.pay_from = "order";
            if (o.orderNo == null) o.orderNo = orderNo(o);
            for (int i = 0; i < o.orderDetailList.size(); i++) {
                Item item = o.orderDetailList.get(i);
                fill(item, product(item.shopId));
                item.detailId = o.orderId * 100 + i + 1;
                o.orderTotal += item.shopNum * item.shopPrice;
            }
            o.orderTotal = MallServer.round(o.orderTotal);
            if (o.orderNeedPay == 0) o.orderNeedPay = o.orderTotal;
        }
        for (Service s : services) {
            Order o = order(s.orderId);
            List<Item> items = new ArrayList<>();
            for (Item item : o.orderDetailList) {
                if (s.serviceType == 0 || s.detailIds.contains(item.detailId)) items.add(item);
            }
            fill(s, o, items);
            if (s.updateTime == null) s.updateTime = s.createTime;
            setStatus(s, s.status, s.updateTime);
        }
    }

    /** 商品库存: 有规格时为各规格库存之和; isGuige -1 无规格; isStockNone -1 售罄 */
    void refresh(Product p) {
        if (!p.shopSpecList.isEmpty()) p.shopStock = p.shopSpecList.stream().mapToInt(s -> s.specStock).sum();
        p.isGuige = p.shopSpecList.isEmpty() ? -1 : 1;
        p.isStockNone = p.shopStock > 0 ? 1 : -1;
    }

    /** 用商品 (及 item.specId 指的规格) 补全明细 */
    void fill(Item item, Product p) {
        Spec spec = spec(p, item.specId);
        item.shopName = p.shopName;
        item.shopImg = p.shopIcon;
        item.shopPrice = spec == null ? p.showPrice : spec.specPrice;
        item.shopDikou = spec == null ? p.dikouPrice : spec.specDikou;
        item.yuStock = spec == null ? p.shopStock : spec.specStock;
        item.shopSpecName = spec == null ? "" : spec.specName;
    }

    void fill(Service s, Order o, List<Item> items) {
        s.userId = o.userId;
        s.orderNo = o.orderNo;
        s.orderNeedPay = o.orderNeedPay;
        s.serviceNo = String.format("SV%06d", s.serviceId);
        for (Item item : items) {
            ServiceItem si = new ServiceItem();
            si.detailId = item.detailId;
            si.shopId = item.shopId;
            si.serviceShopNum = item.shopNum;
            si.shopName = item.shopName;
            si.shopImg = item.shopImg;
            si.shopPrice = item.shopPrice;
            s.orderServiceDetailList.add(si);
            s.detailIds.add(item.detailId);
            s.serviceMoney += item.shopPrice * item.shopNum;
        }
        s.serviceMoney = s.serviceType == 0 ? o.orderNeedPay : MallServer.round(s.serviceMoney);
    }

    /** 售后进度; 退货/换货同时改明细的 serviceType/isService */
    void setStatus(Service s, int status, String time) {
        s.status = status;
        s.updateTime = time;
        if (s.serviceType == 0) return;
        for (Item item : order(s.orderId).orderDetailList) {
            if (s.detailIds.contains(item.detailId)) {
                item.serviceType = s.serviceType;
                item.isService = status;
            }
        }
    }

    static String orderNo(Order o) {
        return "HC" + o.createTime.substring(0, 10).replace("-", "") + String.format("%04d", o.orderId);
    }

    static String addressText(Address a) {
        return a == null ? "" : a.dsptName + " " + a.dsptPhone + " " + a.dsptArea + a.dsptAddress;
    }

    static Spec spec(Product p, int specId) {
        return p.shopSpecList.stream().filter(s -> s.specId == specId).findFirst().orElse(null);
    }

    public User user(int id) {
        return users.stream().filter(u -> u.userId == id).findFirst().orElse(null);
    }

    public Product product(int id) {
        return products.stream().filter(p -> p.shopId == id).findFirst().orElse(null);
    }

    public Address address(int id) {
        return addresses.stream().filter(a -> a.dsptId == id).findFirst().orElse(null);
    }

    public Order order(int id) {
        return orders.stream().filter(o -> o.orderId == id).findFirst().orElse(null);
    }

    public Service service(int id) {
        return services.stream().filter(s -> s.serviceId == id).findFirst().orElse(null);
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }
}
