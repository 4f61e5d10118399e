// Stand-in for the app's backend (the server can't be had): a loopback HTTP server in plain Java that
// keeps one account. Every answer is JSON {"code": 0 for success, "msg": ..., "data": ...}.
//   GET  /api/user/info        the account
//   GET  /api/withdraw/config  the withdraw options
//   POST /api/withdraw         money=N: needs the option's coins, at most maxDailyCount withdrawals and
//                              maxDailyMoney yuan a day; deducts the coins
//   POST /api/invite           code=C: once per account, for a code of another user; adds inviteReward coins
//   GET  /h5/*                 the rule pages
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

public class AppServer {
    public static final int OK = 0;
    public static final int NOT_ENOUGH_COINS = 1;
    public static final int MONEY_LIMIT = 2;
    public static final int COUNT_LIMIT = 3;
    public static final int BAD_INVITE_CODE = 4;
    public static final int ALREADY_INVITED = 5;

    public int coin = 62000;
    public int todayCoin = 300;
    public int totalAddCoin = 20000;
    public int signCount = 1;
    public boolean invited;
    public int inviteReward = 1000;
    public Set<String> otherUsersInviteCodes = Set.of("A1B2C3");
    public String[] entrances = {"金猪奖励", "拆红包"};
    /** money, coins, shown as the new-user option */
    public int[][] withdrawOptions = {{1, 10000, 1}, {5, 50000, 0}, {20, 200000, 0}};
    public int maxDailyMoney = 10;
    public int maxDailyCount = 3;
    public int todayMoney;
    public int todayCount;

    private final HttpServer server;

    public AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (JSONException e) {
                throw new IOException(e);
            } finally {
                exchange.close();
            }
        });
    }

    public String start() {
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("&");
        while (body.hasNext()) {
            String[] pair = body.next().split("=", 2);
            form.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
        }
        JSONObject answer = new JSONObject().put("code", OK).put("msg", "");
        if (path.startsWith("/h5/")) {
            send(exchange, 200, "text/html", "<html><body>提现规则</body></html>");
            return;
        } else if (path.equals("/api/user/info")) {
            JSONArray list = new JSONArray();
            for (String title : entrances) {
                list.put(new JSONObject().put("title", title));
            }
            answer.put("data", new JSONObject().put("coin", coin).put("todayCoin", todayCoin).put("totalAddCoin", totalAddCoin)
                    .put("signCount", signCount).put("showInvitedCodeButton", !invited).put("myViewConfigList", list));
        } else if (path.equals("/api/withdraw/config")) {
            JSONArray list = new JSONArray();
            for (int[] option : withdrawOptions) {
                list.put(new JSONObject().put("money", option[0]).put("coin", option[1]).put("show", option[2] == 1));
            }
            answer.put("data", new JSONObject().put("withdrawList", list));
        } else if (path.equals("/api/withdraw")) {
            withdraw(Integer.parseInt(form.getOrDefault("money", "0")), answer);
        } else if (path.equals("/api/invite")) {
            String code = form.getOrDefault("code", "");
            if (invited) {
                answer.put("code", ALREADY_INVITED).put("msg", "已填写过邀请码");
            } else if (!otherUsersInviteCodes.contains(code)) {
                answer.put("code", BAD_INVITE_CODE).put("msg", "邀请码不存在");
            } else {
                invited = true;
                coin += inviteReward;
                totalAddCoin += inviteReward;
                answer.put("msg", "邀请成功");
            }
        } else {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        send(exchange, 200, "application/json", answer.toString());
    }

    private void withdraw(int money, JSONObject answer) throws JSONException {
        int[] chosen = null;
        for (int[] option : withdrawOptions) {
            if (option[0] == money) {
                chosen = option;
            }
        }
        if (chosen == null) {
            answer.put("code", -1).put("msg", "没有这个提现额度");
        } else if (coin < chosen[1]) {
            answer.put("code", NOT_ENOUGH_COINS).put("msg", "金豆不足");
        } else if (todayCount >= maxDailyCount) {
            answer.put("code", COUNT_LIMIT).put("msg", "今天的提现次数已满");
        } else if (todayMoney + money > maxDailyMoney) {
            answer.put("code", MONEY_LIMIT).put("msg", "剩余提现额度不足").put("data", new JSONObject()
                    .put("leftLimit", money).put("withdrawMaxDaily", maxDailyMoney - todayMoney).put("maxMoney", maxDailyMoney));
        } else {
            coin -= chosen[1];
            todayMoney += money;
            todayCount++;
            answer.put("msg", "提现成功");
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
