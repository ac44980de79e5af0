/*
 * Lists notifications, one row per item with the title above the message, then tells the server
 * they are seen. The unread count is taken from the fetched list before SeenNotifications is sent,
 * and it is set as the activity result once that call succeeds.
 */
package com.melvevia.ybspaynew.Notification;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.melvevia.ybspaynew.NetworkApiHit.APIUtilsMethod;

import java.util.ArrayList;

/** Notification_Count: how many it marked seen. */
public class NotificationListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);

        // No loader is passed, so the empty list stays on screen until the reply arrives.
        APIUtilsMethod.INSTANCE.GetNotificationList(this, dto -> {
            ArrayList<String> rows = new ArrayList<>();
            for (JsonElement notification : (JsonArray) dto) {
                rows.add(notification.getAsJsonObject().get("title").getAsString() + "\n" + notification.getAsJsonObject().get("message").getAsString());
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));

            // Counted from this fetched list, so it reflects the state before SeenNotifications.
            int count = APIUtilsMethod.INSTANCE.unreadCount((JsonArray) dto);
            // The result is set only after the seen call succeeds; a failed call leaves it unset.
            APIUtilsMethod.INSTANCE.SeenNotifications(this, seen -> setResult(RESULT_OK, new Intent().putExtra("Notification_Count", count)));
        });
    }
}
