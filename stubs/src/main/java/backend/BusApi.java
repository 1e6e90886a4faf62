// Stand-in for the app's backend: shuttle bus (driver_auth 20) lines, their dated runs, the
// journey from station to station, station positions and the ticket check. Not the real backend;
// written from the app's callers only.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A line (shuttle_buses) has go and return stations; a time (shuttle_bus_times) is a departure
 * of one direction (shuttle_type -10 go, 10 back); a date (shuttle_bus_dates) is that departure on
 * one day, with status 0 open, 20 running (a driver and a bus on it), 30 finished. While it runs,
 * its journey gives each station an arrive_status: 10 passed, 0 where the bus is, -10 ahead.
 * Tickets (bus_tickets) are the bookings of a date: staff, boarding station, QR code.
 */
class BusApi extends Api {

    static final int OPEN = 0;
    static final int RUNNING = 20;
    static final int FINISHED = 30;

    BusApi(Store store, List<Route> routes) {
        super(store, routes);
        get("/api/v1/driver/shuttlebuses/", this::lines);
        get("/api/v1/driver/shuttlebusdates/get_available_shuttle_bus_date/", this::availableDates);
        get("/api/v1/driver/shuttlebusdates/running_shuttle_bus_date/", this::runningDate);
        post("/api/v3/driver/busjourney/start_shuttle_bus_date/", this::start);
        get("/api/v1/driver/busjourney/get_shuttle_bus_date_current_journey/",
                r -> journey(date(r, r.require("shuttle_bus_date_id", "缺少班次"))));
        post("/api/v1/driver/busjourney/set_bus_journey/", this::setJourney);
        get("/api/v3/driver/busjourney/cancel/", this::cancel);
        get("/api/v3/driver/shuttlebus/{pk}/stations/", this::stations);
        post("/api/v3/driver/shuttlebus/{pk}/stations/", this::setStation);
        post("/api/v3/pos/check_in/", this::checkIn);
    }

    private JsonObject line(Req r, String id) {
        JsonObject line = found("shuttle_buses", id, "线路不存在");
        if (!Store.same(line.get("company"), r.companyId())) {
            throw ApiException.notFound("线路不存在");
        }
        return line;
    }

    private JsonObject date(Req r, String id) {
        JsonObject date = found("shuttle_bus_dates", id, "班次不存在");
        line(r, str(date, "shuttle_bus"));
        return date;
    }

    private JsonObject time(JsonObject date) {
        return store.find("shuttle_bus_times", str(date, "shuttle_bus_time"));
    }

    /** The stations of the date's direction, in station_seq order. */
    private List<JsonObject> stations(JsonObject line, int shuttleType) {
        List<JsonObject> stations = new ArrayList<>();
        JsonArray array = line.getAsJsonArray(shuttleType == -10 ? "go_stations_json" : "return_stations_json");
        if (array != null) {
            for (JsonElement e : array) {
                stations.add(e.getAsJsonObject());
            }
        }
        stations.sort(Comparator.comparing((JsonObject o) -> integer(o, "station_seq")));
        return stations;
    }

    private List<JsonObject> stations(JsonObject date) {
        return stations(store.find("shuttle_buses", str(date, "shuttle_bus")), integer(time(date), "shuttle_type"));
    }

    private JsonObject lineView(JsonObject line) {
        JsonObject vo = line.deepCopy();
        JsonArray all = new JsonArray();
        all.addAll(vo.getAsJsonArray("go_stations_json"));
        all.addAll(vo.getAsJsonArray("return_stations_json"));
        vo.add("stations_json", all);
        return vo;
    }

    private JsonObject dateView(JsonObject date) {
        JsonObject vo = date.deepCopy();
        vo.remove("journey");
        JsonObject time = time(date);
        vo.add("shuttle_bus_vo", lineView(store.find("shuttle_buses", str(date, "shuttle_bus"))));
        vo.add("shuttle_bus_time_vo", time.deepCopy());
        vo.add("shuttle_type", time.get("shuttle_type"));
        vo.add("departure_time", time.get("departure_time"));
        vo.addProperty("departure_datetime", str(date, "departure_date") + " " + str(time, "departure_time"));
        vo.add("vehicle_vo", vehicleVo(str(date, "vehicle")));
        return vo;
    }

