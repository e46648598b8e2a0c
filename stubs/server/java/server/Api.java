package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The calls of the stand-in server: token, SMS codes, the v3/dish and v1 API in the Resource
 * envelope (status 1 ok, 0 empty, -1 error; pages are 0-based, page.totalPage is the last index),
 * the ad server, the content data and the files. Per-user state is keyed by the userId header.
 * Course payment only creates orders: nothing here marks an order paid.
 */
final class Api {

    private static final int PAGE_SIZE = 10;
    private static final long TOKEN_TTL_S = TimeUnit.HOURS.toSeconds(2);
    private static final long VERIFIED_TTL_MS = TimeUnit.MINUTES.toMillis(10);

    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> recipes = new LinkedHashMap<>();
    private final JsonObject catalog = StandInServer.data("catalog.json").getAsJsonObject();
    private final JsonArray courses = StandInServer.data("courses.json").getAsJsonArray();
    private final JsonObject ads = StandInServer.data("ads.json").getAsJsonObject();
    private final JsonObject content = StandInServer.data("content.json").getAsJsonObject();

    private final Map<String, User> users = new LinkedHashMap<>();
    private int nextUserId = 10001;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> verifiedPhones = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Set<String> deletedVideos = new HashSet<>();
    private final Map<String, Integer> reports = new HashMap<>();

    synchronized int reportCount(String key) {
        return reports.getOrDefault(key, 0);
    }

