/*
 * Stand-in for DingTalk's API (api.dingtalk.com), which PlatformDingConfig calls at the setting
 * velvavia.ding.url (by default this service's /velvavia/stub/ding): it hands out access tokens,
 * lists the meeting rooms it holds and answers their schedules. POST /velvavia/stub/ding/rooms
 * replaces the rooms, each {roomId, roomName, scheduleItems: [{start: {dateTime}, end: {dateTime}}]}.
 */
package com.velvavia.platform.config.ding.stub;

import cn.hutool.core.util.IdUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.velvavia.annotation.token.TokenIgnore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/velvavia/stub/ding")
@TokenIgnore
public class DingApiStub {
    private final List<JSONObject> rooms = new CopyOnWriteArrayList<>();

    @PostMapping("/rooms")
    public List<JSONObject> rooms(@RequestBody String body) {
        rooms.clear();
        rooms.addAll(JSONUtil.parseArray(body).toList(JSONObject.class));
        return rooms;
    }

    @PostMapping("/v1.0/oauth2/accessToken")
    public JSONObject accessToken() {
        // Any request gets a new random token; unlike DingTalk, appKey and appSecret go unchecked.
        return JSONUtil.createObj().set("accessToken", IdUtil.fastSimpleUUID()).set("expireIn", 7200);
    }

    @GetMapping("/v1.0/rooms/meetingRoomLists")
    public JSONObject meetingRooms() {
        JSONArray result = new JSONArray();
        rooms.forEach(room -> result.add(JSONUtil.createObj().set("roomId", room.get("roomId")).set("roomName", room.get("roomName"))));
        // Paging is ignored; hasMore is always false.
        return JSONUtil.createObj().set("result", result).set("hasMore", false);
    }

    @PostMapping("/v1.0/calendar/users/{unionId}/meetingRooms/schedules/query")
    public JSONObject schedules(@PathVariable String unionId, @RequestBody String body) {
        // Only roomIds is read: unlike DingTalk, the time range in the body is ignored, so every
        // held item comes back.
        List<String> roomIds = JSONUtil.parseObj(body).getBeanList("roomIds", String.class);
        JSONArray information = new JSONArray();
        for (JSONObject room : rooms) {
            if (roomIds != null && roomIds.contains(room.getStr("roomId"))) {
                information.add(JSONUtil.createObj().set("roomId", room.get("roomId"))
                        .set("scheduleItems", room.getOrDefault("scheduleItems", new JSONArray())));
            }
        }
        return JSONUtil.createObj().set("scheduleInformation", information);
    }
}
