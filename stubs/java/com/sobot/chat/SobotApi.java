// Stand-in for the Sobot customer-service chat (not served here): starts no chat, only tells the user by a Toast; no network.
package com.sobot.chat;

import android.content.Context;
import android.widget.Toast;

import com.sobot.chat.api.model.Information;

public class SobotApi {

    private SobotApi() {
    }

    public static void startSobotChat(Context context, Information info) {
        Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