    Api() {
        for (JsonElement e : StandInServer.data("recipes.json").getAsJsonArray()) {
            recipes.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        // Accounts made earlier, with the QQ or WeChat accounts bound to them then (sign-in is not served here)
        for (JsonElement e : StandInServer.data("users.json").getAsJsonArray()) {
            User user = newUser();
            user.phone = e.getAsJsonObject().get("phone").getAsString();
            user.nickname = e.getAsJsonObject().get("nickname").getAsString();
            for (JsonElement third : e.getAsJsonObject().getAsJsonArray("thirds")) {
                user.thirds.put(third.getAsJsonObject().get("type").getAsInt(), third.getAsJsonObject());
            }
        }
    }

    static final class User {
        final String id;
        String phone;
        String nickname;
        String avatar;
        String gender;
        boolean recommendation = true;
        final Map<Integer, JsonObject> thirds = new LinkedHashMap<>();
        final Set<String> recipes = new LinkedHashSet<>();
        final Set<String> topics = new LinkedHashSet<>();

        User(String id) {
            this.id = id;
        }
    }

    static final class Order {
        final String id;
        final String userId;
        final String courseId;
        boolean paid;

        Order(String id, String userId, String courseId) {
            this.id = id;
            this.userId = userId;
            this.courseId = courseId;
        }
    }

    synchronized void handle(StandInServer.Call c) throws IOException {
        String path = c.path.replaceFirst("^/+", "");
        if (path.startsWith("v3/dish/")) {
            dish(c, path.substring("v3/dish/".length()));
            return;
        }
        switch (path) {
            case "token":
                long now = System.currentTimeMillis() / 1000;
                c.json(ok(obj("token", UUID.randomUUID().toString(), "time", now, "exp", now + TOKEN_TTL_S)), true);
                return;
            case "getAuthCode":
                c.json(sendCode(c.param("phone")) != null ? ok(new JsonObject()) : error("手机号格式不正确"), true);
                return;
            case "checkVerificationCode":
                c.json(checkCode(c.param("phone"), c.param("code")), true);
                return;
            case "v1/setting":
                c.json(ok(adSetting(c)), false);
                return;
            case "v1/adComponent":
                c.json(ok(obj("list", components(c))), false);
                return;
            case "app/map":
            case "ad/map":
            case "ad/mat":
                c.json(adServer(c, path), true);
                return;
            case "data/news":
            case "data/video":
            case "data/del":
            case "data/answer":
            case "data/question":
            case "data/oil":
                c.json(contentData(c, path), true);
                return;
            default:
                if (path.startsWith("api/report/")) {
                    c.json(adServer(c, path), true);
                } else {
                    file(c, path);
                }
        }
    }

    // ---- v3/dish ----

    private void dish(StandInServer.Call c, String call) throws IOException {
        User user = users.get(c.header("userId"));
        int p = c.intParam("p", 0);
        if (call.startsWith("detail/")) {
            JsonObject r = recipes.get(call.substring("detail/".length()));
            c.json(r == null ? error("菜谱不存在") : ok(recipeDetail(c, r, user)), true);
            return;
        }
        if (call.startsWith("Class/")) {
            JsonObject category = category(call.substring("Class/".length()));
            JsonArray data = new JsonArray();
            if (category != null) {
                data.add(categoryJson(c, category));
            }
            c.json(data.size() == 0 ? empty(data) : ok(data), false);
            return;
        }
        switch (call) {
            case "getAuthCode": {
                String code = sendCode(c.param("phone"));
                c.json(code != null ? ok(obj("code", code)) : error("手机号格式不正确"), true);
                return;
            }
            case "phoneLogin":
                c.json(phoneLogin(c), true);
                return;
            case "thirdLogin":
                c.json(thirdLogin(c), true);
                return;
            case "getHomeIndex":
                c.json(ok(homeIndex(c, user)), false);
                return;
            case "food/getDailyFood": {
                List<JsonObject> all = new ArrayList<>(recipes.values());
                c.json(ok(recipeJson(c, all.get(LocalDate.now().getDayOfYear() % all.size()), user)), false);
                return;
            }
            case "random": {
                List<JsonObject> all = new ArrayList<>(recipes.values());
                Collections.shuffle(all, random);
                c.json(ok(recipeList(c, all.subList(0, Math.min(all.size(), Math.max(1, c.intParam("top", all.size())))), user)), false);
                return;
            }
            case "search":
                c.json(page(recipeList(c, search(c.param("k")), user), p), true);
                return;
            case "list":
                c.json(page(recipeList(c, listOf(c.param("c")), user), p), true);
                return;
            case "hotkey":
                c.json(ok(catalog.get("hotKeys")), false);
                return;
            case "getHotFoodClass": {
                JsonArray list = new JsonArray();
                for (JsonElement id : catalog.getAsJsonArray("hotCategories")) {
                    list.add(categoryJson(c, category(id.getAsString())));
                }
                c.json(ok(obj("list", list)), false);
                return;
            }
            case "class": {
                JsonArray list = new JsonArray();
                for (JsonElement e : catalog.getAsJsonArray("categories")) {
                    if (e.getAsJsonObject().get("type").getAsInt() == c.intParam("typeId", 0)) {
                        list.add(categoryJson(c, e.getAsJsonObject()));
                    }
                }
                c.json(list.size() == 0 ? empty(list) : ok(list), false);
                return;
            }
            case "food/getRecommendTheme": {
                JsonArray list = new JsonArray();
                for (JsonElement e : catalog.getAsJsonArray("topicGroups")) {
                    JsonObject group = e.getAsJsonObject();
                    JsonObject first = topic(group.getAsJsonArray("topics").get(0).getAsString());
                    list.add(obj("ID", group.get("id"), "Name", group.get("title"), "Icon", c.url(first.get("img").getAsString())));
                }
                c.json(ok(list), false);
                return;
            }
            case "food/theme": {
                JsonArray list = new JsonArray();
                for (JsonElement e : catalog.getAsJsonArray("topics")) {
                    list.add(topicJson(c, e.getAsJsonObject(), user, false));
                }
                c.json(ok(obj("list", list)), true);
                return;
            }
            case "getThemeList":
                c.json(listPage(themeList(c, c.param("id")), p), false);
                return;
            case "food/themeFood": {
                JsonObject topic = topic(c.param("id"));
                c.json(topic == null ? error("专题不存在") : ok(topicJson(c, topic, user, true)), true);
                return;
            }
            case "getCourseList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : courses) {
                    list.add(courseJson(c, e.getAsJsonObject(), user, false));
                }
                c.json(page(list, p), true);
                return;
            }
            case "getCourseDetails": {
                JsonObject course = course(c.param("id"));
                User buyer = users.get(c.param("t") != null ? c.param("t") : c.header("userId"));
                c.json(course == null ? error("课程不存在") : ok(courseJson(c, course, buyer, true)), true);
                return;
            }
            case "getCourseCatalog": {
                JsonObject course = course(c.param("id"));
                JsonArray list = new JsonArray();
                if (course != null) {
                    JsonArray chapters = course.getAsJsonArray("chapters");
                    for (int i = 0; i < chapters.size(); i++) {
                        list.add(chapterJson(c, chapters, i));
                    }
                }
                c.json(listPage(list, p), true);
                return;
            }
            case "getChapterDetails":
                c.json(chapterDetail(c, c.param("id"), user), false);
                return;
            default:
        }
        if (user == null) {
            c.json(error("请先登录"), true);
            return;
        }
        switch (call) {
            case "collect":
                c.json(collect(user, c.param("id") != null ? c.param("id") : c.param("code"), c.intParam("type", 1), c.intParam("operate", 0)), true);
                return;
            case "getCollectFood": {
                List<JsonObject> list = new ArrayList<>();
                for (String id : user.recipes) {
                    list.add(0, recipes.get(id));
                }
                c.json(page(recipeList(c, list, user), p), true);
                return;
            }
            case "getCollectTheme": {
                JsonArray list = new JsonArray();
                for (String id : user.topics) {
                    list.add(topicJson(c, topic(id), user, false));
                }
                c.json(page(reversed(list), p), true);
                return;
            }
            case "getMyBuyCourse": {
                JsonArray list = new JsonArray();
                for (JsonElement e : courses) {
                    if (bought(user, e.getAsJsonObject().get("id").getAsString())) {
                        list.add(courseJson(c, e.getAsJsonObject(), user, false));
                    }
                }
                c.json(page(list, p), true);
                return;
            }
            case "pay":
                c.json(pay(user, c.param("courseId")), true);
                return;
            case "bindThird":
                c.json(bindThird(c, user), true);
                return;
            case "relieveThird":
                c.json(user.thirds.remove(c.intParam("type", 0)) != null ? ok(new JsonObject()) : error("未绑定该账号"), true);
                return;
            case "bindPhoneOrUpdate": {
                String phone = c.param("phone");
                if (!validPhone(phone)) {
                    c.json(error("手机号格式不正确"), true);
                } else if (userByPhone(phone) != null && userByPhone(phone) != user) {
                    c.json(error("该手机号已绑定其他账号"), true);
                } else {
                    user.phone = phone;
                    c.json(ok(obj("phone", phone)), true);
                }
                return;
            }
            case "updateUserInfo":
                c.json(updateUserInfo(c, user), true);
                return;
            case "setPersonalizedRecommendation":
                user.recommendation = c.intParam("operate", 1) == 1;
                c.json(ok(new JsonObject()), true);
                return;
            case "logout":
                users.remove(user.id);
                System.out.println("[account] user " + user.id + " deleted");
                c.json(ok(new JsonObject()), true);
                return;
            default:
                c.json(error("未知接口 " + call), true);
        }
    }

    // ---- accounts ----

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Makes a code for the phone and logs it as the text message it would send; null for a bad phone. */
    private String sendCode(String phone) {
        if (!validPhone(phone)) {
            return null;
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[sms] code for " + phone + ": " + code);
        return code;
    }

    private JsonObject checkCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return error("验证码错误");
        }
        smsCodes.remove(phone);
        verifiedPhones.put(phone, System.currentTimeMillis());
        return ok(new JsonObject());
    }

    /** Lets a phone in only once after a passed code check, within ten minutes of it. */
    private JsonObject phoneLogin(StandInServer.Call c) {
        String phone = c.param("phone");
        Long verified = verifiedPhones.remove(phone);
        if (verified == null || System.currentTimeMillis() - verified > VERIFIED_TTL_MS) {
            return error("请先验证手机号");
        }
        User user = userByPhone(phone);
        if (user == null) {
            user = newUser();
            user.phone = phone;
            user.nickname = "用户" + phone.substring(phone.length() - 4);
        }
        merge(user, c);
        return ok(userJson(c, user));
    }

    private JsonObject thirdLogin(StandInServer.Call c) {
        String uid = c.param("uid");
        int type = c.intParam("type", 0);
        if (uid == null || uid.isEmpty()) {
            return error("第三方账号无效");
        }
        User user = userByThird(type, uid);
        if (user == null) {
            user = newUser();
            user.nickname = c.param("nickName");
            user.avatar = c.param("avatar");
            user.thirds.put(type, third(c, type));
        }
        merge(user, c);
        return ok(userJson(c, user));
    }

    private JsonObject bindThird(StandInServer.Call c, User user) {
        User holder = userByThird(c.intParam("type", 0), c.param("uid"));
        if (holder != null && holder != user) {
            return error("该账号已绑定其他用户");
        }
        user.thirds.put(c.intParam("type", 0), third(c, c.intParam("type", 0)));
        return ok(new JsonObject());
    }

    private JsonObject updateUserInfo(StandInServer.Call c, User user) {
        if (c.param("nickname") != null) {
            user.nickname = c.param("nickname");
        }
        if (c.param("gender") != null) {
            user.gender = c.param("gender");
        }
        for (Map.Entry<String, byte[]> file : c.files.entrySet()) {
            String name = "upload/" + user.id + "-" + uploads.size() + "-" + file.getKey();
            uploads.put(name, file.getValue());
            user.avatar = name;
            System.out.println("[upload] avatar of user " + user.id + ": " + file.getValue().length + " bytes");
            break;
        }
        return ok(userJson(c, user));
    }

    private User newUser() {
        User user = new User(String.valueOf(nextUserId++));
        users.put(user.id, user);
        return user;
    }

    private User userByPhone(String phone) {
        for (User user : users.values()) {
            if (phone != null && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    private User userByThird(int type, String uid) {
        for (User user : users.values()) {
            JsonObject third = user.thirds.get(type);
            if (third != null && third.get("uid").getAsString().equals(uid)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject third(StandInServer.Call c, int type) {
        return obj("type", type, "uid", c.param("uid"), "name", c.param("nickName"), "avatar", c.param("avatar"));
    }

    /** Takes in the collections a guest kept on the device: ids are topics, codes are recipes. */
    private void merge(User user, StandInServer.Call c) {
        for (String id : csv(c.param("ids"))) {
            if (topic(id) != null) {
                user.topics.add(id);
            }
        }
        for (String id : csv(c.param("codes"))) {
            if (recipes.containsKey(id)) {
                user.recipes.add(id);
            }
        }
    }

    private static List<String> csv(String value) {
        List<String> list = new ArrayList<>();
        if (value != null) {
            for (String s : value.split(",")) {
                if (!s.trim().isEmpty()) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }

    private static JsonObject userJson(StandInServer.Call c, User user) {
        JsonArray thirds = new JsonArray();
        for (JsonObject third : user.thirds.values()) {
            thirds.add(third);
        }
        return obj("userId", user.id, "nickname", user.nickname, "avatar", absolute(c, user.avatar), "phone", user.phone,
                "gender", user.gender, "isShowBindPhone", user.phone == null, "isRecommendation", user.recommendation,
                "thirdList", thirds);
    }

    // ---- recipes, categories, topics ----

    private List<JsonObject> search(String key) {
        List<JsonObject> list = new ArrayList<>();
        if (key == null || key.trim().isEmpty()) {
            return list;
        }
        for (JsonObject r : recipes.values()) {
            boolean hit = r.get("name").getAsString().contains(key.trim());
            for (JsonElement i : r.getAsJsonArray("ingredients")) {
                hit |= i.getAsJsonObject().get("name").getAsString().contains(key.trim());
            }
            for (JsonElement cat : r.getAsJsonArray("cats")) {
                hit |= category(cat.getAsString()).get("name").getAsString().contains(key.trim());
            }
            if (hit) {
                list.add(r);
            }
        }
        return list;
    }

    /** Recipes of a category (a parent takes its children's), or of a menu such as "-4". */
    private List<JsonObject> listOf(String id) {
        Set<String> ids = new HashSet<>();
        JsonObject category = category(id);
        if (category != null) {
            ids.add(id);
            if (category.has("list")) {
                for (JsonElement child : category.getAsJsonArray("list")) {
                    ids.add(child.getAsJsonObject().get("id").getAsString());
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : recipes.values()) {
            for (JsonElement cat : r.getAsJsonArray("cats")) {
                if (ids.contains(cat.getAsString())) {
                    list.add(r);
                    break;
                }
            }
        }
        for (JsonElement e : catalog.getAsJsonArray("menus")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                for (JsonElement r : e.getAsJsonObject().getAsJsonArray("recipes")) {
                    list.add(recipes.get(r.getAsString()));
                }
            }
        }
        return list;
    }

    private JsonObject category(String id) {
        for (JsonElement e : catalog.getAsJsonArray("categories")) {
            JsonObject parent = e.getAsJsonObject();
            if (parent.get("id").getAsString().equals(id)) {
                return parent;
            }
            for (JsonElement child : parent.getAsJsonArray("list")) {
                if (child.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return child.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject categoryJson(StandInServer.Call c, JsonObject category) {
        JsonObject json = obj("ID", category.get("id"), "Name", category.get("name"), "Desc", category.get("desc"),
                "Icon", c.url(category.get("img").getAsString()));
        if (category.has("list")) {
            JsonArray children = new JsonArray();
            for (JsonElement child : category.getAsJsonArray("list")) {
                children.add(categoryJson(c, child.getAsJsonObject()));
            }
            json.add("list", children);
        }
        return json;
    }

    private JsonObject topic(String id) {
        for (JsonElement e : catalog.getAsJsonArray("topics")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String topicScheme(JsonObject topic) {
        return "whrecipe://theme?id=" + topic.get("id").getAsString() + "&title=" + topic.get("title").getAsString();
    }

    /** A topic (Find); with items, its recipes as Find.Item. */
    private JsonObject topicJson(StandInServer.Call c, JsonObject topic, User user, boolean items) {
        JsonArray recipeIds = topic.getAsJsonArray("recipes");
        JsonObject json = obj("id", topic.get("id"), "title", topic.get("title"), "desc", topic.get("desc"),
                "imgUrl", c.url(topic.get("img").getAsString()), "ratio", 1.6, "width", 320, "foodNum", recipeIds.size(),
                "IsCollect", user != null && user.topics.contains(topic.get("id").getAsString()),
                "shareUrl", c.url("share/topic?id=" + topic.get("id").getAsString()));
        if (items) {
            JsonArray list = new JsonArray();
            for (JsonElement id : recipeIds) {
                JsonObject r = recipes.get(id.getAsString());
                list.add(obj("id", r.get("id"), "title", r.get("name"), "desc", r.get("desc"), "imgUrl", c.url(r.get("img").getAsString()),
                        "favorites", r.get("favorites"), "click", r.get("click")));
            }
            json.add("items", list);
        }
        return json;
    }

    /** The topics of a topic group, as Category items that open the topic. */
    private JsonArray themeList(StandInServer.Call c, String groupId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("topicGroups")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(groupId)) {
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("topics")) {
                    JsonObject topic = topic(id.getAsString());
                    list.add(obj("ID", topic.get("id"), "Name", topic.get("title"), "Desc", topic.get("desc"),
                            "Icon", c.url(topic.get("img").getAsString()), "scheme", topicScheme(topic)));
                }
            }
        }
        return list;
    }

    private JsonObject homeIndex(StandInServer.Call c, User user) {
        JsonObject home = catalog.getAsJsonObject("home");
        JsonArray banner = new JsonArray();
        for (JsonElement id : home.getAsJsonArray("banner")) {
            banner.add(recipeJson(c, recipes.get(id.getAsString()), user));
        }
        JsonArray packs = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("packs")) {
            JsonObject pack = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            if (pack.has("recipes")) {
                for (JsonElement id : pack.getAsJsonArray("recipes")) {
                    items.add(recipeJson(c, recipes.get(id.getAsString()), user));
                }
            }
            if (pack.has("topics")) {
                for (JsonElement id : pack.getAsJsonArray("topics")) {
                    JsonObject topic = topic(id.getAsString());
                    items.add(obj("ID", topic.get("id"), "Name", topic.get("title"), "Des", topic.get("desc"),
                            "Img", c.url(topic.get("img").getAsString()), "scheme", topicScheme(topic),
                            "foodNum", topic.getAsJsonArray("recipes").size()));
                }
            }
            if (pack.has("categories")) {
                for (JsonElement id : pack.getAsJsonArray("categories")) {
                    JsonObject category = category(id.getAsString());
                    items.add(obj("ID", category.get("id"), "Name", category.get("name"), "Img", c.url(category.get("img").getAsString())));
                }
            }
            JsonObject first = items.size() > 0 ? items.get(0).getAsJsonObject() : new JsonObject();
            packs.add(obj("title", pack.get("title"), "type", pack.get("type"), "scheme", pack.get("scheme"),
                    "imgUrl", first.get("Img"), "items", items));
        }
        return obj("banner", banner, "topics", packs);
    }

    private JsonArray recipeList(StandInServer.Call c, List<JsonObject> list, User user) {
        JsonArray array = new JsonArray();
        for (JsonObject r : list) {
            array.add(recipeJson(c, r, user));
        }
        return array;
    }

    private static JsonObject recipeJson(StandInServer.Call c, JsonObject r, User user) {
        List<String> names = new ArrayList<>();
        for (JsonElement i : r.getAsJsonArray("ingredients")) {
            names.add(i.getAsJsonObject().get("name").getAsString());
        }
        return obj("ID", r.get("id"), "Name", r.get("name"), "Des", r.get("desc"), "Img", c.url(r.get("img").getAsString()),
                "Burdnes", String.join("、", names), "Click", r.get("click"), "Favorites", r.get("favorites"),
                "IsCollect", user != null && user.recipes.contains(r.get("id").getAsString()));
    }

    private static JsonObject recipeDetail(StandInServer.Call c, JsonObject r, User user) {
        JsonObject json = recipeJson(c, r, user);
        JsonArray steps = new JsonArray();
        JsonArray makes = r.getAsJsonArray("steps");
        for (int i = 0; i < makes.size(); i++) {
            JsonObject step = makes.get(i).getAsJsonObject();
            steps.add(obj("num", String.valueOf(i + 1), "info", step.get("info"), "img", c.url(step.get("img").getAsString())));
        }
        json.add("Burden", r.get("ingredients"));
        json.add("Makes", steps);
        json.add("Remark", r.get("tips"));
        json.addProperty("ShareUrl", c.url("share/recipe?id=" + r.get("id").getAsString()));
        return json;
    }

    /** Collects (operate 0) or cancels (operate 1) a recipe (type 1) or topic (type 2); answers the new state. */
    private JsonObject collect(User user, String id, int type, int operate) {
        if (type == 2 ? topic(id) == null : !recipes.containsKey(id)) {
            return error("内容不存在");
        }
        Set<String> set = type == 2 ? user.topics : user.recipes;
        boolean changed = operate == 0 ? set.add(id) : set.remove(id);
        if (changed && type != 2) {
            JsonObject r = recipes.get(id);
            r.addProperty("favorites", r.get("favorites").getAsInt() + (operate == 0 ? 1 : -1));
        }
        return ok(obj("IsCollect", set.contains(id)));
    }

    // ---- courses ----

    private JsonObject course(String id) {
        for (JsonElement e : courses) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Bought when a paid order says so, or when the course's data names the user's phone among its buyers. */
    private boolean bought(User user, String courseId) {
        JsonArray buyers = course(courseId) == null ? null : course(courseId).getAsJsonArray("buyers");
        if (user != null && user.phone != null && buyers != null && buyers.contains(new JsonPrimitive(user.phone))) {
            return true;
        }
        for (Order order : orders) {
            if (user != null && order.paid && order.userId.equals(user.id) && order.courseId.equals(courseId)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject courseJson(StandInServer.Call c, JsonObject course, User user, boolean chapters) {
        JsonArray list = course.getAsJsonArray("chapters");
        int recipeCount = 0;
        JsonArray chapterList = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            recipeCount += list.get(i).getAsJsonObject().getAsJsonArray("recipes").size();
            chapterList.add(chapterJson(c, list, i));
        }
        String id = course.get("id").getAsString();
        JsonObject json = obj("id", id, "title", course.get("title"), "imgUrl", c.url(course.get("img").getAsString()),
                "content", course.get("content"), "star", course.get("star"), "transactionNum", course.get("transactionNum"),
                "totalCatalog", list.size(), "totalFoodNum", recipeCount, "author", course.get("author"), "price", course.get("price"),
                "isBuy", bought(user, id), "shareUrl", c.url("share/course?id=" + id), "shareSummary", course.get("title"));
        if (chapters) {
            json.add("list", chapterList);
        }
        return json;
    }

    private static JsonObject chapterJson(StandInServer.Call c, JsonArray chapters, int index) {
        JsonObject chapter = chapters.get(index).getAsJsonObject();
        String next = index + 1 < chapters.size() ? chapters.get(index + 1).getAsJsonObject().get("id").getAsString() : null;
        return obj("id", chapter.get("id"), "title", chapter.get("title"), "catalog", String.valueOf(index + 1),
                "imgUrl", c.url(chapter.get("img").getAsString()), "nextChapterId", next, "shareSummary", chapter.get("title"),
                "shareUrl", c.url("share/chapter?id=" + chapter.get("id").getAsString()));
    }

    private JsonObject chapterDetail(StandInServer.Call c, String id, User user) {
        for (JsonElement e : courses) {
            JsonArray chapters = e.getAsJsonObject().getAsJsonArray("chapters");
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                    JsonObject json = chapterJson(c, chapters, i);
                    List<JsonObject> list = new ArrayList<>();
                    for (JsonElement r : chapters.get(i).getAsJsonObject().getAsJsonArray("recipes")) {
                        list.add(recipes.get(r.getAsString()));
                    }
                    json.add("list", recipeList(c, list, user));
                    return ok(json);
                }
            }
        }
        return error("章节不存在");
    }

    /** Creates an unpaid order and answers its payment request; status 2 when the course is already bought. */
    private JsonObject pay(User user, String courseId) {
        if (course(courseId) == null) {
            return error("课程不存在");
        }
        if (bought(user, courseId)) {
            JsonObject json = error("已购买该课程");
            json.addProperty("status", 2);
            return json;
        }
        Order order = new Order("PO" + System.currentTimeMillis() + orders.size(), user.id, courseId);
        orders.add(order);
        System.out.println("[pay] order " + order.id + " for user " + user.id + ", course " + courseId + " (unpaid)");
        String nonce = Long.toHexString(random.nextLong());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5("appid=demo-wechat-app&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=demo-partner&prepayid="
                + order.id + "&timestamp=" + timestamp);
        return ok(obj("appid", "demo-wechat-app", "partnerid", "demo-partner", "prepayid", order.id, "package", "Sign=WXPay",
                "noncestr", nonce, "timestamp", timestamp, "sign", sign));
    }

    // ---- ads, content, files ----

    private JsonObject adSetting(StandInServer.Call c) {
        JsonObject setting = ads.getAsJsonObject("setting").deepCopy();
        for (JsonElement ad : setting.getAsJsonArray("ads")) {
            JsonObject extra = ad.getAsJsonObject().getAsJsonObject("extra");
            for (String key : new String[]{"imageUrl", "shareUrl"}) {
                if (extra.has(key)) {
                    extra.addProperty(key, c.url(extra.get(key).getAsString()));
                }
            }
        }
        return setting;
    }

    /** The plugin components, their file urls on this server. */
    private JsonArray components(StandInServer.Call c) {
        JsonArray list = ads.getAsJsonArray("components").deepCopy();
        for (JsonElement component : list) {
            JsonObject json = component.getAsJsonObject();
            json.addProperty("url", absolute(c, json.get("url").getAsString()));
        }
        return list;
    }

    private JsonObject adServer(StandInServer.Call c, String path) {
        String appKey = c.param("appKey") != null ? c.param("appKey") : c.param("app\u212aey");
        switch (path) {
            case "app/map":
                return appKey == null ? obj("code", 0, "message", "appKey 不能为空")
                        : obj("code", 1, "message", "ok", "data", ads.get("platforms"));
            case "ad/map": {
                JsonElement slot = ads.getAsJsonObject("slots").get(String.valueOf(c.param("advertId")));
                // The media's share of the price (1/10000) a slot's loader reveals to a bid.
                JsonObject shares = ads.getAsJsonObject("shares");
                return slot == null ? obj("code", 0, "message", "广告位不存在")
                        : obj("code", 1, "message", "ok", "rId", UUID.randomUUID().toString(), "con", 6, "fp", slot.getAsJsonArray().size() == 0 ? 1 : 0, "lns", 1,
                        "mId", shares.has(c.param("advertId")) ? shares.get(c.param("advertId")) : 0, "load", 5000, "data", slot, "bid", new JsonArray());
            }
            case "ad/mat":
                for (JsonElement e : ads.getAsJsonArray("materials")) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("adType").getAsInt() == c.intParam("adType", 0)) {
                        return obj("code", 1, "message", "ok", "data", obj("ap", "", "d_url", "", "title", m.get("title"),
                                "desc", m.get("desc"), "tp", 1, "uid", "m" + m.get("adType").getAsString(), "url", c.url(m.get("img").getAsString()),
                                "ts", 5, "t_url", c.url(m.get("page").getAsString())));
                    }
                }
                return obj("code", 0, "message", "暂无广告");
            default:
                String key = path + " " + (c.param("advId") != null ? c.param("advId") : c.param("posId"));
                reports.merge(key, 1, Integer::sum);
                System.out.println("[report] " + key + " x" + reports.get(key));
                return obj("code", 1, "message", "ok");
        }
    }

    private JsonObject contentData(StandInServer.Call c, String path) {
        int page = Math.max(0, c.intParam("page", 0));
        switch (path) {
            case "data/news": {
                List<JsonObject> all = new ArrayList<>();
                for (JsonElement e : content.getAsJsonArray("news")) {
                    String type = c.param("type");
                    if (type == null || type.isEmpty() || type.equals(e.getAsJsonObject().get("type").getAsString())) {
                        all.add(e.getAsJsonObject());
                    }
                }
                // Pages of 10, more than a screen holds: the list loads its next page once scrolled to its end
                JsonArray data = new JsonArray();
                for (int i = page * 10; i < Math.min(all.size(), page * 10 + 10); i++) {
                    JsonObject n = all.get(i);
                    JsonArray images = n.getAsJsonArray("images");
                    JsonObject item = obj("uniquekey", n.get("id"), "title", n.get("title"), "author_name", n.get("author"),
                            "date", n.get("date"), "url", c.url("share/news?id=" + n.get("id").getAsString()),
                            "html_data", "<h1>" + n.get("title").getAsString() + "</h1>");
                    String[] keys = {"thumbnail_pic_s", "thumbnail_pic_s02", "thumbnail_pic_s03"};
                    for (int j = 0; j < images.size(); j++) {
                        item.addProperty(keys[j], c.url(images.get(j).getAsString()));
                    }
                    data.add(item);
                }
                return obj("data", data, "newBatch", (page + 1) * 10 < all.size() ? page + 1 : 0);
            }
            case "data/video": {
                JsonArray data = new JsonArray();
                List<JsonObject> all = new ArrayList<>();
                for (JsonElement e : content.getAsJsonArray("videos")) {
                    if (!deletedVideos.contains(e.getAsJsonObject().get("id").getAsString())) {
                        all.add(e.getAsJsonObject());
                    }
                }
                // The feed asks for page 1 first.
                int first = Math.max(0, page - 1) * 4;
                for (int i = first; i < Math.min(all.size(), first + 4); i++) {
                    data.add(obj("id", all.get(i).get("id"), "link", c.url("video/" + all.get(i).get("id").getAsString() + ".mp4")));
                }
                return obj("code", 200, "message", "ok", "data", data);
            }
            case "data/del":
                deletedVideos.add(String.valueOf(c.param("vid")));
                return obj("code", 200, "message", "ok");
            case "data/question":
                return obj("reason", "success", "result", content.get("questions"), "error_code", 0);
            case "data/oil":
                return obj("reason", "success", "result", content.get("oil"), "error_code", 0);
            default: {
                JsonElement result = content.getAsJsonObject("answers").get(String.valueOf(c.param("answer")).toUpperCase(Locale.ROOT));
                return result == null ? obj("reason", "no result", "error_code", 1)
                        : obj("reason", "success", "result", result, "error_code", 0);
            }
        }
    }

    /** Images and plugin files from the data, uploaded avatars and a plain page for share links (a recipe's or a news item's title); no media files. */
    private void file(StandInServer.Call c, String path) throws IOException {
        byte[] bytes = path.startsWith("img/") || path.startsWith("component/") ? StandInServer.resource(path) : uploads.get(path);
        if (bytes != null) {
            c.reply(200, path.endsWith(".png") ? "image/png" : "application/octet-stream", bytes, false);
        } else if (path.startsWith("share/")) {
            JsonObject r = recipes.get(String.valueOf(c.param("id")));
            String title = r != null ? r.get("name").getAsString() : "菜谱大全";
            for (JsonElement n : path.equals("share/news") ? content.getAsJsonArray("news") : new JsonArray()) {
                if (n.getAsJsonObject().get("id").getAsString().equals(c.param("id"))) {
                    title = n.getAsJsonObject().get("title").getAsString();
                }
            }
            c.reply(200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title
                    + "</h1></body></html>").getBytes(StandardCharsets.UTF_8), false);
        } else {
            c.reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), false);
        }
    }

    // ---- envelope ----

    private static JsonObject ok(JsonElement data) {
        return obj("status", 1, "msg", "ok", "data", data);
    }

    private static JsonObject empty(JsonElement data) {
        return obj("status", 0, "msg", "暂无数据", "data", data);
    }

    private static JsonObject error(String msg) {
        return obj("status", -1, "msg", msg);
    }

    /** One 0-based page of a list; totalPage is the last page index. */
    private static JsonObject page(JsonArray all, int p) {
        JsonArray data = new JsonArray();
        for (int i = p * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), (p + 1) * PAGE_SIZE); i++) {
            data.add(all.get(i));
        }
        JsonObject json = data.size() == 0 ? empty(data) : ok(data);
        json.add("page", obj("totalPage", Math.max(0, (all.size() - 1) / PAGE_SIZE), "pageSize", PAGE_SIZE));
        return json;
    }

    /** A page whose items sit in data.list. */
    private static JsonObject listPage(JsonArray all, int p) {
        JsonObject json = page(all, p);
        json.add("data", obj("list", json.get("data")));
        return json;
    }

    private static JsonArray reversed(JsonArray array) {
        JsonArray list = new JsonArray();
        for (int i = array.size() - 1; i >= 0; i--) {
            list.add(array.get(i));
        }
        return list;
    }

    private static String absolute(StandInServer.Call c, String path) {
        return path == null || path.startsWith("http") ? path : c.url(path);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).toUpperCase(Locale.ROOT);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value == null || value instanceof JsonNull) {
                continue;
            }
            if (value instanceof JsonElement) {
                json.add((String) pairs[i], (JsonElement) value);
            } else if (value instanceof Number) {
                json.add((String) pairs[i], new JsonPrimitive((Number) value));
            } else if (value instanceof Boolean) {
                json.add((String) pairs[i], new JsonPrimitive((Boolean) value));
            } else {
                json.add((String) pairs[i], new JsonPrimitive(value.toString()));
            }
        }
        return json;
    }
}
