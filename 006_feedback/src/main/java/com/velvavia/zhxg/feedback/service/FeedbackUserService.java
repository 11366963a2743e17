/*
 * Manages feedback users and sign-in. sms sends a six-digit code to a registered phone and caches
 * it. smsLogin checks and consumes that code, then issues a token whose extra is the user's
 * number; login issues a token for a platform user. authority turns a token back into a role: a
 * live user row matching the token means manager, and anything else means ordinary user. Users are
 * soft-deleted, and phones are unique among live rows.
 */
package com.velvavia.zhxg.feedback.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.useragent.UserAgent;
import cn.hutool.http.useragent.UserAgentParser;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.core.pojos.DaoBase;
import com.velvavia.core.pojos.dao.CorePlatformUnique;
import com.velvavia.core.pojos.dto.IdDTO;
import com.velvavia.core.service.CoreMessageService;
import com.velvavia.login.config.token.bean.TokenBean;
import com.velvavia.message.pojos.MessageReqResp;
import com.velvavia.message.pojos.UserChannel;
import com.velvavia.util.TimedCacheHelper;
import com.velvavia.util.exception.ApiException;
import com.velvavia.zhxg.feedback.mapper.FeedbackUserMapper;
import com.velvavia.zhxg.feedback.pojos.dao.FeedbackUser;
import com.velvavia.zhxg.feedback.pojos.dto.LoginDTO;
import com.velvavia.zhxg.feedback.pojos.dto.WxSmsDTO;
import com.velvavia.zhxg.feedback.pojos.dto.user.EditUserDto;
import com.velvavia.zhxg.feedback.pojos.vo.user.FeedbackUserAuthVo;

import java.security.SecureRandom;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 反馈人员信息表 服务实现类
 * </p>
 */
@Service
public class FeedbackUserService extends ServiceImpl<FeedbackUserMapper, FeedbackUser> {

    /**
     * Prefix for cached SMS codes. The phone number is appended, so each phone has at most one
     * pending code.
     */
    private final static String SMSCACHEKEY = "feedback_sms_30_";

    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    @Resource
    CoreMessageService coreMessageService;
    /**
     * 发送登录验证码
     *
     * @param dto
     */
    public void sms(WxSmsDTO dto) {
        FeedbackUser user = this.getOne(new LambdaQueryWrapper<FeedbackUser>()
            .eq(FeedbackUser::getPhone, dto.getPhone())
            .eq(DaoBase::getIsDeleted, 0)
            .last("limit 1"));
        // Codes are sent only to phones of live feedback users; any other phone fails validation.
        Validator.validateNotEmpty(user, "不存在该手机号管理员");

        String smsCacheKey = SMSCACHEKEY + dto.getPhone();
        String sysSmsCode = TimedCacheHelper.getTimedCache().get(smsCacheKey, false);
        // The previous code for this phone is dropped before sending, so an old code stops working
        // even if the new send fails.
        if (StrUtil.isNotEmpty(sysSmsCode)) {
            TimedCacheHelper.getTimedCache().remove(smsCacheKey);
        }

        // 6位数字验证码
        String result = String.format("%06d", SECURE_RANDOM.nextInt(1000000));
        UserChannel smsChannel = new UserChannel(dto.getPhone(), "sms");
        MessageReqResp resp = coreMessageService.send(smsChannel, JSONUtil.createObj().putOpt("template_code", "SMS_126361543").putOpt("code", result));
        // The code is cached for 1800000 ms (30 minutes), and only when the send reports result 1.
        // After a null or failed response no code is cached, so smsLogin rejects any code given.
        if (resp != null && resp.getResult() == 1) {
            TimedCacheHelper.getTimedCache().put(SMSCACHEKEY + dto.getPhone(), result, 1800000L);
        }
    }

