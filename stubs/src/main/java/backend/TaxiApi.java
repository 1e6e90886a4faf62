// Stand-in for the app's backend: official-car ("taxi", driver_auth 10) orders, their comments and
// fees. Not the real backend; written from the app's callers only.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Order states: -10 cancelled, 10/20 waiting, 30 assigned to the driver (read or not),
 * 40 picking up, 50 on board, 55 arrived, 60 finished, 70 commented. Orders of one carpool share
 * a carpool_id and move together through the app's screens.
 */
class TaxiApi extends Api {

    static final Map<Integer, String> STATUS = new LinkedHashMap<>();

    static {
        STATUS.put(-10, "已取消");
        STATUS.put(10, "待审批");
        STATUS.put(20, "待派车");
        STATUS.put(30, "已派车");
        STATUS.put(40, "接乘客中");
        STATUS.put(50, "行程中");
        STATUS.put(55, "已送达");
        STATUS.put(60, "已完成");
        STATUS.put(70, "已评价");
    }

    static final String UNCONFIRMED = "未确认";
    static final String CONFIRMED = "已确认";
    static final String DISCARDED = "已作废";

    TaxiApi(Store store, List<Route> routes) {
        super(store, routes);
        get("/api/v1/driver/auths/running_order/", this::runningOrders);
        get("/api/v1/driver/officialcarorders/carpool/", this::carpools);
        post("/api/v1/driver/officialcarorders/{pk}/order_detial_carpool/", this::carpoolDetail);
        get("/api/v1/driver/officialcarorders/{pk}/read/", this::read);
        post("/api/v1/driver/officialcarorders/{pk}/receive_customer/", this::receiveCustomer);
        post("/api/v1/driver/officialcarorders/{pk}/comfirm_getin/", this::getIn);
        post("/api/v2/driver/officialcarorders/{pk}/comfirm_arrive/", this::arrive);
        post("/api/v2/driver/officialcarorders/{pk}/order_end/", this::end);
        get("/api/v2/driver/officialcarorders/{pk}/", r -> orderView(order(r, r.var(0))));
        post("/api/v2/driver/officialcarorders/{pk}/driver_feedback/", this::feedback);
        post("/api/v1/driver/officialcarorders/{pk}/upload_location/", this::uploadPoints);
        get("/api/v1/driver/officialcarordercomments/ordercomment", this::comment);
        get("/api/v1/officialcar_driver/officialcartrips/", this::trips);

        get("/api/v2/driver/officialcarfeetypes/", r -> array(store.all("officialcar_fee_types")));
        get("/api/v2/driver/officialcarfees/", this::fees);
        post("/api/v2/driver/officialcarfees/", this::createFee);
        get("/api/v2/driver/officialcarfees/{pk}/", r -> feeView(mine(r, "officialcar_fees", r.var(0), "费用不存在")));
        get("/api/v2/driver/officialcarfees/{pk}/discard/", this::discardFee);
        post("/api/v2/driver/officialcarfees/bulk_create/", this::bulkCreateFees);
    }

    private JsonObject order(Req r, String id) {
        return mine(r, "officialcar_orders", id, "订单不存在");
    }

    private static String group(JsonObject order) {
        String carpool = str(order, "carpool_id");
        return carpool == null || carpool.isEmpty() ? "order-" + str(order, "id") : carpool;
    }

