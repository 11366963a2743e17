/*
 * Stand-in for the employment site that the campus service syncs from (JywConfig): answers
 * GET /velvavia/stub/jyw/{type}?page=&pageSize= with {"data":[rows]} from the rows it holds
 * (none at start); PUT /velvavia/stub/jyw/{type} with a JSON array replaces them.
 */
package com.velvavia.platform.stub;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.velvavia.annotation.token.TokenIgnore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/velvavia/stub/jyw")
@TokenIgnore
public class JywStub {
    private final Map<String, JSONArray> rows = new ConcurrentHashMap<>();

    @GetMapping("/{type}")
    public JSONObject page(@PathVariable String type, @RequestParam(defaultValue = "1") int page,
                           @RequestParam(defaultValue = "200") int pageSize) {
        List<Object> all = rows.getOrDefault(type, new JSONArray());
        return new JSONObject().set("data", CollUtil.sub(all, (page - 1) * pageSize, page * pageSize));
    }

    @PutMapping("/{type}")
    public JSONObject replace(@PathVariable String type, @RequestBody String body) {
        rows.put(type, JSONUtil.parseArray(body));
        return new JSONObject().set("count", rows.get(type).size());
    }
}
