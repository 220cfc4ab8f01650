package com.braveno.vflow.activity;

import static com.braveno.vflow.JobTestSupport.waitFor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.bean.User;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** What the prize, address and coin job tests share: backend calls that set a user up, and list rows. */
public final class PrizeJobCalls {
    private static String base;
    private static int users;

    private PrizeJobCalls() {
    }

    /** Starts the backend and signs in a number that has never been used: no addresses, records or coins. */
    public static void newUser() {
        base = JobTestSupport.startBackend();
        JobTestSupport.logIn(String.format("1391515%04d", users++));
    }

    static void seedUser(String mobile) {
        base = JobTestSupport.startBackend();
        JobTestSupport.logIn(mobile);
    }

    /** Posts the body to a backend path as the signed-in user and returns the answer's data. */
    public static JsonObject post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + "finance-web/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Authentication", User.getInstance().getUserToken());
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                JsonObject answer = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
                if (answer.get("resultCode").getAsInt() != 1) {
                    throw new IllegalStateException(answer.toString());
                }
                return answer.has("data") && answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : answer;
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds an address for the signed-in user and returns its id. */
    static int addAddress(String name) {
        post("userShippingAddress/addOrUpdate", "{name:'" + name + "',mobile:'13912345678',province:'广东省_440000',"
                + "city:'广州市_440100',area:'荔湾区_440103',detailAddress:'1号'}");
        JsonObject rows = post("userShippingAddress/query", "{}");
        for (com.google.gson.JsonElement row : rows.getAsJsonArray("rows")) {
            if (name.equals(row.getAsJsonObject().get("name").getAsString())) {
                return row.getAsJsonObject().get("id").getAsInt();
            }
        }
        throw new IllegalStateException("address not added");
    }

    /** Draws on the card page under a fresh activity code until the prize comes up; returns the lottery row. */
    static JsonObject draw(String prizeName) {
        for (int i = 0; i < 3; i++) {
            JsonObject row = post("h5/activity/draw", "{activityCode:'card" + System.nanoTime() + "'}");
            if (prizeName.equals(row.get("prizeName").getAsString())) {
                return row;
            }
        }
        throw new IllegalStateException("no " + prizeName);
    }

    /** The row at the position once the list shows it. */
    static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
