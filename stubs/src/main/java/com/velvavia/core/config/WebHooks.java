/* Stand-in for the velvavia framework (no registry serves it): one door to the service's configurer, newer or older. */
package com.velvavia.core.config;

import com.velvavia.core.pojos.dao.CorePlatformUnique;
import com.velvavia.core.service.VelvaviaWebConfigurer;
import com.velvavia.login.pojos.RequestUserInfo;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.TokenBean;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.ClassUtils;

/**
 * Calls the configurer that EnableVelvaviaWeb names, whether it implements the newer
 * {@link VelvaviaWebConfigurer} or the older {@code com.velvavia.web.service.VelvaviaWebConfigurer}.
 */
public class WebHooks implements ApplicationContextAware {

    private final String configurerClass;
    private ApplicationContext context;
    private Object configurer;

    public WebHooks(String configurerClass) {
        this.configurerClass = configurerClass;
    }

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        this.context = context;
    }

    Object configurer() {
        if (configurer == null) {
            Class<?> type = ClassUtils.resolveClassName(configurerClass, context.getClassLoader());
            try {
                configurer = context.getBean(type);
            } catch (NoSuchBeanDefinitionException e) {
                configurer = context.getAutowireCapableBeanFactory().createBean(type);
            }
        }
        return configurer;
    }

    public RequestUserInfo currentUser(TokenBean token) {
        Object c = configurer();
        if (c instanceof VelvaviaWebConfigurer) {
            return ((VelvaviaWebConfigurer) c).getCurrentUserName(
                    (com.velvavia.login.config.token.bean.TokenBean) token);
        }
        return ((com.velvavia.web.service.VelvaviaWebConfigurer) c).getCurrentUserName(token);
    }

    public TokenBean login(CorePlatformUnique unique) {
        Object c = configurer();
        if (c instanceof VelvaviaWebConfigurer) {
            return ((VelvaviaWebConfigurer) c).login(unique);
        }
        return ((com.velvavia.web.service.VelvaviaWebConfigurer) c).configureLogin().login(unique);
    }

    public void redirect(TokenBean bean, String to, String extra, HttpServletResponse response) {
        Object c = configurer();
        if (c instanceof VelvaviaWebConfigurer) {
            ((VelvaviaWebConfigurer) c).redirect(asNewer(bean), to, extra, response);
        } else {
            ((com.velvavia.web.service.VelvaviaWebConfigurer) c).configureLogin().redirect(bean, to, extra, response);
        }
    }

    public void uploadFileCheck(String fileExt) {
        Object c = configurer();
        if (c instanceof VelvaviaWebConfigurer) {
            ((VelvaviaWebConfigurer) c).uploadFileCheck(fileExt);
        }
    }

    public String uploadFileDeal(String url) {
        Object c = configurer();
        if (c instanceof VelvaviaWebConfigurer) {
            return ((VelvaviaWebConfigurer) c).uploadFileDeal(url);
        }
        return ((com.velvavia.web.service.VelvaviaWebConfigurer) c).uploadFileDeal(url);
    }

    public ApiResp<String> exceptionAnswer(Exception e) {
        Object c = configurer();
        return c instanceof VelvaviaWebConfigurer ? ((VelvaviaWebConfigurer) c).addExceptionHandler(e) : null;
    }

    private static com.velvavia.login.config.token.bean.TokenBean asNewer(TokenBean bean) {
        if (bean == null || bean instanceof com.velvavia.login.config.token.bean.TokenBean) {
            return (com.velvavia.login.config.token.bean.TokenBean) bean;
        }
        return com.velvavia.login.config.token.TsTokenConfig.parse(bean.toToken());
    }
}
