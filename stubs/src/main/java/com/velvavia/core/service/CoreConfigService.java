/* Stand-in for the velvavia framework (no registry serves it): system settings and function points. */
package com.velvavia.core.service;

import com.velvavia.core.mapper.CoreConfigFuncMapper;
import com.velvavia.core.mapper.CoreConfigSystemMapper;
import com.velvavia.core.pojos.dao.CoreConfigFunc;
import com.velvavia.core.pojos.dao.CoreConfigSystem;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CoreConfigService extends TsServiceBase<CoreConfigSystemMapper, CoreConfigSystem> {

    @Resource
    CoreConfigFuncMapper funcMapper;

    public CoreConfigFuncMapper getFuncMapper() {
        return funcMapper;
    }

    /** Creates the function point with this id, or updates its service, name and remark; isUsed stays as set. */
    public void refreshFunc(String id, String service, String name, String remark) {
        CoreConfigFunc func = funcMapper.selectById(id);
        boolean found = func != null;
        if (!found) {
            func = new CoreConfigFunc();
            func.setId(id);
            func.setIsUsed(1);
        }
        func.setService(service);
        func.setName(name);
        func.setRemark(remark);
        func.setIsDeleted(0);
        if (found) {
            funcMapper.updateById(func);
        } else {
            funcMapper.insert(func);
        }
    }
}
