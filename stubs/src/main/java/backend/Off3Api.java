// Stand-in for the app's backend: "official car three" (driver_auth 30) trips with their carpool
// orders, rules, statistics and fees. Not the real backend; written from the app's callers only.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Trip states: 10 waiting for the driver, 20 confirmed, 30 on the way to the passengers,
 * 40 under way (everyone on board), 50 everyone delivered, 60 finished, -10 cancelled.
 * Each order of a trip (the main order and its carpool orders) has a deliver_status:
 * 10 waiting, 20 on board, 30 delivered.
 */
class Off3Api extends Api {

    static final Map<Integer, String> STATUS = new LinkedHashMap<>();
    static final Map<Integer, String> FEE_STATUS = new LinkedHashMap<>();
    static final Map<Integer, String> TRIP_TYPE = new LinkedHashMap<>();
    static final Map<Integer, String> ORDER_TYPE = new LinkedHashMap<>();

    static {
        STATUS.put(-10, "已取消");
        STATUS.put(10, "待接单");
        STATUS.put(20, "待接送");
        STATUS.put(30, "待上车");
        STATUS.put(40, "行程中");
        STATUS.put(50, "已送达");
        STATUS.put(60, "已完成");
        FEE_STATUS.put(-10, "已作废");
        FEE_STATUS.put(10, "待确定");
        FEE_STATUS.put(20, "已确定");
        TRIP_TYPE.put(10, "市内");
        TRIP_TYPE.put(20, "出市");
        TRIP_TYPE.put(30, "出省");
        ORDER_TYPE.put(10, "公务用车");
        ORDER_TYPE.put(20, "接待用车");
        ORDER_TYPE.put(30, "应急用车");
    }

    static final Map<String, Set<Integer>> TABS = new LinkedHashMap<>();

    static {
        TABS.put("wait", new HashSet<>(Arrays.asList(10, 20)));
        TABS.put("running", new HashSet<>(Arrays.asList(30, 40, 50)));
        TABS.put("other", new HashSet<>(Arrays.asList(60, -10)));
    }

    static final String OIL = "油费";

    private final CommonApi common;

    Off3Api(Store store, List<Route> routes, CommonApi common) {
        super(store, routes);
        this.common = common;
        get("/api/v1/driver/off3/trips/", this::trips);
        get("/api/v1/driver/off3/trips/running_order/", this::runningOrders);
        post("/api/v1/driver/off3/trips/upload_location/", this::uploadLocation);
        get("/api/v1/driver/off3/trips/state/", this::statistics);
        get("/api/v1/driver/off3/trips/{pk}/", r -> detail(r, trip(r)));
        post("/api/v1/driver/off3/trips/{pk}/confirm/", r -> move(r, 10, 20, "confirm_time", "接单"));
        post("/api/v1/driver/off3/trips/{pk}/start/", this::start);
        post("/api/v1/driver/off3/trips/{pk}/get_on/", this::getOn);
        post("/api/v1/driver/off3/trips/{pk}/get_up/", this::getUp);
        post("/api/v1/driver/off3/trips/{pk}/finish/", this::finish);
        post("/api/v1/driver/off3/trips/{pk}/feedback/", this::feedback);
        get("/api/v1/driver/off3/trips/{pk}/points/", r -> array(points(trip(r))));
        post("/api/v1/driver/off3/trips/{pk}/order_fee/", this::orderFee);
        get("/api/v1/driver/off3/rule/", r -> rule(r));
        get("/api/v1/driver/off3/rule_manage/", this::ruleManage);

        get("/api/v1/driver/off3/fee_type/", r -> array(store.all("off3_fee_types")));
        get("/api/v1/driver/off3/fee_car/", this::fees);
        post("/api/v1/driver/off3/fee_car/", this::createFee);
        get("/api/v1/driver/off3/fee_car/get_car/", this::cars);
        get("/api/v1/driver/off3/fee_car/{pk}/", r -> feeView(r, mine(r, "off3_fees", r.var(0), "费用不存在")));
        get("/api/v1/driver/off3/fee_car/{pk}/discard/", this::discardFee);
    }

    private JsonObject trip(Req r) {
        return mine(r, "off3_trips", r.var(0), "行程不存在");
    }

