// Stand-in for the app's backend: the legacy paths (/meitu/v1/... and modified_passwd) that take
// the token as session_id and answer with {code, msg, data}. Not the real backend; written from the
// app's callers only.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Legacy orders (legacy_orders) are {master_id, order_type, driver, order_lists[...]}, each sub
 * order with an order_status: 1 open, 3 accepted, 6 finished, 7 cancelled.
 */
class LegacyApi extends Api {

    private final CommonApi common;

    LegacyApi(Store store, List<Route> routes, CommonApi common) {
        super(store, routes);
        this.common = common;
        legacy("/meitu/v1/driver/wallet/wallet_lists", r -> array(store.where("wallets", "driver", r.driverId())));
        legacy("/meitu/v1/driver/comment/comment_lists", this::comments);
        legacy("/api/v1/driver/user/modified_passwd", this::modifyPassword);
        legacy("/meitu/v1/driver/user/find_carnum", this::findCar);
        legacy("/meitu/v1/driver/user/start_work", this::startWork);
        legacy("/meitu/v1/driver/order/surround_passenger", this::surroundPassengers);
        legacy("/meitu/v1/driver/order/receive_order", this::receiveOrder);
        legacy("/meitu/v1/driver/order/cancel_order", this::cancelOrder);
        legacy("/meitu/v1/driver/order/delete_order", this::deleteOrders);
        legacy("/meitu/v1/driver/comment/order_comment", this::comment);
    }

    private static ApiException fail(int code, String message) {
        return new ApiException(200, String.valueOf(code), message);
    }

    private Object comments(Req r) {
        int type = r.integer("comment_type", 1);
        JsonArray array = new JsonArray();
        for (JsonObject c : store.where("comments", "driver", r.driverId())) {
            if (integer(c, "comment_type") == type) {
                array.add(c);
            }
        }
        return array;
    }

    /** The passwords arrive as MD5 texts; every account of the phone gets the new one. */
    private Object modifyPassword(Req r) {
        JsonObject staff = r.staff();
        String oldPassword = r.str("old_passwd");
        if (oldPassword == null || !oldPassword.equalsIgnoreCase(str(staff, "password_md5"))) {
            throw fail(109, "原密码错误");
        }
        String newPassword = r.str("new_passwd");
        if (newPassword == null || newPassword.isEmpty() || !newPassword.equalsIgnoreCase(r.str("re_passwd"))) {
            throw fail(111, "两次输入的新密码不一致");
        }
        for (JsonObject account : store.where("staffs", "phone", str(staff, "phone"))) {
            account.addProperty("password_md5", newPassword.toLowerCase());
        }
        return new JsonPrimitive("修改密码成功");
    }

    private Object findCar(Req r) {
        String key = r.str("car_num") == null ? "" : r.str("car_num").trim().toUpperCase();
        JsonArray array = new JsonArray();
        for (JsonObject v : store.where("vehicles", "vehicle_type", CommonApi.OFFICIAL_CAR)) {
            if (Store.same(v.get("company"), r.companyId()) && str(v, "car_no").toUpperCase().contains(key)) {
                JsonObject car = new JsonObject();
                car.add("car_id", v.get("id"));
                car.add("car_num", v.get("car_no"));
                array.add(car);
            }
        }
        return array;
    }

    private Object startWork(Req r) {
        common.setVehicle(r, r.str("car_id"));
        return new JsonPrimitive("上班成功");
    }

