package com.velvavia.zhxg.extension.service;

import cn.hutool.cache.CacheUtil;
import cn.hutool.cache.impl.TimedCache;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * The platform's users in Redis, shared by all services: hash {@value #USERS} holds each user as
 * JSON under their number, hash {@value #USER_IDS} maps a user id to the number. A user read here
 * is kept for a minute in this service; {@code getUser(key, true)} reads Redis regardless.
 */
@Service
public class RedisDataService {
    static final String USERS = "zhxg:user";
    static final String USER_IDS = "zhxg:user:id";

    /**
     * Entries expire 60 s (60 * 1000 ms) after being put. One user may sit here under both their
     * number and their id.
     */
    private final TimedCache<String, String> recent = CacheUtil.newTimedCache(60 * 1000L);

    @Resource
    StringRedisTemplate stringRedisTemplate;

    public void saveUser(RedisUser user) {
        saveUser(Collections.singletonList(user));
    }

    /** Stores the users (those without a number are skipped), replacing earlier copies. */
    public void saveUser(List<? extends RedisUser> users) {
        Map<String, String> byNo = new HashMap<>();
        Map<String, String> ids = new HashMap<>();
        for (RedisUser user : users) {
            if (user == null || StrUtil.isEmpty(user.getNo())) {
                continue;
            }
            // Copying into a plain RedisUser keeps a subclass's extra fields out of the shared
            // JSON.
            String json = JSONUtil.toJsonStr(BeanUtil.copyProperties(user, RedisUser.class));
            byNo.put(user.getNo(), json);
            // The local cache is updated too, so getUser(key, false) here sees the new copy at
            // once.
            recent.put(user.getNo(), json);
            if (StrUtil.isNotEmpty(user.getId())) {
                ids.put(user.getId(), user.getNo());
                recent.put(user.getId(), json);
            }
        }
        if (!byNo.isEmpty()) {
            hash().putAll(USERS, byNo);
        }
        if (!ids.isEmpty()) {
            hash().putAll(USER_IDS, ids);
        }
    }

    /**
     * The user with this number or id; an empty RedisUser (no id) when there is none.
     *
     * @param fresh read Redis even when this service has read the user within the last minute; an
     *              empty key then means the signed-in user, and a user not in Redis comes back
     *              with the key as number, so that a caller can fill and save it
     */
    public RedisUser getUser(String key, boolean fresh) {
        // Only a fresh read falls back to the signed-in user, and does so by token id. getUser("",
        // false) always gives an empty RedisUser.
        if (StrUtil.isEmpty(key) && fresh && TsTokenConfig.get() != null) {
            key = TsTokenConfig.get().getId();
        }
        if (StrUtil.isEmpty(key)) {
            return new RedisUser();
        }
        // With get(key, false), a read does not renew the entry, so a cached user is at most a
        // minute older than when it was put.
        String json = fresh ? null : recent.get(key, false);
        if (json == null) {
            // The key is tried as a number first, then as an id through zhxg:user:id.
            json = hash().get(USERS, key);
            if (json == null) {
                String no = hash().get(USER_IDS, key);
                json = no == null ? null : hash().get(USERS, no);
            }
            if (json != null) {
                // Cached under the key as asked, so an id and a number are cached apart.
                recent.put(key, json);
            }
        }
        if (json == null) {
            RedisUser user = new RedisUser();
            // When the key came from the token, this number is the user's id. The id stays null
            // either way.
            user.setNo(fresh ? key : null);
            return user;
        }
        return JSONUtil.toBean(json, RedisUser.class);
    }

    /** The users with these numbers or ids, in that order; unknown ones are left out. */
    public List<RedisUser> getUser(List<String> keys) {
        // This batch read neither uses nor fills the one-minute cache. Duplicate keys give
        // duplicate users.
        List<RedisUser> users = new ArrayList<>();
        if (CollUtil.isEmpty(keys)) {
            return users;
        }
        // HMGET gives one entry per key, with null where absent, so byNo and nos line up index by
        // index with keys.
        List<String> byNo = hash().multiGet(USERS, keys);
        List<String> nos = hash().multiGet(USER_IDS, keys);
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            // Only keys unknown as numbers but known as ids need the second lookup. missing keeps
            // key order.
            if (byNo.get(i) == null && nos.get(i) != null) {
                missing.add(nos.get(i));
            }
        }
        List<String> byId = missing.isEmpty() ? Collections.emptyList() : hash().multiGet(USERS, missing);
        // m walks byId in the order missing was filled, so this condition must stay the same as
        // the one above.
        int m = 0;
        for (int i = 0; i < keys.size(); i++) {
            String json = byNo.get(i);
            if (json == null && nos.get(i) != null) {
                json = byId.get(m++);
            }
            // An id whose number has no stored user gives null here and is left out.
            if (json != null) {
                users.add(JSONUtil.toBean(json, RedisUser.class));
            }
        }
        return users;
    }

    private HashOperations<String, String, String> hash() {
        return stringRedisTemplate.opsForHash();
    }
}