    private List<JsonObject> tickets(JsonObject date) {
        List<JsonObject> tickets = store.where("bus_tickets", "shuttle_bus_date", str(date, "id"));
        tickets.removeIf(t -> bool(t, "cancelled"));
        return tickets;
    }

    private Object lines(Req r) {
        String search = r.has("search") ? r.str("search").trim() : null;
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject line : store.where("shuttle_buses", "company", r.companyId())) {
            boolean match = search == null || str(line, "shuttle_name").contains(search);
            for (JsonObject station : stations(line, -10)) {
                match = match || str(station, "station_name").contains(search);
            }
            for (JsonObject station : stations(line, 10)) {
                match = match || str(station, "station_name").contains(search);
            }
            if (match) {
                items.add(lineView(line));
            }
        }
        return page(r, items, 10);
    }

    /** Today's open runs of the line, by departure time. */
    private Object availableDates(Req r) {
        JsonObject line = line(r, r.require("shuttle_bus_id", "缺少线路"));
        List<JsonObject> dates = new ArrayList<>();
        for (JsonObject date : store.where("shuttle_bus_dates", "shuttle_bus", str(line, "id"))) {
            if (today().equals(str(date, "departure_date")) && integer(date, "status") == OPEN) {
                dates.add(date);
            }
        }
        dates.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(time(o), "departure_time"))));
        JsonArray array = new JsonArray();
        for (JsonObject date : dates) {
            array.add(dateView(date));
        }
        return array;
    }

    private JsonObject running(Req r) {
        for (JsonObject date : store.where("shuttle_bus_dates", "driver", r.driverId())) {
            if (integer(date, "status") == RUNNING) {
                return date;
            }
        }
        return null;
    }

    private Object runningDate(Req r) {
        JsonObject date = running(r);
        return date == null ? new JsonObject() : dateView(date);
    }

    private Object start(Req r) {
        JsonObject date = date(r, r.require("shuttle_bus_date_id", "请选择开车时间"));
        String vehicleId = r.require("bus_vehicle_id", "请选择车辆");
        if (integer(date, "status") != OPEN) {
            throw ApiException.state("该班次已开始或已结束");
        }
        if (!today().equals(str(date, "departure_date"))) {
            throw ApiException.state("该班次不是今天的班次");
        }
        JsonObject vehicle = store.find("vehicles", vehicleId);
        if (vehicle == null || !CommonApi.BUS.equals(str(vehicle, "vehicle_type"))
                || !Store.same(vehicle.get("company"), r.companyId())) {
            throw ApiException.bad("车辆不存在");
        }
        if (running(r) != null) {
            throw ApiException.state("您有正在进行的行程，请先结束");
        }
        for (JsonObject other : store.where("shuttle_bus_dates", "vehicle", vehicleId)) {
            if (integer(other, "status") == RUNNING) {
                throw ApiException.state("车辆" + str(vehicle, "car_no") + "正在其他班次中");
            }
        }
        JsonObject journey = new JsonObject();
        List<JsonObject> stations = stations(date);
        for (int i = 0; i < stations.size(); i++) {
            journey.addProperty(str(stations.get(i), "id"), i == 0 ? 0 : -10);
        }
        date.addProperty("status", RUNNING);
        date.add("driver", r.driver().get("id"));
        date.add("vehicle", vehicle.get("id"));
        date.addProperty("start_time", now());
        date.add("journey", journey);
        return dateView(date);
    }

    /** One row per station: arrived_station_vo, book_num, arrive_status, vehicle. */
    private JsonArray journey(JsonObject date) {
        JsonObject journey = date.has("journey") && date.get("journey").isJsonObject()
                ? date.getAsJsonObject("journey") : new JsonObject();
        List<JsonObject> tickets = tickets(date);
        JsonArray array = new JsonArray();
        for (JsonObject station : stations(date)) {
            String id = str(station, "id");
            int booked = 0;
            for (JsonObject t : tickets) {
                if (Store.same(t.get("station"), id)) {
                    booked++;
                }
            }
            JsonObject row = new JsonObject();
            JsonObject vo = new JsonObject();
            vo.add("id", station.get("id"));
            vo.add("station_name", station.get("station_name"));
            vo.add("station_seq", station.get("station_seq"));
            row.add("arrived_station_vo", vo);
            row.addProperty("book_num", booked);
            row.addProperty("arrive_status", journey.has(id) ? journey.get(id).getAsInt() : -10);
            row.add("vehicle", date.get("vehicle"));
            array.add(row);
        }
        return array;
    }

    private Object setJourney(Req r) {
        JsonObject date = date(r, r.require("shuttle_bus_date_id", "缺少班次"));
        if (integer(date, "status") != RUNNING || !Store.same(date.get("driver"), r.driverId())) {
            throw ApiException.state("班车未开始或已结束");
        }
        if (r.has("bus_vehicle_id") && !Store.same(date.get("vehicle"), r.str("bus_vehicle_id"))) {
            throw ApiException.bad("车辆与班次不符");
        }
        String stationId = r.require("station_id", "缺少站点");
        List<JsonObject> stations = stations(date);
        JsonObject journey = date.getAsJsonObject("journey");
        int current = -1;
        int next = -1;
        for (int i = 0; i < stations.size(); i++) {
            String id = str(stations.get(i), "id");
            if (journey.has(id) && journey.get(id).getAsInt() == 0) {
                current = i;
            }
            if (id.equals(stationId)) {
                next = i;
            }
        }
        if (next < 0) {
            throw ApiException.bad("站点不属于该线路");
        }
        if (next != current + 1) {
            throw ApiException.state("请按顺序到站，下一站是" + (current + 1 < stations.size()
                    ? str(stations.get(current + 1), "station_name") : "（已到终点）"));
        }
        boolean last = next == stations.size() - 1;
        if (r.integer("journey_status", last ? 30 : 20) != (last ? 30 : 20)) {
            throw ApiException.bad("journey_status 与站点不符：" + (last ? "终点站为 30" : "途中站点为 20"));
        }
        if (current >= 0) {
            journey.addProperty(str(stations.get(current), "id"), 10);
        }
        journey.addProperty(stationId, 0);
        if (last) {
            date.addProperty("status", FINISHED);
            date.addProperty("end_time", now());
        }
        return journey(date);
    }

    private Object cancel(Req r) {
        JsonObject date = running(r);
        if (date == null) {
            throw ApiException.state("没有正在进行的行程");
        }
        date.addProperty("status", OPEN);
        date.add("driver", null);
        date.add("vehicle", null);
        date.add("journey", null);
        date.add("start_time", null);
        return CommonApi.detail("已取消行程");
    }

    private static boolean positioned(JsonObject station) {
        return str(station, "longitude") != null && str(station, "latitude") != null;
    }

    /** The stations of one direction still to be positioned (is_set absent or false) or already positioned (is_set=true). */
    private Object stations(Req r) {
        JsonObject line = line(r, r.var(0));
        boolean toSet = !r.has("is_set") || !r.bool("is_set");
        JsonArray array = new JsonArray();
        for (JsonObject station : stations(line, r.integer("shuttle_type", -10))) {
            if (positioned(station) != toSet) {
                array.add(station.deepCopy());
            }
        }
        return array;
    }

    /** With longitude and latitude sets the station's position, without them clears it. */
    private Object setStation(Req r) {
        JsonObject line = line(r, r.var(0));
        String stationId = r.require("station", "请选择站点");
        JsonObject station = null;
        for (int type : new int[]{-10, 10}) {
            for (JsonObject s : stations(line, type)) {
                if (Store.same(s.get("id"), stationId)) {
                    station = s;
                }
            }
        }
        if (station == null) {
            throw ApiException.notFound("站点不存在");
        }
        if (r.has("longitude") || r.has("latitude")) {
            double longitude = r.number("longitude");
            double latitude = r.number("latitude");
            if (!(longitude > 0) || !(latitude > 0)) {
                throw ApiException.bad("定位失败，请重试");
            }
            if (positioned(station)) {
                throw ApiException.state("该站点已设置位置");
            }
            station.addProperty("longitude", longitude);
            station.addProperty("latitude", latitude);
            station.addProperty("position_time", now());
        } else {
            if (!positioned(station)) {
                throw ApiException.state("该站点未设置位置");
            }
            station.add("longitude", null);
            station.add("latitude", null);
            station.add("position_time", null);
        }
        return station.deepCopy();
    }

    private static ApiException ticket(String code, String message) {
        return new ApiException(400, code, message);
    }

    /**
     * Checks a passenger onto the driver's running bus by QR code, phone or job number. A booked
     * ticket is checked once; without one, a line that takes no bookings (order_mode 10) lets the
     * staff member on for the fare if a seat and the balance allow.
     */
    private Object checkIn(Req r) {
        JsonObject date = running(r);
        JsonObject staff;
        JsonObject ticket = null;
        if (r.has("qrcode")) {
            List<JsonObject> tickets = store.where("bus_tickets", "qrcode", r.str("qrcode").trim());
            if (tickets.isEmpty()) {
                throw ticket("10", "二维码不正确");
            }
            ticket = tickets.get(0);
            staff = store.find("staffs", str(ticket, "staff"));
        } else if (r.has("phone")) {
            List<JsonObject> staffs = store.where("staffs", "phone", r.str("phone").trim());
            if (staffs.isEmpty()) {
                throw ticket("20", "手机号码不存在");
            }
            staff = staffs.get(0);
            for (JsonObject s : staffs) {
                if (Store.same(s.get("company"), r.companyId())) {
                    staff = s;
                }
            }
        } else if (r.has("job_number")) {
            List<JsonObject> staffs = store.where("staffs", "job_number", r.str("job_number").trim());
            if (staffs.isEmpty()) {
                throw ticket("30", "工号不存在");
            }
            staff = staffs.get(0);
        } else {
            throw ApiException.bad("请输入工号或手机号");
        }
        if (!Store.same(staff.get("company"), r.companyId())) {
            throw ticket("-10", "非本公司员工");
        }
        if (date == null || (ticket != null && !Store.same(ticket.get("shuttle_bus_date"), date.get("id")))) {
            throw ticket("-11", "班车未开始或已结束");
        }
        if (ticket == null) {
            for (JsonObject t : tickets(date)) {
                if (Store.same(t.get("staff"), staff.get("id"))) {
                    ticket = t;
                }
            }
        }
        JsonObject line = store.find("shuttle_buses", str(date, "shuttle_bus"));
        if (ticket == null) {
            if (integer(line, "order_mode") == 20) {
                throw ticket("-40", "未预约");
            }
            if (tickets(date).size() >= integer(line, "seats")) {
                throw ticket("-20", "座位已满");
            }
            double price = number(line, "price");
            if (number(staff, "balance") < price) {
                throw ticket("-50", "检票失败，余额不足");
            }
            staff.addProperty("balance", money(number(staff, "balance") - price));
            ticket = new JsonObject();
            ticket.add("shuttle_bus_date", date.get("id"));
            ticket.add("staff", staff.get("id"));
            ticket.add("station", currentStation(date));
            ticket.add("qrcode", null);
            ticket.addProperty("has_ticket", false);
            ticket.addProperty("walk_in", true);
            ticket.addProperty("checked", false);
            store.insert("bus_tickets", ticket);
        }
        if (bool(ticket, "checked")) {
            throw ticket("-30", "已检票，请勿重复检票");
        }
        ticket.addProperty("checked", true);
        ticket.addProperty("check_time", now());
        ticket.add("checked_by", r.driver().get("id"));
        boolean hasTicket = bool(ticket, "has_ticket");
        JsonObject o = new JsonObject();
        o.addProperty("code", hasTicket ? "1000" : "1001");
        o.addProperty("detail", hasTicket ? "检票成功，请出示乘车券。" : "检票成功，请上车。");
        o.addProperty("has_ticket", hasTicket);
        o.add("ticket", ticket.get("id"));
        o.add("real_name", staff.get("real_name"));
        return o;
    }

    private JsonElement currentStation(JsonObject date) {
        JsonObject journey = date.getAsJsonObject("journey");
        JsonElement current = null;
        for (JsonObject station : stations(date)) {
            String id = str(station, "id");
            if (journey != null && journey.has(id) && journey.get(id).getAsInt() == 0) {
                current = station.get("id");
            }
        }
        return current;
    }
}