    private static List<JsonObject> subs(JsonObject order) {
        List<JsonObject> subs = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("order_lists")) {
            subs.add(e.getAsJsonObject());
        }
        return subs;
    }

    private static int status(JsonObject order) {
        return integer(subs(order).get(0), "order_status");
    }

    private JsonObject order(String masterId) {
        List<JsonObject> orders = store.where("legacy_orders", "master_id", masterId);
        if (orders.isEmpty()) {
            throw fail(404, "订单不存在：" + masterId);
        }
        return orders.get(0);
    }

    private static double distance(JsonObject order, double longitude, double latitude) {
        JsonObject location = subs(order).get(0).getAsJsonObject("start_location");
        if (location == null) {
            return Double.MAX_VALUE;
        }
        JsonArray c = location.getAsJsonArray("coordinates");
        double dx = c.get(0).getAsDouble() - longitude;
        double dy = c.get(1).getAsDouble() - latitude;
        return dx * dx + dy * dy;
    }

    /** Open orders leaving between time_begin and time_end, nearest first when driver_location is given. */
    private Object surroundPassengers(Req r) {
        LocalDateTime begin = time(r.str("time_begin"));
        LocalDateTime end = time(r.str("time_end"));
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject order : store.all("legacy_orders")) {
            LocalDateTime leave = time(str(subs(order).get(0), "start_off_time"));
            if (str(order, "driver") == null && status(order) == 1
                    && (begin == null || leave != null && !leave.isBefore(begin))
                    && (end == null || leave != null && !leave.isAfter(end))) {
                open.add(order);
            }
        }
        String location = r.str("driver_location");
        if (location != null && location.contains(",")) {
            double longitude = Double.parseDouble(location.split(",")[0]);
            double latitude = Double.parseDouble(location.split(",")[1]);
            open.sort(Comparator.comparingDouble(o -> distance(o, longitude, latitude)));
        }
        JsonArray array = new JsonArray();
        for (JsonObject order : open) {
            JsonObject vo = order.deepCopy();
            vo.remove("driver");
            array.add(vo);
        }
        return array;
    }

    private void setStatus(JsonObject order, int status) {
        for (JsonObject sub : subs(order)) {
            sub.addProperty("order_status", status);
        }
    }

    private Object receiveOrder(Req r) {
        JsonObject order = order(r.str("master_id"));
        if (str(order, "driver") != null || status(order) != 1) {
            throw fail(409, "订单已被其他司机接走");
        }
        order.add("driver", r.driver().get("id"));
        order.addProperty("receive_time", now());
        setStatus(order, 3);
        return new JsonPrimitive("接单成功");
    }

    private Object cancelOrder(Req r) {
        JsonObject order = order(r.str("master_id"));
        if (!Store.same(order.get("driver"), r.driverId())) {
            throw fail(404, "订单不存在：" + r.str("master_id"));
        }
        if (status(order) != 3) {
            throw fail(409, "订单已开始或已结束，不能取消");
        }
        order.add("driver", null);
        setStatus(order, 1);
        return new JsonPrimitive("取消派单成功");
    }

    /** master_id is one id or several joined with ","; only finished or cancelled orders go. */
    private Object deleteOrders(Req r) {
        List<JsonObject> orders = new ArrayList<>();
        for (String id : r.list("master_id")) {
            JsonObject order = order(id);
            if (!Store.same(order.get("driver"), r.driverId())) {
                throw fail(404, "订单不存在：" + id);
            }
            if (status(order) != 6 && status(order) != 7) {
                throw fail(409, "订单" + id + "未结束，不能删除");
            }
            orders.add(order);
        }
        if (orders.isEmpty()) {
            throw fail(400, "请选择订单");
        }
        for (JsonObject order : orders) {
            store.remove("legacy_orders", str(order, "id"));
        }
        return new JsonPrimitive("删除成功");
    }

    /** The driver's rating of a passenger of a finished sub order (sub_id, star, comment). */
    private Object comment(Req r) {
        String subId = r.str("sub_id");
        for (JsonObject order : store.where("legacy_orders", "driver", r.driverId())) {
            for (JsonObject sub : subs(order)) {
                if (Store.same(sub.get("sub_id"), subId)) {
                    if (integer(sub, "order_status") != 6) {
                        throw fail(409, "订单未完成，不能评价");
                    }
                    for (JsonObject c : store.where("comments", "sub_id", subId)) {
                        if (Store.same(c.get("driver"), r.driverId())) {
                            throw fail(409, "已评价");
                        }
                    }
                    double star = r.number("star");
                    if (!(star > 0)) {
                        throw fail(400, "请评分");
                    }
                    JsonObject c = new JsonObject();
                    c.add("driver", r.driver().get("id"));
                    c.addProperty("comment_type", 2);
                    c.addProperty("sub_id", subId);
                    c.addProperty("star", star);
                    c.addProperty("remark", r.str("comment") == null ? "" : r.str("comment"));
                    c.add("start_off_time", sub.get("start_off_time"));
                    c.add("start_point", sub.get("start_point"));
                    c.add("dst_point", sub.get("dst_point"));
                    c.add("passengerInfo_info", sub.get("passenger_info"));
                    store.insert("comments", c);
                    return new JsonPrimitive("评价成功");
                }
            }
        }
        throw fail(404, "订单不存在");
    }
}
