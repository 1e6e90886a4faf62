// Stand-in for the app's backend: login and token, vehicles, repair orders, location upload,
// private car journeys and the app version. Not the real backend; written from the app's
// callers only.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class CommonApi extends Api {

    /** vehicle_type of the vehicles: 1 bus, 2 official car ("taxi"), 4 official car three. */
    static final String BUS = "1";
    static final String OFFICIAL_CAR = "2";
    static final String OFFICIAL_CAR_THREE = "4";

    CommonApi(Store store, List<Route> routes) {
        super(store, routes);
        for (JsonObject staff : store.all("staffs")) {
            if (staff.has("password")) {
                staff.addProperty("password_md5", md5(str(staff, "password")));
                staff.remove("password");
            }
        }

        open("POST", "/api/v1/driver/auths/check_login/", this::checkLogin);
        open("POST", "/api/v1/driver/auths/login/", this::login);
        post("/api/v1/driver/auths/logout/", this::logout);
        post("/api/v1/driver/auths/set_vehicle/", r -> setVehicle(r, r.str("vehicle_id")));
        post("/api/v1/driver/auths/cancel_vehicle/", this::cancelVehicle);

        get("/api/v1/driver/officialcarvehicles/", r -> vehicles(r, OFFICIAL_CAR));
        get("/api/v1/driver/busvehicles/", r -> vehicles(r, BUS));
        get("/api/v3/driver/busvehicles/", r -> vehicles(r, BUS));
        get("/api/v1/driver/off3/vehicle/", r -> vehicles(r, OFFICIAL_CAR_THREE));

        post("/api/v1/driver/officialcarlocations/upload_location/", this::uploadLocation);

        get("/api/v3/driver/faultitems/", this::faultItems);
        get("/api/v3/driver/vehiclerepairorders/", this::repairOrders);
        post("/api/v3/driver/vehiclerepairorders/", this::createRepairOrder);
        get("/api/v3/driver/vehiclerepairorders/{pk}/", r -> repairView(r, mine(r, "repair_orders", r.var(0), "报修单不存在")));
        post("/api/v3/driver/vehiclerepairorders/{pk}/cancel/", this::cancelRepairOrder);
        post("/api/v3/driver/vehiclerepairorders/{pk}/accept/", this::acceptRepairOrder);

        get("/api/v1/driver/privatecarjourneys/", r -> page(r, store.where("private_car_journeys", "driver", r.driverId()), 10));

        post("/api/v1/staff/version/new/", this::version);
        open("GET", "/download/{pk}", this::download);
        open("GET", "/oss/{pk}/{pk}", this::ossObject);
    }

    private boolean passwordOk(JsonObject staff, String password) {
        return password != null && md5(password).equalsIgnoreCase(str(staff, "password_md5"));
    }

    /** The staff records (one per company) of the phone whose password matches. */
    private List<JsonObject> accounts(Req r) {
        String phone = r.require("phone", "请输入手机号");
        String password = r.require("password", "请输入密码");
        List<JsonObject> staffs = store.where("staffs", "phone", phone);
        if (staffs.isEmpty()) {
            throw ApiException.bad("该手机号未注册");
        }
        staffs.removeIf(staff -> !passwordOk(staff, password));
        if (staffs.isEmpty()) {
            throw ApiException.bad("手机号或密码错误");
        }
        return staffs;
    }

    private Object checkLogin(Req r) {
        Map<String, JsonObject> byCompany = new LinkedHashMap<>();
        for (JsonObject staff : accounts(r)) {
            String companyId = str(staff, "company");
            JsonObject company = byCompany.get(companyId);
            if (company == null) {
                company = new JsonObject();
                company.addProperty("company_id", companyId);
                JsonObject c = store.find("companies", companyId);
                company.addProperty("company_name", c == null ? "" : str(c, "company_name"));
                company.add("mod", new JsonArray());
                byCompany.put(companyId, company);
            }
            for (JsonObject driver : store.where("drivers", "staff", str(staff, "id"))) {
                company.getAsJsonArray("mod").add(str(driver, "mod"));
            }
        }
        return array(new ArrayList<>(byCompany.values()));
    }

    private Object login(Req r) {
        List<JsonObject> staffs = accounts(r);
        String companyId = r.require("company_id", "请选择公司");
        String mod = r.require("mod", "请选择司机类型");
        JsonObject driver = null;
        for (JsonObject staff : staffs) {
            if (Store.same(staff.get("company"), companyId)) {
                for (JsonObject d : store.where("drivers", "staff", str(staff, "id"))) {
                    if (mod.equals(str(d, "mod"))) {
                        driver = d;
                    }
                }
            }
        }
        if (driver == null) {
            throw ApiException.bad("您不是该公司的此类司机");
        }
        if (r.has("clientid")) {
            driver.addProperty("clientid", r.str("clientid"));
        }
        JsonObject session = new JsonObject();
        session.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        session.add("driver", driver.get("id"));
        session.add("staff", driver.get("staff"));
        session.add("company", driver.get("company"));
        session.addProperty("mod", mod);
        session.addProperty("ctime", now());
        store.insert("tokens", session);

        JsonObject o = new JsonObject();
        o.add("token", session.get("token"));
        o.add("id", driver.get("id"));
        o.addProperty("mod", mod);
        o.add("staff_vo", staffVo(str(driver, "staff")));
        o.add("vehicle_vo", vehicleVo(str(driver, "vehicle")));
        return o;
    }

    private Object logout(Req r) {
        store.remove("tokens", str(r.session, "id"));
        return detail("注销成功");
    }

    static JsonObject detail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", message);
        return o;
    }

    /** Binds an official car to the signed-in driver (start of work). */
    Object setVehicle(Req r, String vehicleId) {
        if (vehicleId == null || vehicleId.isEmpty()) {
            throw ApiException.bad("请选择车辆");
        }
        JsonObject vehicle = store.find("vehicles", vehicleId);
        if (vehicle == null || !OFFICIAL_CAR.equals(str(vehicle, "vehicle_type"))
                || !Store.same(vehicle.get("company"), r.companyId())) {
            throw ApiException.notFound("车辆不存在");
        }
        JsonObject driver = r.driver();
        if (str(driver, "vehicle") != null) {
            throw ApiException.state("您已在上班中，请先下班");
        }
        if (!store.where("drivers", "vehicle", vehicleId).isEmpty()) {
            throw ApiException.state("车辆" + str(vehicle, "car_no") + "已被其他司机使用");
        }
        driver.add("vehicle", vehicle.get("id"));
        driver.addProperty("is_on_duty", true);
        JsonObject o = detail("选择公务车成功");
        o.add("vehicle_vo", vehicleVo(vehicleId));
        return o;
    }

    private Object cancelVehicle(Req r) {
        JsonObject driver = r.driver();
        String current = str(driver, "vehicle");
        if (current == null) {
            throw ApiException.state("您还未上班");
        }
        if (r.has("vehicle_id") && !current.equals(r.str("vehicle_id"))) {
            throw ApiException.bad("该车辆不是您正在使用的车辆");
        }
        for (JsonObject order : store.where("officialcar_orders", "driver", r.driverId())) {
            int status = integer(order, "order_status");
            if (status == 40 || status == 50 || status == 55) {
                throw ApiException.state("有正在进行的订单，不能下班");
            }
        }
        driver.add("vehicle", null);
        driver.addProperty("is_on_duty", false);
        return detail("您已经下班了");
    }

    /** Vehicles of the driver's company of one kind, filtered by search (plate), paged. */
    private Object vehicles(Req r, String type) {
        String search = r.has("search") ? r.str("search").trim().toUpperCase() : null;
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject v : store.where("vehicles", "vehicle_type", type)) {
            if (Store.same(v.get("company"), r.companyId())
                    && (search == null || str(v, "car_no").toUpperCase().contains(search))) {
                items.add(vehicleVo(str(v, "id")));
            }
        }
        return page(r, items, 10);
    }

    private Object uploadLocation(Req r) {
        double longitude = r.number("longitude");
        double latitude = r.number("latitude");
        if (Double.isNaN(longitude) || Double.isNaN(latitude)) {
            throw ApiException.bad("定位信息不完整");
        }
        JsonObject location = new JsonObject();
        location.add("driver", r.driver().get("id"));
        location.addProperty("longitude", longitude);
        location.addProperty("latitude", latitude);
        location.addProperty("direction", r.str("direction"));
        location.addProperty("location_name", r.str("location_name"));
        location.addProperty("time", now());
        store.insert("driver_locations", location);
        return detail("上传定位成功");
    }

    private Object faultItems(Req r) {
        List<JsonElement> groups = new ArrayList<>();
        for (JsonObject item : store.all("fault_items")) {
            if (str(item, "father_item") == null) {
                JsonObject group = item.deepCopy();
                JsonArray children = new JsonArray();
                for (JsonObject child : store.where("fault_items", "father_item", str(item, "id"))) {
                    JsonObject c = child.deepCopy();
                    c.addProperty("father_item_name", str(item, "fault_name"));
                    children.add(c);
                }
                group.add("items", children);
                groups.add(group);
            }
        }
        return array(groups);
    }

    static final Map<Integer, String> REPAIR_STATUS = new LinkedHashMap<>();

    static {
        REPAIR_STATUS.put(-10, "已取消");
        REPAIR_STATUS.put(-5, "已驳回");
        REPAIR_STATUS.put(10, "待审批");
        REPAIR_STATUS.put(20, "待报价");
        REPAIR_STATUS.put(30, "待审价");
        REPAIR_STATUS.put(40, "维修中");
        REPAIR_STATUS.put(50, "待验收");
        REPAIR_STATUS.put(60, "已完成");
    }

    private JsonObject repairView(Req r, JsonObject order) {
        JsonObject vo = order.deepCopy();
        vo.addProperty("status_name", REPAIR_STATUS.get(integer(order, "status")));
        JsonObject vehicle = store.find("vehicles", str(order, "vehicle_id"));
        vo.addProperty("car_no", vehicle == null ? str(order, "car_no") : str(vehicle, "car_no"));
        vo.add("vehicle_vo", vehicleVo(str(order, "vehicle_id")));
        vo.add("staff_vo", staffVo(str(order, "staff")));
        JsonArray items = new JsonArray();
        if (order.has("fault_items")) {
            for (JsonElement id : order.getAsJsonArray("fault_items")) {
                JsonObject item = store.find("fault_items", id.getAsString());
                if (item != null) {
                    JsonObject c = item.deepCopy();
                    JsonObject father = store.find("fault_items", str(item, "father_item"));
                    c.addProperty("father_item_name", father == null ? null : str(father, "fault_name"));
                    items.add(c);
                }
            }
        }
        vo.add("fault_item_vos", items);
        JsonArray urls = new JsonArray();
        if (order.has("image_objects")) {
            for (JsonElement name : order.getAsJsonArray("image_objects")) {
                String[] parts = name.getAsString().split("/", 2);
                urls.add(ossUrl(r, parts[0], parts[1]));
            }
        }
        vo.add("image_urls", urls);
        return vo;
    }

    private Object repairOrders(Req r) {
        List<JsonObject> orders = store.where("repair_orders", "driver", r.driverId());
        orders.sort(Comparator.comparing((JsonObject o) -> integer(o, "id")).reversed());
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject order : orders) {
            items.add(repairView(r, order));
        }
        return page(r, items, 10);
    }

    /** "bucket/key" of an uploaded OSS object with this key, or null. */
    String ossObjectName(String key) {
        for (String name : store.objectNames()) {
            if (name.endsWith("/" + key)) {
                return name;
            }
        }
        return null;
    }

    private Object createRepairOrder(Req r) {
        String vehicleId = r.require("vehicle_id", "请选择车辆");
        JsonObject vehicle = store.find("vehicles", vehicleId);
        if (vehicle == null || !Store.same(vehicle.get("company"), r.companyId())) {
            throw ApiException.notFound("车辆不存在");
        }
        List<String> faultItems = r.list("fault_items");
        if (faultItems.isEmpty()) {
            throw ApiException.bad("请选择故障项目");
        }
        JsonArray itemIds = new JsonArray();
        for (String id : faultItems) {
            if (store.find("fault_items", id) == null) {
                throw ApiException.bad("故障项目不存在：" + id);
            }
            itemIds.add(Integer.valueOf(id));
        }
        String desc = r.str("fault_desc") == null ? "" : r.str("fault_desc").trim();
        if (desc.length() > 100) {
            throw ApiException.bad("不能超过100字数!");
        }
        JsonArray images = new JsonArray();
        JsonArray objects = new JsonArray();
        for (String key : r.list("images")) {
            String name = ossObjectName(key);
            if (name == null) {
                throw ApiException.bad("图片未上传：" + key);
            }
            images.add(key);
            objects.add(name);
        }
        JsonObject order = new JsonObject();
        order.addProperty("ctime", now());
        order.addProperty("mtime", now());
        order.add("driver", r.driver().get("id"));
        order.add("staff", r.driver().get("staff"));
        order.add("vehicle_id", vehicle.get("id"));
        order.addProperty("vehicle_type", r.has("vehicle_type") ? r.integer("vehicle_type", 2) : integer(vehicle, "vehicle_type"));
        order.add("fault_items", itemIds);
        order.addProperty("fault_desc", desc);
        order.add("images", images);
        order.add("image_objects", objects);
        order.addProperty("status", 10);
        store.insert("repair_orders", order);
        order.addProperty("order_no", "R" + today() + "-" + String.format("%04d", integer(order, "id")));
        return repairView(r, order);
    }

    private Object cancelRepairOrder(Req r) {
        JsonObject order = mine(r, "repair_orders", r.var(0), "报修单不存在");
        if (integer(order, "status") != 10) {
            throw ApiException.state("报修单" + REPAIR_STATUS.get(integer(order, "status")) + "，不能取消");
        }
        order.addProperty("status", -10);
        order.addProperty("cancel_time", now());
        order.addProperty("mtime", now());
        return repairView(r, order);
    }

    private Object acceptRepairOrder(Req r) {
        JsonObject order = mine(r, "repair_orders", r.var(0), "报修单不存在");
        if (integer(order, "status") != 50) {
            throw ApiException.state("报修单" + REPAIR_STATUS.get(integer(order, "status")) + "，不能验收");
        }
        order.addProperty("status", 60);
        order.addProperty("complete_time", now());
        order.addProperty("mtime", now());
        return repairView(r, order);
    }

    /** Compares dotted version names ("2.1.0" < "2.10.0"). */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** The stored version for system/app_type; an empty answer when the client is up to date. */
    private Object version(Req r) {
        for (JsonObject v : store.all("versions")) {
            if (Store.same(v.get("system"), r.has("system") ? r.str("system") : "1")
                    && Store.same(v.get("app_type"), r.has("app_type") ? r.str("app_type") : "1")) {
                if (r.has("client_version") && compareVersions(r.str("client_version"), str(v, "version_name")) >= 0) {
                    return "";
                }
                JsonObject o = new JsonObject();
                o.add("version_name", v.get("version_name"));
                o.add("version_code", v.get("version_code"));
                o.add("version_desc", v.get("version_desc"));
                o.add("update_require", v.get("update_require"));
                o.addProperty("download_url", r.baseUrl + "/download/" + str(v, "file_name"));
                return o;
            }
        }
        return "";
    }

    private Object download(Req r) {
        List<JsonObject> versions = store.where("versions", "file_name", r.var(0));
        if (versions.isEmpty()) {
            throw ApiException.notFound("文件不存在");
        }
        return new Raw("application/vnd.android.package-archive",
                str(versions.get(0), "file_content").getBytes(StandardCharsets.UTF_8));
    }

    private Object ossObject(Req r) {
        byte[] bytes = store.object(r.var(0), r.var(1));
        if (bytes == null) {
            throw ApiException.notFound("文件不存在");
        }
        return new Raw("image/jpeg", bytes);
    }
}