    /** The main order and the carpool orders of the trip. */
    private List<JsonObject> orders(JsonObject trip) {
        List<JsonObject> orders = new ArrayList<>();
        JsonObject main = store.find("off3_orders", str(trip, "order"));
        if (main != null) {
            orders.add(main);
        }
        orders.addAll(carpoolOrders(trip));
        return orders;
    }

    private List<JsonObject> carpoolOrders(JsonObject trip) {
        List<JsonObject> orders = new ArrayList<>();
        if (trip.has("carpool_orders")) {
            for (JsonElement id : trip.getAsJsonArray("carpool_orders")) {
                JsonObject o = store.find("off3_orders", id.getAsString());
                if (o != null) {
                    orders.add(o);
                }
            }
        }
        return orders;
    }

    private String rideTime(JsonObject trip) {
        return String.valueOf(str(store.find("off3_orders", str(trip, "order")), "ride_time"));
    }

    JsonElement orderVo(JsonObject order) {
        if (order == null) {
            return null;
        }
        JsonObject vo = order.deepCopy();
        JsonObject staff = store.find("staffs", str(order, "staff"));
        vo.addProperty("staff_name", str(staff, "real_name"));
        vo.addProperty("staff_phone", str(staff, "phone"));
        vo.addProperty("trip_type_name", TRIP_TYPE.get(integer(order, "trip_type")));
        vo.addProperty("order_type_name", ORDER_TYPE.get(integer(order, "order_type")));
        vo.addProperty("is_self_use", bool(order, "is_self_use"));
        JsonArray useStaffs = new JsonArray();
        if (order.has("use_staffs")) {
            for (JsonElement id : order.getAsJsonArray("use_staffs")) {
                JsonObject person = store.find("staffs", id.getAsString());
                if (person != null) {
                    JsonObject p = new JsonObject();
                    p.add("real_name", person.get("real_name"));
                    p.add("phone", person.get("phone"));
                    useStaffs.add(p);
                }
            }
        }
        vo.add("use_staffs", useStaffs);
        if (!vo.has("imgs")) {
            vo.add("imgs", new JsonArray());
        }
        return vo;
    }

    /** A row of the trip list. */
    private JsonObject row(JsonObject trip) {
        JsonObject vo = new JsonObject();
        vo.add("id", trip.get("id"));
        vo.add("status", trip.get("status"));
        vo.addProperty("status_name", STATUS.get(integer(trip, "status")));
        vo.add("vehicle", trip.get("vehicle"));
        vo.addProperty("vehicle_car_no", str(store.find("vehicles", str(trip, "vehicle")), "car_no"));
        vo.add("order_vo", orderVo(store.find("off3_orders", str(trip, "order"))));
        JsonArray carpool = new JsonArray();
        for (JsonObject o : carpoolOrders(trip)) {
            carpool.add(orderVo(o));
        }
        vo.add("carpool_order", carpool);
        return vo;
    }

    private JsonObject detail(Req r, JsonObject trip) {
        JsonObject vo = row(trip);
        vo.add("carpool_orders", vo.get("carpool_order"));
        for (String field : new String[]{"feedback", "locked_fee", "get_on_time", "finish_time", "driver_mileage", "ctime"}) {
            vo.add(field, trip.get(field));
        }
        vo.addProperty("feedback", str(trip, "feedback") == null ? "" : str(trip, "feedback"));
        vo.addProperty("locked_fee", bool(trip, "locked_fee"));
        vo.addProperty("driver_mileage", number(trip, "driver_mileage"));
        JsonArray fees = new JsonArray();
        for (JsonObject fee : tripFees(trip)) {
            fees.add(feeView(r, fee));
        }
        vo.add("fee_list", fees);
        return vo;
    }

    private List<JsonObject> tripFees(JsonObject trip) {
        List<JsonObject> fees = store.where("off3_fees", "driver_trip", str(trip, "id"));
        fees.removeIf(f -> integer(f, "status") == -10);
        return fees;
    }

    private boolean inRange(String dateText, LocalDate start, LocalDate end) {
        LocalDate day = date(dateText);
        return day != null && (start == null || !day.isBefore(start)) && (end == null || !day.isAfter(end));
    }