    /** The orders of the driver that share the order's carpool, in id order. */
    private List<JsonObject> carpool(Req r, JsonObject order) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject o : store.where("officialcar_orders", "driver", r.driverId())) {
            if (group(o).equals(group(order))) {
                result.add(o);
            }
        }
        return result;
    }

    private JsonArray views(List<JsonObject> orders) {
        JsonArray array = new JsonArray();
        for (JsonObject o : orders) {
            array.add(orderView(o));
        }
        return array;
    }

    JsonObject orderView(JsonObject order) {
        JsonObject vo = order.deepCopy();
        vo.addProperty("order_status_name", STATUS.get(integer(order, "order_status")));
        vo.addProperty("is_driver_read", bool(order, "is_driver_read"));
        JsonElement staff = staffVo(str(order, "staff"));
        vo.add("staff_vo", staff);
        vo.add("vehicle_vo", vehicleVo(str(order, "vehicle")));
        JsonObject driver = store.find("drivers", str(order, "driver"));
        vo.add("driver_vo", driver == null ? null : driver.deepCopy());
        if (str(order, "passenger_name") == null && staff.isJsonObject()) {
            vo.add("passenger_name", staff.getAsJsonObject().get("real_name"));
            vo.add("passenger_phone", staff.getAsJsonObject().get("phone"));
        }
        JsonArray useStaffs = new JsonArray();
        if (order.has("use_staffs")) {
            for (JsonElement id : order.getAsJsonArray("use_staffs")) {
                JsonObject person = store.find("staffs", id.getAsString());
                if (person != null) {
                    JsonObject p = new JsonObject();
                    p.add("id", person.get("id"));
                    p.add("real_name", person.get("real_name"));
                    p.add("phone", person.get("phone"));
                    useStaffs.add(p);
                }
            }
        }
        vo.add("use_staffs", useStaffs);
        JsonArray fees = new JsonArray();
        for (JsonObject fee : orderFees(str(order, "id"))) {
            JsonObject f = new JsonObject();
            f.add("id", fee.get("id"));
            f.add("fee", fee.get("fee"));
            f.addProperty("name", feeTypeName(str(fee, "feetype")));
            f.add("operator", fee.get("operator"));
            fees.add(f);
        }
        vo.add("fee_orders", fees);
        if (!vo.has("driver_feedback") || vo.get("driver_feedback").isJsonNull()) {
            vo.addProperty("driver_feedback", "");
        }
        return vo;
    }

    private List<JsonObject> orderFees(String orderId) {
        List<JsonObject> fees = store.where("officialcar_fees", "order", orderId);
        fees.removeIf(f -> DISCARDED.equals(str(f, "status")));
        return fees;
    }

    private String feeTypeName(String id) {
        JsonObject type = store.find("officialcar_fee_types", id);
        return type == null ? null : str(type, "name");
    }

    private static boolean running(JsonObject order) {
        int status = integer(order, "order_status");
        return status == 40 || status == 50 || status == 55;
    }

    private Object runningOrders(Req r) {
        List<JsonObject> running = new ArrayList<>();
        for (JsonObject o : store.where("officialcar_orders", "driver", r.driverId())) {
            if (running(o)) {
                running.add(o);
            }
        }
        return views(running);
    }

    /** The driver's carpools, newest ride first, one list of orders each, paged. */
    private Object carpools(Req r) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        List<JsonObject> orders = store.where("officialcar_orders", "driver", r.driverId());
        orders.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "ride_time"))).reversed());
        for (JsonObject o : orders) {
            groups.computeIfAbsent(group(o), k -> new ArrayList<>()).add(o);
        }
        List<JsonElement> items = new ArrayList<>();
        for (List<JsonObject> g : groups.values()) {
            g.sort(Comparator.comparing((JsonObject o) -> integer(o, "id")));
            items.add(views(g));
        }
        return page(r, items, 10);
    }

    private Object carpoolDetail(Req r) {
        JsonObject order = order(r, r.var(0));
        if (integer(order, "order_status") == -10) {
            throw ApiException.notFound("订单已取消");
        }
        return views(carpool(r, order));
    }

    private Object read(Req r) {
        JsonObject order = order(r, r.var(0));
        if (integer(order, "order_status") != 30) {
            throw ApiException.state("订单" + STATUS.get(integer(order, "order_status")) + "，不能确认接单");
        }
        List<JsonObject> orders = carpool(r, order);
        for (JsonObject o : orders) {
            if (integer(o, "order_status") == 30) {
                o.addProperty("is_driver_read", true);
                o.addProperty("read_time", now());
            }
        }
        return views(orders);
    }

    private Object receiveCustomer(Req r) {
        JsonObject order = order(r, r.var(0));
        if (integer(order, "order_status") != 30) {
            throw ApiException.state("订单" + STATUS.get(integer(order, "order_status")) + "，不能开始接送");
        }
        if (!bool(order, "is_driver_read")) {
            throw ApiException.state("请先确认接单");
        }
        List<JsonObject> orders = carpool(r, order);
        for (JsonObject o : store.where("officialcar_orders", "driver", r.driverId())) {
            if (running(o) && !orders.contains(o)) {
                throw ApiException.state("已有正在接送的订单，请先完成订单");
            }
        }
        String vehicle = str(r.driver(), "vehicle");
        for (JsonObject o : orders) {
            if (integer(o, "order_status") == 30) {
                o.addProperty("order_status", 40);
                o.addProperty("receive_time", now());
                if (str(o, "vehicle") == null && vehicle != null) {
                    o.addProperty("vehicle", vehicle);
                }
            }
        }
        return views(orders);
    }

    /** Moves each listed order of the driver from one status to the next. */
    private List<JsonObject> step(Req r, int from, int to, String timeField, String refused) {
        List<String> ids = r.list("orders");
        if (ids.isEmpty()) {
            throw ApiException.bad("请选择乘客");
        }
        List<JsonObject> orders = new ArrayList<>();
        for (String id : ids) {
            JsonObject o = order(r, id);
            if (integer(o, "order_status") != from) {
                throw ApiException.state(refused + "（订单" + id + "：" + STATUS.get(integer(o, "order_status")) + "）");
            }
            orders.add(o);
        }
        for (JsonObject o : orders) {
            o.addProperty("order_status", to);
            o.addProperty(timeField, now());
        }
        return orders;
    }

    private Object getIn(Req r) {
        JsonObject order = order(r, r.var(0));
        step(r, 40, 50, "getin_time", "乘客不在待上车状态");
        return views(carpool(r, order));
    }

    private Object arrive(Req r) {
        JsonObject order = order(r, r.var(0));
        List<JsonObject> orders = step(r, 50, 55, "end_time", "乘客未上车");
        if (r.has("driver_feedback")) {
            for (JsonObject o : orders) {
                o.addProperty("driver_feedback", r.str("driver_feedback"));
            }
        }
        return views(carpool(r, order));
    }

    private Object end(Req r) {
        JsonObject order = order(r, r.var(0));
        step(r, 55, 60, "finish_time", "还有乘客未送达");
        return views(carpool(r, order));
    }

    private Object feedback(Req r) {
        JsonObject order = order(r, r.var(0));
        String text = r.require("driver_feedback", "请输入反馈内容");
        if (integer(order, "order_status") < 55) {
            throw ApiException.state("行程未结束，不能反馈");
        }
        if (str(order, "driver_feedback") != null && !str(order, "driver_feedback").isEmpty()) {
            throw ApiException.state("已提交过反馈");
        }
        order.addProperty("driver_feedback", text);
        return orderView(order);
    }

    private Object uploadPoints(Req r) {
        JsonObject order = order(r, r.var(0));
        if (!running(order)) {
            throw ApiException.state("订单不在进行中");
        }
        JsonArray points = r.objects("points");
        for (JsonElement e : points) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.add("order", order.get("id"));
            store.insert("officialcar_order_points", p);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", points.size());
        return o;
    }

    private Object comment(Req r) {
        JsonObject order = order(r, r.require("officialcar_order", "缺少订单"));
        List<JsonObject> comments = store.where("officialcar_order_comments", "officialcar_order", str(order, "id"));
        if (comments.isEmpty()) {
            throw ApiException.notFound("该订单暂无评价");
        }
        return comments.get(0);
    }

    /** The driver's orders with one of the statuses (comma-separated, empty for all), paged. */
    private Object trips(Req r) {
        List<String> statuses = r.list("status");
        List<JsonObject> orders = store.where("officialcar_orders", "driver", r.driverId());
        orders.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "ride_time"))).reversed());
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject o : orders) {
            if (statuses.isEmpty() || statuses.contains(str(o, "order_status"))) {
                items.add(orderView(o));
            }
        }
        return page(r, items, 10);
    }

    JsonObject feeView(JsonObject fee) {
        JsonObject vo = fee.deepCopy();
        vo.addProperty("feetype_name", feeTypeName(str(fee, "feetype")));
        JsonObject vehicle = store.find("vehicles", str(fee, "vehicle"));
        vo.addProperty("car_no", str(vehicle, "car_no"));
        vo.addProperty("car_brand", str(vehicle, "car_brand"));
        vo.addProperty("car_model", str(vehicle, "car_model"));
        vo.addProperty("car_color", str(vehicle, "car_color"));
        JsonObject driver = store.find("drivers", str(fee, "driver"));
        vo.addProperty("driver_name", str(store.find("staffs", str(driver, "staff")), "real_name"));
        return vo;
    }

    private Object fees(Req r) {
        List<JsonObject> fees = store.where("officialcar_fees", "driver", r.driverId());
        fees.sort(Comparator.comparing((JsonObject o) -> integer(o, "id")).reversed());
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject fee : fees) {
            items.add(feeView(fee));
        }
        return page(r, items, 10);
    }

    /** A new fee from the request's (or the item's) fields; refused when a field is missing. */
    private JsonObject newFee(Req r, String feetype, String fee, String vehicleId, String staff, String feeDate) {
        if (feetype == null || feetype.isEmpty() || store.find("officialcar_fee_types", feetype) == null) {
            throw ApiException.bad("请选择费用类型");
        }
        double amount;
        try {
            amount = Double.parseDouble(fee);
        } catch (RuntimeException e) {
            throw ApiException.bad("请输入金额");
        }
        if (amount <= 0) {
            throw ApiException.bad("费用金额不能为0");
        }
        JsonObject vehicle = vehicleId == null ? null : store.find("vehicles", vehicleId);
        if (vehicle == null || !Store.same(vehicle.get("company"), r.companyId())) {
            throw ApiException.bad("请选择车辆");
        }
        if (feeDate == null || feeDate.isEmpty()) {
            throw ApiException.bad("请选择发生日期");
        }
        JsonObject f = new JsonObject();
        f.addProperty("ctime", now());
        f.addProperty("feetype", Integer.valueOf(feetype));
        f.addProperty("fee", money(amount));
        f.add("vehicle", vehicle.get("id"));
        f.add("driver", r.driver().get("id"));
        f.addProperty("staff", staff == null || staff.isEmpty() ? r.staffId() : staff);
        f.addProperty("fee_date", date(feeDate).toString());
        f.addProperty("status", UNCONFIRMED);
        f.add("operator", null);
        f.add("order", null);
        return f;
    }

    private Object createFee(Req r) {
        JsonObject f = newFee(r, r.str("feetype"), r.str("fee"), r.str("vehicle"), r.str("staff"), r.str("fee_date"));
        f.addProperty("remark", r.str("remark") == null ? "" : r.str("remark"));
        return feeView(store.insert("officialcar_fees", f));
    }

    private Object discardFee(Req r) {
        JsonObject fee = mine(r, "officialcar_fees", r.var(0), "费用不存在");
        if (!UNCONFIRMED.equals(str(fee, "status"))) {
            throw ApiException.state("该费用" + str(fee, "status") + "，不能作废");
        }
        fee.addProperty("status", DISCARDED);
        fee.addProperty("operator", str(r.staff(), "real_name"));
        fee.addProperty("discard_time", now());
        return feeView(fee);
    }

    /** The fees of finished orders ("data": [{feetype, fee, vehicle, staff, order, fee_date, ...}]). */
    private Object bulkCreateFees(Req r) {
        JsonArray data = r.objects("data");
        if (data.size() == 0) {
            throw ApiException.bad("请添加费用");
        }
        List<JsonObject> created = new ArrayList<>();
        for (JsonElement e : data) {
            JsonObject item = e.getAsJsonObject();
            JsonObject order = order(r, str(item, "order"));
            if (integer(order, "order_status") < 55) {
                throw ApiException.state("订单未结束，不能录入费用");
            }
            if (!orderFees(str(order, "id")).isEmpty()) {
                throw ApiException.state("该订单已提交过费用");
            }
            JsonObject f = newFee(r, str(item, "feetype"), str(item, "fee"), str(item, "vehicle"), str(item, "staff"),
                    str(item, "fee_date"));
            f.add("order", order.get("id"));
            f.addProperty("remark", "");
            created.add(f);
        }
        JsonArray result = new JsonArray();
        for (JsonObject f : created) {
            result.add(feeView(store.insert("officialcar_fees", f)));
        }
        return result;
    }
}