    /**
     * 反馈系统 登录
     * @param dto
     * @param request
     */
    public String smsLogin(LoginDTO dto, HttpServletRequest request) {
        String smsCacheKey = SMSCACHEKEY + dto.getPhone();
        String sysSmsCode = TimedCacheHelper.getTimedCache().get(smsCacheKey, false);
        // The cached code is removed only after a match, so a code can be used to log in once.
        if (!StrUtil.equals(sysSmsCode, dto.getSmsCode())) throw new ApiException("验证码错误，请重新输入");
        TimedCacheHelper.getTimedCache().remove(smsCacheKey);
        FeedbackUser user = this.getOne(new LambdaQueryWrapper<FeedbackUser>()
            .eq(FeedbackUser::getPhone, dto.getPhone())
            .eq(DaoBase::getIsDeleted, 0)
            .last("limit 1"));
        // 登录数据
        UserAgent parse = UserAgentParser.parse(request.getHeader("User-Agent"));
        // The token id is the user's row id, and the device is mobile or web as parsed from the
        // User-Agent. Extra carries the user number that authority and feedbackPage match on.
        TokenBean tokenBean = new TokenBean(user.getId(), parse.isMobile() ? "mobile" : "web", "feedback");
        tokenBean.setExtra(user.getNo());
        return tokenBean.toToken();
    }
    /**
     * 添加或编辑用户
     * @param dto
     */
    public void editUser(EditUserDto dto) {
        // The phone must be unique among live users. The edited user is excluded when an id is
        // present, so keeping the same phone passes.
        FeedbackUser exitsPhoneUser = this.getOne(new LambdaQueryWrapper<FeedbackUser>()
            .eq(FeedbackUser::getPhone, dto.getPhone())
            .eq(DaoBase::getIsDeleted, 0)
            .ne(StrUtil.isNotEmpty(dto.getId()), DaoBase::getId, dto.getId())
            .last("limit 1"));
        Validator.validateEmpty(exitsPhoneUser,"已存在此手机号管理员");
        FeedbackUser feedbackUser = BeanUtil.copyProperties(dto, FeedbackUser.class);
        // saveOrUpdate picks insert or update by the copied id.
        this.saveOrUpdate(feedbackUser);
    }
    /**
     * 删除用户
     * @param dto
     */
    public void delUser(IdDTO dto) {
        FeedbackUser user = this.getById(dto.getId());
        Validator.validateNotEmpty(user,"不存在该用户");
        // Soft delete: the row stays with is_deleted 1, so phone checks and authority ignore it.
        user.setIsDeleted(1);
        this.updateById(user);
    }
    /**
     * 平台用户登录
     * @param corePlatformUnique
     * @return
     */
    public String login(CorePlatformUnique corePlatformUnique) {
        // When all three identifiers are empty, an empty TokenBean is turned into a token instead
        // of one bound to a user.
        if (StrUtil.isEmpty(corePlatformUnique.getId()) &&
            StrUtil.isEmpty(corePlatformUnique.getUniqueId()) &&
            StrUtil.isEmpty(corePlatformUnique.getUserId())) {
            return new TokenBean().toToken();
        }
        // Both the token id and extra are the platform unique id.
        TokenBean tokenBean = new TokenBean(corePlatformUnique.getUniqueId(), "pc", "feedback");
        tokenBean.setExtra(corePlatformUnique.getUniqueId());
        return tokenBean.toToken();
    }
    /**
     * 验证是管理员还是普通用户
     */
    public FeedbackUserAuthVo authority(TokenBean tokenBean) {
        // The user number is matched against both the token's extra and its id. This covers
        // smsLogin tokens, where extra is the number, and platform tokens, where id and extra are
        // both the unique id.
        FeedbackUser user = this.getOne(new LambdaQueryWrapper<FeedbackUser>()
            .in(FeedbackUser::getNo, tokenBean.getExtra(), tokenBean.getId())
            .eq(DaoBase::getIsDeleted, 0)
            .last("limit 1"));
        FeedbackUserAuthVo vo = new FeedbackUserAuthVo();
        // Finding a live user is what makes the caller a manager.
        if (ObjectUtil.isNotEmpty(user)){
            BeanUtil.copyProperties(user,vo);
            vo.setIsManager(1);

        }else {
            // Non-managers carry only the token extra as their number, which feedbackPage uses to
            // limit listing to their own records.
            vo.setNo(tokenBean.getExtra());
            vo.setIsManager(0);
        }
        return vo;
    }
}