    private Object trips(Req r) {
        Set<Integer> statuses = TABS.get(r.has("tab") ? r.str("tab") : "wait");
        if (statuses == null) {
            throw ApiException.bad("tab 只能是 wait、running 或 other");
        }
        LocalDate start = date(r.str("start_date"));
        LocalDate end = date(r.str("end_date"));
        List<JsonObject> trips = new ArrayList<>();
        for (JsonObject trip : store.where("off3_trips", "driver", r.driverId())) {
            if (statuses.contains(integer(trip, "status")) && inRange(rideTime(trip), start, end)) {
                trips.add(trip);
            }
        }
        Comparator<JsonObject> byRide = Comparator.comparing(this::rideTime);
        trips.sort("other".equals(r.str("tab")) ? byRide.reversed() : byRide);
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject trip : trips) {
            items.add(row(trip));
        }
        return page(r, items, 10);
    }

    private List<JsonObject> running(Req r) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject trip : store.where("off3_trips", "driver", r.driverId())) {
            if (integer(trip, "status") == 30 || integer(trip, "status") == 40) {
                result.add(trip);
            }
        }
        return result;
    }

    private Object runningOrders(Req r) {
        JsonArray array = new JsonArray();
        for (JsonObject trip : running(r)) {
            JsonObject o = new JsonObject();
            o.add("id", trip.get("id"));
            o.add("vehicle", trip.get("vehicle"));
            o.add("status", trip.get("status"));
            array.add(o);
        }
        return array;
    }

    /** Keeps the points; they belong to the driver's running trip (on that vehicle) if there is one. */
    private Object uploadLocation(Req r) {
        JsonObject trip = null;
        for (JsonObject t : running(r)) {
            if (trip == null || Store.same(t.get("vehicle"), r.str("vehicle"))) {
                trip = t;
            }
        }
        JsonArray points = r.objects("points");
        for (JsonElement e : points) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.add("driver", r.driver().get("id"));
            p.addProperty("vehicle", r.has("vehicle") ? r.str("vehicle") : str(trip, "vehicle"));
            p.add("trip", trip == null ? null : trip.get("id"));
            store.insert("off3_points", p);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", points.size());
        o.add("trip", trip == null ? null : trip.get("id"));
        return o;
    }

    private List<JsonObject> points(JsonObject trip) {
        List<JsonObject> points = new ArrayList<>();
        for (JsonObject p : store.where("off3_points", "trip", str(trip, "id"))) {
            JsonObject q = new JsonObject();
            q.add("longitude", p.get("longitude"));
            q.add("latitude", p.get("latitude"));
            q.add("time", p.get("time"));
            points.add(q);
        }
        points.sort(Comparator.comparing((JsonObject p) -> String.valueOf(str(p, "time"))));
        return points;
    }

    /** Metres along the points (haversine). */
    private static double metres(List<JsonObject> points) {
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            double lat1 = Math.toRadians(number(points.get(i - 1), "latitude"));
            double lat2 = Math.toRadians(number(points.get(i), "latitude"));
            double dLat = lat2 - lat1;
            double dLon = Math.toRadians(number(points.get(i), "longitude") - number(points.get(i - 1), "longitude"));
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
            total += 2 * 6371000 * Math.asin(Math.sqrt(a));
        }
        return total;
    }

    private Object move(Req r, int from, int to, String timeField, String action) {
        JsonObject trip = trip(r);
        if (integer(trip, "status") != from) {
            throw ApiException.state("行程" + STATUS.get(integer(trip, "status")) + "，不能" + action);
        }
        trip.addProperty("status", to);
        trip.addProperty(timeField, now());
        return detail(r, trip);
    }

    private Object start(Req r) {
        JsonObject trip = trip(r);
        for (JsonObject other : store.where("off3_trips", "driver", r.driverId())) {
            int status = integer(other, "status");
            if (other != trip && (status == 30 || status == 40 || status == 50)) {
                throw ApiException.state("您有正在进行的行程，请先完成");
            }
        }
        return move(r, 20, 30, "start_time", "开始接送");
    }

    /** The listed orders of the trip, each at deliver_status {@code from}, moved to {@code to}. */
    private void deliver(Req r, JsonObject trip, int from, int to, String timeField) {
        List<String> ids = r.list("trips");
        if (ids.isEmpty()) {
            throw ApiException.bad("请选择相应的行程");
        }
        List<JsonObject> orders = orders(trip);
        List<JsonObject> chosen = new ArrayList<>();
        for (String id : ids) {
            JsonObject order = null;
            for (JsonObject o : orders) {
                if (Store.same(o.get("id"), id)) {
                    order = o;
                }
            }
            if (order == null) {
                throw ApiException.bad("订单" + id + "不属于该行程");
            }
            if (integer(order, "deliver_status") != from) {
                throw ApiException.state("乘客" + str(store.find("staffs", str(order, "staff")), "real_name")
                        + (from == 10 ? "已上车" : integer(order, "deliver_status") == 10 ? "还未上车" : "已下车"));
            }
            chosen.add(order);
        }
        for (JsonObject o : chosen) {
            o.addProperty("deliver_status", to);
            o.addProperty(timeField, now());
        }
    }

    private boolean all(JsonObject trip, int deliverStatus) {
        for (JsonObject o : orders(trip)) {
            if (integer(o, "deliver_status") < deliverStatus) {
                return false;
            }
        }
        return true;
    }

    private Object getOn(Req r) {
        JsonObject trip = trip(r);
        if (integer(trip, "status") != 30) {
            throw ApiException.state("行程" + STATUS.get(integer(trip, "status")) + "，不能确认上车");
        }
        deliver(r, trip, 10, 20, "get_on_time");
        if (str(trip, "get_on_time") == null) {
            trip.addProperty("get_on_time", now());
        }
        if (all(trip, 20)) {
            trip.addProperty("status", 40);
        }
        return detail(r, trip);
    }

    private Object getUp(Req r) {
        JsonObject trip = trip(r);
        if (integer(trip, "status") != 40) {
            throw ApiException.state("行程" + STATUS.get(integer(trip, "status")) + "，不能确认送达");
        }
        deliver(r, trip, 20, 30, "get_up_time");
        if (all(trip, 30)) {
            trip.addProperty("status", 50);
            trip.addProperty("arrive_time", now());
        }
        return detail(r, trip);
    }

    private Object finish(Req r) {
        JsonObject trip = trip(r);
        int status = integer(trip, "status");
        if (status == 40 && bool(rule(r), "driver_go_off")) {
            throw ApiException.state("请先确认乘客已送达");
        }
        if (status != 40 && status != 50) {
            throw ApiException.state("行程" + STATUS.get(status) + "，不能结束");
        }
        for (JsonObject o : orders(trip)) {
            o.addProperty("deliver_status", 30);
        }
        trip.addProperty("status", 60);
        trip.addProperty("finish_time", now());
        List<JsonObject> points = points(trip);
        if (points.size() > 1) {
            trip.addProperty("driver_mileage", Math.round(metres(points)));
        }
        return detail(r, trip);
    }

    private Object feedback(Req r) {
        JsonObject trip = trip(r);
        String text = r.require("feedback", "请输入内容");
        if (integer(trip, "status") != 60) {
            throw ApiException.state("行程未完成，不能反馈");
        }
        if (!bool(rule(r), "driver_feedback")) {
            throw ApiException.state("未开启司机反馈");
        }
        if (str(trip, "feedback") != null && !str(trip, "feedback").isEmpty()) {
            throw ApiException.state("已提交过反馈");
        }
        trip.addProperty("feedback", text);
        return detail(r, trip);
    }

    /** cnt, order_mileage (km) and durations (minutes) of the delivered trips in the range. */
    private Object statistics(Req r) {
        LocalDate start = date(r.str("start_date"));
        LocalDate end = date(r.str("end_date"));
        if (start != null && end != null && end.isBefore(start)) {
            throw ApiException.bad("结束时间必须大于开始时间");
        }
        int count = 0;
        double metres = 0;
        long minutes = 0;
        for (JsonObject trip : store.where("off3_trips", "driver", r.driverId())) {
            JsonObject order = store.find("off3_orders", str(trip, "order"));
            if (integer(trip, "status") < 50 || !inRange(rideTime(trip), start, end)
                    || (r.has("trip_type") && !Store.same(order.get("trip_type"), r.str("trip_type")))) {
                continue;
            }
            count++;
            metres += number(trip, "driver_mileage");
            LocalDateTime from = time(str(trip, "get_on_time"));
            LocalDateTime to = time(str(trip, "finish_time") != null ? str(trip, "finish_time") : str(trip, "arrive_time"));
            if (from != null && to != null && to.isAfter(from)) {
                minutes += Duration.between(from, to).toMinutes();
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("cnt", count);
        o.addProperty("order_mileage", money(metres / 1000));
        o.addProperty("durations", String.valueOf(minutes));
        return o;
    }

    JsonObject rule(Req r) {
        List<JsonObject> rules = store.where("off3_rules", "company", r.companyId());
        return rules.isEmpty() ? new JsonObject() : rules.get(0);
    }

    private Object ruleManage(Req r) {
        List<JsonElement> items = new ArrayList<>(store.where("off3_rule_manage", "company", r.companyId()));
        return page(r, items, 10);
    }

    JsonObject feeView(Req r, JsonObject fee) {
        JsonObject vo = fee.deepCopy();
        JsonObject type = store.find("off3_fee_types", str(fee, "fee_type"));
        vo.addProperty("fee_type_name", str(type, "name"));
        vo.addProperty("status_name", FEE_STATUS.get(integer(fee, "status")));
        JsonObject vehicle = store.find("vehicles", str(fee, "vehicle"));
        vo.add("vehicle_vo", vehicleVo(str(fee, "vehicle")));
        vo.addProperty("car_no", str(vehicle, "car_no"));
        vo.addProperty("car_brand", str(vehicle, "car_brand"));
        JsonObject driver = store.find("drivers", str(fee, "driver"));
        vo.addProperty("driver_name", str(store.find("staffs", str(driver, "staff")), "real_name"));
        String object = str(fee, "img_object");
        vo.addProperty("img_id", str(fee, "img"));
        vo.addProperty("img", object == null ? null : ossUrl(r, object.split("/", 2)[0], object.split("/", 2)[1]));
        vo.add("extra_vo", fee.get("extra"));
        vo.remove("img_object");
        return vo;
    }

    private Object fees(Req r) {
        LocalDate start = date(r.str("start_date"));
        LocalDate end = date(r.str("end_date"));
        // The filter sends one status or several joined with commas ("10,-10").
        List<String> statuses = r.has("status") ? Arrays.asList(r.str("status").split(",")) : null;
        List<JsonObject> fees = store.where("off3_fees", "driver", r.driverId());
        fees.sort(Comparator.comparing((JsonObject o) -> integer(o, "id")).reversed());
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject fee : fees) {
            if ((statuses == null || statuses.contains(str(fee, "status")))
                    && (start == null && end == null || inRange(str(fee, "fs_date"), start, end))) {
                items.add(feeView(r, fee));
            }
        }
        return page(r, items, 10);
    }

    /** Checks one fee's fields and writes them into the record (new or existing). */
    private void fillFee(Req r, JsonObject fee, JsonObject item) {
        JsonObject type = store.find("off3_fee_types", str(item, "fee_type"));
        if (type == null) {
            throw ApiException.bad("请选择费用类型");
        }
        double amount = number(item, "fee");
        if (amount <= 0) {
            throw ApiException.bad("请输入金额");
        }
        JsonObject extra = item.has("extra") && item.get("extra").isJsonObject() ? item.getAsJsonObject("extra") : null;
        if (OIL.equals(str(type, "name"))) {
            if (extra == null || str(extra, "oil_type") == null || str(extra, "oil_type").isEmpty()) {
                throw ApiException.bad("请选择油品");
            }
            if (number(extra, "oil_num") <= 0) {
                throw ApiException.bad("请输入油量且油量不能为0");
            }
        }
        String fsDate = str(item, "fs_date");
        if (fsDate == null || fsDate.isEmpty()) {
            fsDate = str(fee, "fs_date");
        }
        if (fsDate == null || fsDate.isEmpty()) {
            throw ApiException.bad("请选择发生时间");
        }
        String img = str(item, "img");
        if (img != null && !img.isEmpty()) {
            String key = img.contains("/oss/") ? img.substring(img.lastIndexOf('/') + 1) : img;
            String object = common.ossObjectName(key);
            if (object == null) {
                throw ApiException.bad("凭证图片未上传：" + img);
            }
            fee.addProperty("img", key);
            fee.addProperty("img_object", object);
        }
        fee.add("fee_type", type.get("id"));
        fee.addProperty("fee", money(amount));
        fee.addProperty("fs_date", date(fsDate).toString());
        fee.addProperty("remark", str(item, "remark") == null ? "" : str(item, "remark"));
        fee.add("extra", extra == null ? null : extra.deepCopy());
    }

    private JsonObject newFee(Req r, String vehicle) {
        JsonObject fee = new JsonObject();
        fee.add("driver", r.driver().get("id"));
        fee.addProperty("vehicle", vehicle);
        fee.addProperty("ctime", now());
        fee.addProperty("jz_date", today());
        fee.addProperty("status", 10);
        fee.add("operator", null);
        fee.add("driver_trip", null);
        fee.add("img", null);
        return fee;
    }

    private Object createFee(Req r) {
        String vehicleId = r.require("vehicle", "请先选择车辆");
        JsonObject vehicle = store.find("vehicles", vehicleId);
        if (vehicle == null || !CommonApi.OFFICIAL_CAR_THREE.equals(str(vehicle, "vehicle_type"))
                || !Store.same(vehicle.get("company"), r.companyId())) {
            throw ApiException.bad("请先选择车辆");
        }
        JsonObject fee = newFee(r, vehicleId);
        fillFee(r, fee, r.params);
        return feeView(r, store.insert("off3_fees", fee));
    }

    private Object cars(Req r) {
        String key = r.has("car_no") ? r.str("car_no").trim().toUpperCase() : null;
        JsonArray array = new JsonArray();
        for (JsonObject v : store.where("vehicles", "vehicle_type", CommonApi.OFFICIAL_CAR_THREE)) {
            if (Store.same(v.get("company"), r.companyId()) && (key == null || str(v, "car_no").toUpperCase().contains(key))) {
                JsonObject car = new JsonObject();
                car.add("id", v.get("id"));
                car.add("car_no", v.get("car_no"));
                array.add(car);
            }
        }
        return array;
    }

    private Object discardFee(Req r) {
        JsonObject fee = mine(r, "off3_fees", r.var(0), "费用不存在");
        if (integer(fee, "status") != 10) {
            throw ApiException.state("费用" + FEE_STATUS.get(integer(fee, "status")) + "，不能作废");
        }
        fee.addProperty("status", -10);
        fee.addProperty("operator", str(r.staff(), "real_name"));
        return feeView(r, fee);
    }

    /**
     * Replaces the trip's fees by the items (an item with an id updates that fee, one without adds
     * a fee, fees left out are removed); locked_fee true confirms them, which needs a finished trip.
     */
    private Object orderFee(Req r) {
        JsonObject trip = trip(r);
        int status = integer(trip, "status");
        if (status == -10 || status < 30) {
            throw ApiException.state("行程" + STATUS.get(status) + "，不能录入费用");
        }
        if (bool(trip, "locked_fee")) {
            throw ApiException.state("费用已确认，不能再修改");
        }
        boolean lock = r.bool("locked_fee");
        if (lock && status != 60) {
            throw ApiException.state("行程未完成，不能确认费用");
        }
        JsonArray items = r.objects("items");
        if (items.size() == 0) {
            throw ApiException.bad("请添加费用");
        }
        List<JsonObject> existing = tripFees(trip);
        List<JsonObject> added = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String id = str(item, "id");
            if (id != null && !id.isEmpty()) {
                JsonObject fee = null;
                for (JsonObject f : existing) {
                    if (Store.same(f.get("id"), id)) {
                        fee = f;
                    }
                }
                if (fee == null) {
                    throw ApiException.bad("费用" + id + "不属于该行程");
                }
                JsonObject copy = fee.deepCopy();
                fillFee(r, copy, item);
                added.add(copy);
            } else {
                JsonObject fee = newFee(r, str(trip, "vehicle"));
                fee.add("driver_trip", trip.get("id"));
                fillFee(r, fee, item);
                added.add(fee);
            }
        }
        for (JsonObject f : existing) {
            store.remove("off3_fees", str(f, "id"));
        }
        for (JsonObject f : added) {
            store.insert("off3_fees", f);
        }
        trip.addProperty("locked_fee", lock);
        return detail(r, trip);
    }
}
