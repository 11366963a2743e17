/*
 * Adapts the platform web layer to this service. It resolves the requesting user from a token
 * through the Redis user cache, issues a token at login from the same cache, and redirects the
 * browser after login to the manager or mobile front end based on the environment type. It also
 * turns the POI error for legacy OLE2 spreadsheets into a custom response. Both redirect targets
 * are chosen by the keys MOBILE and MANAGER, which GlobalConfig resolves.
 */
package com.velvavia.zhxg.byscx.config;

import cn.hutool.core.util.StrUtil;
import cn.hutool.log.LogFactory;

import com.velvavia.core.pojos.RequestUserInfo;
import com.velvavia.core.pojos.dao.CorePlatformUnique;
import com.velvavia.core.service.VelvaviaWebConfigurer;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.zhxg.extension.pojos.redis.RedisUser;
import com.velvavia.zhxg.extension.service.RedisDataService;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.openxml4j.exceptions.OLE2NotOfficeXmlFileException;
import org.springframework.stereotype.Component;

@Component
public class ByscxWebConfig implements VelvaviaWebConfigurer {

    /**
     * These keys serve both as environment-type values and as GlobalConfig redirect targets.
     */
    public static final String MOBILE = "mobile";
    public static final String MANAGER = "manager";
    @Resource
    GlobalConfig globalConfig;
    @Resource
    RedisDataService redisDataService;

    /**
     * Uses the token id as the cache key and copies only the id and the cached name into the
     * request user.
     */
    public RequestUserInfo getCurrentUserName(TokenBean tokenBean) {
        String userId = tokenBean.getId();
        RedisUser userInfo = redisDataService.getUser(userId,false);
        RequestUserInfo requestUserInfo = new RequestUserInfo();
        requestUserInfo.setId(userId);
        requestUserInfo.setName(userInfo.getName());
        return requestUserInfo;
    }

    /**
     * Looks the user up by the platform unique id. The token id comes from the cached user's id,
     * so the id written into the token can differ from the lookup key.
     */
    public TokenBean  login(CorePlatformUnique corePlatformUnique) {
        TokenBean tokenBean = new TokenBean();

        RedisUser redisUser = redisDataService.getUser(corePlatformUnique.getUniqueId(),false);

        tokenBean.setId(redisUser.getId());
        // The extra slot carries the user's number, and every login token starts in the mobile
        // environment for this service.
        tokenBean.setExtra(redisUser.getNo());
        tokenBean.setEnvironmentType(MOBILE);
        tokenBean.setService("byscx");
        return tokenBean;
    }

    public void redirect(TokenBean tokenBean, String environmentType, String id, HttpServletResponse response) {
        // A null or empty environment type falls back to mobile before it is stored on the token.
        environmentType = StrUtil.emptyToDefault(environmentType,MOBILE);
        tokenBean.setEnvironmentType(environmentType);
        try{
            // For example, "pc" sends the browser to the manager's /login with the serialized
            // token in the query string.
            if("pc".equals(environmentType)){
                globalConfig.redirect(MANAGER,"/login?token="+tokenBean.toToken(),response);
            }

            if(StrUtil.isEmpty(tokenBean.getId())){
                globalConfig.redirect(MOBILE,"/403",response);
            }

            if(MOBILE.equals(environmentType)){
                // A non-empty id is passed on as a second query parameter next to the token.
                if (StrUtil.isNotEmpty(id)) {
                globalConfig.redirect(MOBILE, "/?token=" + tokenBean.toToken()+"&id="+id, response);
                } else {
                globalConfig.redirect(MOBILE, "/?token=" + tokenBean.toToken(), response);
                }
            }
        }catch (Exception e){
            // Any exception from serializing the token or redirecting is logged at info level and
            // swallowed, so the caller never sees it.
            LogFactory.get().info(e);
        }
    }

    /**
     * @param e 异常
     * @return 结果
     */
    @Override
    public ApiResp<String> addExceptionHandler(Exception e) {
        // 读取excel报错的情况
        if (e instanceof OLE2NotOfficeXmlFileException) {
            // Code 104 tells the client that an old binary Excel file was uploaded where the
            // reader expects the OOXML format.
            return ApiResp.respCust(104, "不支持的旧版EXCEL文件");
        }

        // Any other exception goes to the interface's default handling.
        return VelvaviaWebConfigurer.super.addExceptionHandler(e);
    }

}
