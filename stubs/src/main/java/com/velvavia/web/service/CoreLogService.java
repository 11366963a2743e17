/* Stand-in for the velvavia framework (no registry serves it): the older name of {@link com.velvavia.core.service.CoreLogService}; the one bean of both. */
package com.velvavia.web.service;

import cn.hutool.core.bean.BeanUtil;

import com.velvavia.core.util.ProcessImportConsumer;
import com.velvavia.web.pojos.dao.CoreLogProcess;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("coreLogService")
public class CoreLogService extends com.velvavia.core.service.CoreLogService {

    @Override
    public <T> CoreLogProcess addProcess(String name, List<T> list, ProcessImportConsumer<T> consumer) {
        return BeanUtil.copyProperties(super.addProcess(name, list, consumer), CoreLogProcess.class);
    }
}
